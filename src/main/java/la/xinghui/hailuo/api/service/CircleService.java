/*
 * Declares the Retrofit endpoints for circles: circle detail, members, questions and answers,
 * posts with likes, replies and deletion, search, and notice settings. Posts, questions, answers
 * and their edits are sent as prebuilt MultipartBody requests, so callers assemble the parts
 * themselves. Replies take a free-form field map instead. Each call returns a cold RxJava
 * Observable that issues the request on subscription and emits the converted response.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.response.DeleteQuestionResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.QuestionResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.CommentResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMembersResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMorePostResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMoreReplyResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.NoticeSettingResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.PostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingForm;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CircleService {
    /**
     * ts is passed through as a long query value alongside circleId.
     */
    @GET("circle/detail")
    Observable<GetCircleDetailResponse> detail(@Query("circleId") String circleId, @Query("ts") long ts);

    @GET("circle/members")
    Observable<GetMembersResponse> members(@Query("circleId") String circleId, @Query("skip") int skip);

    /**
     * reply narrows the list with a boolean query flag. listAllQuestions below omits that flag and
     * returns the same GetQuestionsResponse type.
     */
    @GET("circle/questions")
    Observable<GetQuestionsResponse> questions(@Query("circleId") String circleId, @Query("reply") boolean reply, @Query("skip") int skip);

    @GET("circle/answer/list")
    Observable<GetQuestionsResponse> listAllQuestions(@Query("circleId") String circleId, @Query("skip") int skip);

    @GET("circle/post/detail")
    Observable<GetPostDetailResponse> postDetail(@Query("postId") String postId);


    @POST("circle/post/add")
    Observable<PostResponse> post(@Body MultipartBody requestBody);

    @POST("circle/question/add")
    Observable<QuestionResponse> question(@Body MultipartBody requestBody);

    /**
     * Every map entry becomes one form field, so the caller decides which keys are sent, and a key
     * missing from the map is simply absent from the request.
     */
    @FormUrlEncoded
    @POST("circle/reply/add")
    Observable<CommentResponse> reply(@FieldMap Map<String, String> map);

    @POST("circle/answer/add")
    Observable<PostResponse> answer(@Body MultipartBody requestBody);

    @FormUrlEncoded
    @POST("circle/post/delete")
    Observable<ResponseBody> deletePost(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("circle/post/like")
    Observable<ResponseBody> likePost(@Field("postId") String postId);

    @GET("circle/comment/more")
    Observable<GetMoreReplyResponse> moreComments(@Query("postId") String postId, @Query("skip") int skip);

    @GET("circle/post/more")
    Observable<GetMorePostResponse> more(@Query("circleId") String circleId, @Query("skip") int skip);

    /**
     * Unlike the other deletes here, this one parses a DeleteQuestionResponse instead of returning
     * the raw body.
     */
    @FormUrlEncoded
    @POST("circle/question/delete")
    Observable<DeleteQuestionResponse> deleteQuestion(@Field("postId") String postId);

    /**
     * Answers and replies are deleted by their own id together with the postId they belong to.
     */
    @FormUrlEncoded
    @POST("circle/answer/delete")
    Observable<ResponseBody> deleteAnswer(@Field("postId") String postId, @Field("answerId") String answerId);

    @FormUrlEncoded
    @POST("circle/reply/delete")
    Observable<ResponseBody> deleteComment(@Field("postId") String postId, @Field("commentId") String commentId);

    /**
     * Edits reuse the multipart form of post and answer and return the same PostResponse.
     */
    @POST("circle/post/edit")
    Observable<PostResponse> editPost(@Body MultipartBody body);

    @POST("circle/answer/edit")
    Observable<PostResponse> editAnswer(@Body MultipartBody body);

    /**
     * 搜索圈子中的帖子
     */
    @GET("circle/search")
    Observable<PageResponse<CircleSearchView>> search(@Query("circleId") String circleId,
                                                      @Query("term") String keyword,
                                                      @Query("skip") int skip);

    @POST("circle/settings/notice")
    Observable<NoticeSettingResponse> noticeSetting(@Body CircleSettingForm circleSettingForm);
}
