/*
 * Sends the post, comment, reply, like, vote and topic requests of the post screens through
 * PostService and passes each result to a RequestInf listener. Every method that takes a listener
 * composes RxUtils.io_main() and registers its Disposable with requestInf.addDispose. Paged loads
 * (post detail, topic detail, @-members, comments and posts) go through handlers that copy the
 * response's skip and hasMore into the inherited skipCount and hasMore before loadSuccess, and the
 * later list calls send skipCount back, so one cursor is shared across the instance. Posts,
 * comments and replies are uploaded as multipart forms built from a PostForm.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;

import java.io.File;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.PostService;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.response.post.topic.GetTopicDetailResponse;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PostApiModel extends BaseModel {
    private PostService postService = RestClient.getInstance().create(PostService.class);
    /**
     * Read by deletePost, getPostDetail and both listMoreComments overloads. Nothing in this class
     * assigns it, so the caller sets it before those calls.
     */
    public String postId;
    public String commentId;
    /**
     * Set by the two-argument constructor or assigned directly; read by getTopicDetail and
     * listMorePost.
     */
    public String topicId;

    public PostApiModel(Context context) {
        super(context);
    }

    public PostApiModel(Context context, String topicId) {
        this(context);
        this.topicId = topicId;
    }

    /**
     * The detail response carries skip and hasMore, so loading a post also sets the cursor that
     * listMoreComments sends next for the same postId.
     */
    private void onPostDetailLoaded(RequestInf requestInf, GetPostDetailResponse resp) throws Exception {
        this.skipCount = resp.skip;
        this.hasMore = resp.hasMore;
        requestInf.loadSuccess(resp);
    }

    private MultipartBody buildPostMultiPartBody(PostForm postForm) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        postForm.addFormParts(builder);
        if (postForm.imgFiles != null) {
            for (String imgPath : postForm.imgFiles) {
                builder.addFormDataPart("file", imgPath, RequestBody.create(MediaType.parse("image/*"), new File(imgPath)));
            }
        }
        // The body type is set from MultipartBody.FORM before build() builds the body.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * The multipart body is built on the calling thread before the request is subscribed, and the
     * response goes to loadSuccess without touching the cursor.
     */
    public void addComment(PostForm postForm, RequestInf<GetCommentResponse> requestInf) {

        MultipartBody multipartBody = buildPostMultiPartBody(postForm);
        requestInf.addDispose(
                postService.addComment(multipartBody)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Same multipart upload as addComment, sent to replyComment; the reply response goes straight
     * to the listener.
     */
    public void addCommentReply(PostForm postForm, RequestInf<GetReplyResponse> requestInf) {

        MultipartBody multipartBody = buildPostMultiPartBody(postForm);
        requestInf.addDispose(
                postService.replyComment(multipartBody)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Same multipart upload, sent to addPost; the created post's detail response is passed on
     * without updating skipCount or hasMore.
     */
    public void addPost(PostForm postForm, RequestInf<GetPostDetailResponse> requestInf) {

        MultipartBody multipartBody = buildPostMultiPartBody(postForm);
        requestInf.addDispose(
                postService.addPost(multipartBody)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Deletes by the given id, not the commentId field; the ResponseBody goes to loadSuccess
     * unchanged.
     */
    public void deleteComment(String commentId, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                postService.deleteComment(commentId)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Needs both the comment id and the reply id; the cursor is not changed.
     */
    public void deleteCommentReply(String commentId, String replyId, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                postService.deleteReplyComment(commentId, replyId)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Uses the postId field rather than a parameter, unlike likePost.
     */
    public void deletePost(RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                postService.deletePost(postId)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * The only method here that uses getHandledErrorAction; success goes through
     * onPostDetailLoaded to update the cursor.
     */
    public void getPostDetail(boolean orderByCreatedAtDesc, RequestInf<GetPostDetailResponse> requestInf) {
        requestInf.addDispose(
                postService.getPostDetail(postId, orderByCreatedAtDesc)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                (resp) -> this.onPostDetailLoaded(requestInf, resp),
                                getHandledErrorAction(context, requestInf)
                        )
        );
    }

    private void onTopicDetailLoaded(RequestInf requestInf, GetTopicDetailResponse resp) throws Exception {
        this.skipCount = resp.skip;
        this.hasMore = resp.hasMore;
        requestInf.loadSuccess(resp);
    }

    /**
     * Sends the topicId field; onTopicDetailLoaded then sets skipCount and hasMore, which
     * listMorePost uses next for the same topic.
     */
    public void getTopicDetail(RequestInf<GetTopicDetailResponse> requestInf) {
        requestInf.addDispose(
                postService.getTopicDetail(topicId)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                (resp) -> this.onTopicDetailLoaded(requestInf, resp),
                                getNoToastErrorAction(context, requestInf)
                        )
        );
    }

    private void onAtMembersLoaded(RequestInf requestInf, PageResponse resp) throws Exception {
        this.skipCount = resp.skip;
        this.hasMore = resp.hasMore;
        requestInf.loadSuccess(resp);
    }

    /**
     * The same cursor update as the on...Loaded handlers, without a listener, for the Observable
     * form of listAtMembers.
     */
    private void updatePagingState(PageResponse resp) throws Exception {
        this.skipCount = resp.skip;
        this.hasMore = resp.hasMore;
    }

    /**
     * Returns the request without schedulers or a subscription, so the caller subscribes and
     * chooses threads; each emitted page updates skipCount and hasMore in doOnNext before the
     * caller's subscriber sees it. skipCount is read when this method is called, not when it is
     * subscribed.
     */
    public Observable<PageResponse<AtMember>> listAtMembers(PostType postType, String postId, String commentId) {
        // postType.name() sends the enum constant's name as the type argument.
        return postService.listAtMembers(postType.name(), postId, commentId, skipCount)
                .doOnNext(this::updatePagingState);
    }

    /**
     * Listener form of the same request: io_main() scheduling, with the cursor updated in
     * onAtMembersLoaded before loadSuccess.
     */
    public void listAtMembers(PostType postType, String postId, String commentId, RequestInf<PageResponse<AtMember>> requestInf) {
        requestInf.addDispose(
                postService.listAtMembers(postType.name(), postId, commentId, skipCount)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                (resp) -> this.onAtMembersLoaded(requestInf, resp),
                                getNoToastErrorAction(context, requestInf)
                        )
        );
    }

    private void onMoreCommentsLoaded(RequestInf requestInf, PageResponse resp) throws Exception {
        this.skipCount = resp.skip;
        this.hasMore = resp.hasMore;
        requestInf.loadSuccess(resp);
    }

    private void onMoreCommentsWithLikesLoaded(RequestInf requestInf, PageResponse resp) throws Exception {
        this.skipCount = resp.skip;
        this.hasMore = resp.hasMore;
        requestInf.loadSuccess(resp);
    }

    /**
     * Sends postId and the cursor; each successful page moves skipCount and hasMore on for the
     * next call.
     */
    public void listMoreComments(RequestInf<PageResponse<CommentView>> requestInf) {
        requestInf.addDispose(
                postService.listMoreReplies(postId, skipCount)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                (resp) -> this.onMoreCommentsLoaded(requestInf, resp),
                                getNoToastErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Same as the one-argument overload but also sends the ordering flag; the ordering should
     * match getPostDetail so the cursor stays consistent.
     */
    public void listMoreComments(boolean orderByCreatedAtDesc, RequestInf<PageResponse<CommentView>> requestInf) {
        requestInf.addDispose(
                postService.listMoreReplies(postId, skipCount, orderByCreatedAtDesc)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                (resp) -> this.onMoreCommentsWithLikesLoaded(requestInf, resp),
                                getNoToastErrorAction(context, requestInf)
                        )
        );
    }

    private void onMorePostsLoaded(RequestInf requestInf, PageResponse resp) throws Exception {
        this.skipCount = resp.skip;
        this.hasMore = resp.hasMore;
        requestInf.loadSuccess(resp);
    }

    /**
     * Delegates with type 0.
     */
    public void listMorePost(RequestInf<PageResponse<PostListView>> requestInf) {
        listMorePost(0, requestInf);
    }

    /**
     * Sends topicId, type and the cursor; onMorePostsLoaded then stores the next skip and hasMore.
     */
    public void listMorePost(int type, RequestInf<PageResponse<PostListView>> requestInf) {
        requestInf.addDispose(
                postService.listMorePost(topicId, type, skipCount)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                (resp) -> this.onMorePostsLoaded(requestInf, resp),
                                getNoToastErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Likes by the given comment id; the response body is passed through.
     */
    public void likeComment(String commentId, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                postService.likeComment(commentId)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Needs both ids; the result goes straight to loadSuccess.
     */
    public void likeCommentReply(String commentId, String replyId, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                postService.likeReplyComment(commentId, replyId)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * Takes the post id as a parameter instead of reading the postId field.
     */
    public void likePost(String postId, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                postService.like(postId)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }

    /**
     * The VoteForm is sent as given, not as multipart, and the VoteResponse goes straight to the
     * listener.
     */
    public void vote(VoteForm voteForm, RequestInf<VoteResponse> requestInf) {
        requestInf.addDispose(
                postService.vote(voteForm)
                        .compose(RxUtils.io_main())
                        .subscribe(
                                requestInf::loadSuccess,
                                getErrorAction(context, requestInf)
                        )
        );
    }
}
