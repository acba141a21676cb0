/*
 * Declares the topic, post and comment endpoints as a Retrofit interface, each call returning an
 * RxJava Observable of the converted reply. Topic and post detail replies carry a batch of posts
 * or comments together with hasMore and skip fields. The listMore calls take an id and a skip
 * value and return one page. The aggregate feed has the same split: listAggregate is keyed by a ts
 * value, and listMoreAggregate takes only skip.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.topic.Option;
import la.xinghui.hailuo.entity.ui.topic.TopicBannerView;
import la.xinghui.hailuo.entity.ui.topic.TopicDetailView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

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
     * Stays -1 unless the reply supplies a value. The vote call sends the chosen index as the sel
     * form field and gets a fresh Vote back.
     */
    public int sel = -1;

    /**
     * Reads only the first two options, so options must hold at least two entries or get throws.
     * With counts 1 and 2, the left share is round(100 / 3) = 33. With no votes it returns 0
     * instead of dividing by zero.
     */
    public int getLeftPercent() {
      int left = options.get(0).count;
      int voteCount = left + options.get(1).count;
      return voteCount == 0 ? 0 : Math.round(left * 100f / voteCount);
    }

    /**
     * Derived as 100 minus the left share, so the two sides always sum to 100 once any vote
     * exists. Counts 1 and 2 give 100 - 33 = 67, and zero votes give 0 on both sides.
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

  @POST("topic/fav")
  @FormUrlEncoded
  Observable<ResponseBody> favTopic(@Field("topicId") String topicId);

  /**
   * Each map entry becomes one form field, so the caller decides which comment fields go out.
   * Retrofit rejects a null key or value in the map.
   */
  @FormUrlEncoded
  @POST("topic/post/comment")
  Observable<CommentResponse> replyComment(@FieldMap Map<String, String> form);

  @FormUrlEncoded
  @POST("topic/post/comment/delete")
  Observable<ResponseBody> deleteComment(@Field("commentId") String commentId);

  @FormUrlEncoded
  @POST("topic/post/delete")
  Observable<ResponseBody> deletePost(@Field("postId") String postId);

  @FormUrlEncoded
  @POST("topic/post/like")
  Observable<ResponseBody> like(@Field("postId") String postId);

  @FormUrlEncoded
  @POST("topic/vote")
  Observable<Vote> vote(@Field("topicId") String topicId, @Field("sel") int sel);

  @POST("topic/post")
  Observable<TopicService.PostResponse> addPost(@Body MultipartBody body);

  @GET("topic/post/detail")
  Observable<GetPostDetailResponse> getPostDetail(@Query("postId") String postId);

  @GET("topic/detail")
  Observable<GetTopicDetailResponse> getTopicDetail(@Query("topicId") String topicId);

  @GET("topic/post/more")
  Observable<GetPostListResponse> listMorePost(@Query("topicId") String topicId, @Query("skip") int skip);

  @GET("topic/post/comment/more")
  Observable<GetCommentListResponse> listMoreReplies(@Query("postId") String postId, @Query("skip") int skip);

  @GET("topic/aggregate/detail")
  Observable<GetAggregateResponse> listAggregate(@Query("ts") long ts);

  @GET("topic/aggregate/more")
  Observable<PageResponse<TopicPostListView>> listMoreAggregate(@Query("skip") int skip);
}
