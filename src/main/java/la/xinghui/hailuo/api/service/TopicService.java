package la.xinghui.hailuo.api.service;

import io.reactivex.n;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.topic.Option;
import la.xinghui.hailuo.entity.ui.topic.TopicBannerView;
import la.xinghui.hailuo.entity.ui.topic.TopicDetailView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;

import okhttp3.c0;
import okhttp3.i0;

import retrofit2.z.a;
import retrofit2.z.c_2;
import retrofit2.z.d_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

public interface TopicService {

  class GetAggregateResponse {
    public long ts;
    public List<TopicBannerView> banners;
    public List<TopicPostListView> list;

    public int skip;
    public boolean hasMore;
    public int count = 0;
  }

  class GetTopicDetailResponse {
    public boolean hasMore = false;
    public boolean isFav = false;
    public TopicDetailView detail;
    public Vote vote;
    public List<TopicPostListView> posts;

    public int skip;
  }

  class FavResponse {
    public boolean isFav;
  }

  class GetPostListResponse extends PageResponse<TopicPostListView> {
  }

  class Vote {
    public List<Option> options;
    /**
     * Starts at -1, which matches no option index.
     */
    public int sel = -1;

    /**
     * Needs options to hold at least two entries; fewer throws IndexOutOfBoundsException and null
     * throws NullPointerException. Example: counts 1 and 2 give 100 / 3 = 33.33, which rounds to
     * 33. No votes gives 0 rather than dividing by zero.
     */
    public int getLeftPercent() {
      int left = options.get(0).count;
      int voteCount = left + options.get(1).count;
      return voteCount == 0 ? 0 : Math.round(left * 100f / voteCount);
    }

    /**
     * Derived as the complement of the left share, so the two always add up to 100 once anyone has
     * voted. Example: counts 2 and 1 give left 67 and right 33. Both are 0 when there are no
     * votes.
     */
    public int getRightPercent() {
      int voteCount = options.get(0).count + options.get(1).count;
      return voteCount == 0 ? 0 : 100 - getLeftPercent();
    }
  }

  class PostResponse {
    public TopicPostListView detail;
  }

  class CommentResponse {
    public TopicPostReplyView comment;
  }

  class GetCommentListResponse extends PageResponse<TopicPostReplyView> {
  }

  class GetPostDetailResponse {
    public boolean isFav = false;
    public boolean hasMore = false;
    public TopicPostView detail;
    public List<TopicPostReplyView> comments;

    public int skip;
  }

  @o("topic/fav")
  @e_2
  n<i0> favTopic(@c_2("topicId") String topicId);

  @e_2
  @o("topic/post/comment")
  n<CommentResponse> replyComment(@d_2 Map<String, String> form);

  @e_2
  @o("topic/post/comment/delete")
  n<i0> deleteComment(@c_2("commentId") String commentId);

  @e_2
  @o("topic/post/delete")
  n<i0> deletePost(@c_2("postId") String postId);

  @e_2
  @o("topic/post/like")
  n<i0> like(@c_2("postId") String postId);

  @e_2
  @o("topic/vote")
  n<Vote> vote(@c_2("topicId") String topicId, @c_2("sel") int sel);

  @o("topic/post")
  n<TopicService.PostResponse> addPost(@a c0 body);

  @f("topic/post/detail")
  n<GetPostDetailResponse> getPostDetail(@t("postId") String postId);

  @f("topic/detail")
  n<GetTopicDetailResponse> getTopicDetail(@t("topicId") String topicId);

  @f("topic/post/more")
  n<GetPostListResponse> listMorePost(@t("topicId") String topicId, @t("skip") int skip);

  @f("topic/post/comment/more")
  n<GetCommentListResponse> listMoreReplies(@t("postId") String postId, @t("skip") int skip);

  /**
   * ts is sent as given; the response carries its own ts field.
   */
  @f("topic/aggregate/detail")
  n<GetAggregateResponse> listAggregate(@t("ts") long ts);

  /**
   * Pages by skip offset; uses the generic PageResponse instead of a named subclass.
   */
  @f("topic/aggregate/more")
  n<PageResponse<TopicPostListView>> listMoreAggregate(@t("skip") int skip);
}
