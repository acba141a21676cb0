package la.xinghui.hailuo.api.service;

import io.reactivex.n;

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

import okhttp3.c0;
import okhttp3.i0;

import retrofit2.z.a;
import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

public interface PostService {
    /**
     * fromList tells the server whether the detail was opened from a list.
     */
    @f("post/detail")
    n<GetPostDetailResponse> getPostDetail(@t("postId") String postId, @t("fromList") boolean fromList);

    @f("post/comment/more")
    n<PageResponse<CommentView>> listMoreReplies(@t("postId") String postId, @t("skip") int skip);

    /**
     * This hits the same path as the two-argument overload. The shorter form sends no reverse
     * value and leaves ordering to the server.
     */
    @f("post/comment/more")
    n<PageResponse<CommentView>> listMoreReplies(@t("postId") String postId, @t("skip") int skip,
                                                 @t("reverse") boolean reverse);

    @e_2
    @o("post/like")
    n<i0> like(@c_2("postId") String postId);

    @e_2
    @o("post/remove")
    n<i0> deletePost(@c_2("postId") String postId);

    @e_2
    @o("post/comment/like")
    n<i0> likeComment(@c_2("commentId") String commentId);

    @e_2
    @o("post/comment/remove")
    n<i0> deleteComment(@c_2("commentId") String commentId);

    /**
     * Both ids are required, because a reply is addressed within its parent comment.
     */
    @e_2
    @o("post/reply/like")
    n<i0> likeReplyComment(@c_2("commentId") String commentId, @c_2("replyId") String replyId);

    @e_2
    @o("post/reply/remove")
    n<i0> deleteReplyComment(@c_2("commentId") String commentId, @c_2("replyId") String replyId);

    /**
     * addComment, replyComment and addPost take a body the caller builds, not a form class. Its
     * contents are entirely the caller's responsibility.
     */
    @o("post/comment/add")
    n<GetCommentResponse> addComment(@a c0 body);

    @o("post/reply/add")
    n<GetReplyResponse> replyComment(@a c0 body);

    @o("post/add")
    n<GetPostDetailResponse> addPost(@a c0 body);

    @o("post/vote")
    n<VoteResponse> vote(@a VoteForm form);

    @f("topic/new/detail")
    n<GetTopicDetailResponse> getTopicDetail(@t("topicId")String topicId);

    /**
     * The filter value is sent under the key t.
     */
    @f("topic/new/posts")
    n<PageResponse<PostListView>> listMorePost(@t("topicId")String topicId, @t("t")int filter, @t("skip")int skip);

    /**
     * term narrows the member list. skip pages through the matches.
     */
    @f("post/at/members")
    n<PageResponse<AtMember>> listAtMembers(@t("postType")String type, @t("refKey")String refKey, @t("term")String term, @t("skip")int skip);
}
