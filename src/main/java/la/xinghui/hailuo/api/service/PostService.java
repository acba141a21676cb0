/*
 * Declares Retrofit endpoints for community posts and topics. These cover detail, paged comments,
 * likes and removals for posts, comments and replies, adding posts, comments and replies, votes,
 * topic detail, topic post lists and @-mention member search. The add endpoints take a
 * MultipartBody built by the caller, vote takes a converter-serialized VoteForm, and the rest use
 * query parameters or form fields. All of them return RxJava Observables.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.response.post.topic.GetTopicDetailResponse;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostService {
    @GET("post/detail")
    Observable<GetPostDetailResponse> getPostDetail(@Query("postId") String postId, @Query("fromList") boolean fromList);

    /**
     * Both overloads hit the same path. This one omits the reverse parameter entirely, while the
     * next one sends it explicitly.
     */
    @GET("post/comment/more")
    Observable<PageResponse<CommentView>> listMoreReplies(@Query("postId") String postId, @Query("skip") int skip);

    @GET("post/comment/more")
    Observable<PageResponse<CommentView>> listMoreReplies(@Query("postId") String postId, @Query("skip") int skip,
                                                 @Query("reverse") boolean reverse);

    @FormUrlEncoded
    @POST("post/like")
    Observable<ResponseBody> like(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("post/remove")
    Observable<ResponseBody> deletePost(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("post/comment/like")
    Observable<ResponseBody> likeComment(@Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("post/comment/remove")
    Observable<ResponseBody> deleteComment(@Field("commentId") String commentId);

    /**
     * A reply is addressed by both its parent commentId and its own replyId. The same pair is used
     * by deleteReplyComment below.
     */
    @FormUrlEncoded
    @POST("post/reply/like")
    Observable<ResponseBody> likeReplyComment(@Field("commentId") String commentId, @Field("replyId") String replyId);

    @FormUrlEncoded
    @POST("post/reply/remove")
    Observable<ResponseBody> deleteReplyComment(@Field("commentId") String commentId, @Field("replyId") String replyId);

    /**
     * The MultipartBody carries its own boundary and content type and is sent unchanged.
     * replyComment and addPost below work the same way.
     */
    @POST("post/comment/add")
    Observable<GetCommentResponse> addComment(@Body MultipartBody body);

    @POST("post/reply/add")
    Observable<GetReplyResponse> replyComment(@Body MultipartBody body);

    @POST("post/add")
    Observable<GetPostDetailResponse> addPost(@Body MultipartBody body);

    @POST("post/vote")
    Observable<VoteResponse> vote(@Body VoteForm form);

    @GET("topic/new/detail")
    Observable<GetTopicDetailResponse> getTopicDetail(@Query("topicId")String topicId);

    /**
     * t carries the caller's filter integer, and skip is passed alongside it as a query integer.
     */
    @GET("topic/new/posts")
    Observable<PageResponse<PostListView>> listMorePost(@Query("topicId")String topicId, @Query("t")int filter, @Query("skip")int skip);

    /**
     * Retrofit drops a null term from the query, so the request then carries only postType, refKey
     * and skip.
     */
    @GET("post/at/members")
    Observable<PageResponse<AtMember>> listAtMembers(@Query("postType")String type, @Query("refKey")String refKey, @Query("term")String term, @Query("skip")int skip);
}
