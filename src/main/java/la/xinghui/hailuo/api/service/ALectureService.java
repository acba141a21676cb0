/*
 * Retrofit declaration of the live-lecture HTTP API under the rtc/lecture path. Reads use GET with
 * query parameters, and actions that change state use form-encoded POST with fields. Each call
 * returns an RxJava Observable, so no request is sent until it is subscribed, and every path is
 * resolved against the client's base URL. Several endpoints share response types: material detail
 * comes back from the detail lookup and from the start and switch calls, so callers can share
 * handling. Calls that return ResponseBody give the raw, unparsed body, which mostly matters only
 * as success or failure.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.Map;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.alive.AnswerResponse;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetIntroResponse;
import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialResponse;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.response.alive.GetPdfDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetRecentPPTResponse;
import la.xinghui.hailuo.entity.response.alive.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.response.alive.GetTeachersResponse;
import la.xinghui.hailuo.entity.response.alive.GetUserInfoResponse;
import la.xinghui.hailuo.entity.response.alive.MaterialUrlResponse;
import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations, one endpoint per method. A
 * method name need not match its path; for example, setToTeacher posts to invite/confirm and
 * knowRtcLine posts to known.
 */
public interface ALectureService {

  /**
   * 获取直播简介
   */
  @GET("rtc/lecture/intro")
  Observable<GetIntroResponse> lectureInfo(@Query("lectureId") String lectureId);

  /**
   * 获取直播间详情
   */
  @GET("rtc/lecture/detail")
  Observable<GetDetailResponse> lectureDetail(@Query("lectureId") String lectureId);

  /**
   * Paged by skip and filtered by term, both sent as query values; Retrofit leaves a null term out
   * of the URL. The response type is the one that MemberResultAction and MemberListByKeyAction
   * take.
   */
  @GET("rtc/lecture/member/list")
  Observable<GetMemberResponse> listMembers(@Query("lectureId") String lectureId, @Query("term") String term, @Query("skip") int skip);

  /**
   * 获取老师名单
   */
  @GET("rtc/lecture/teacher/list")
  Observable<GetTeachersResponse> listTeachers(@Query("lectureId") String lectureId);

  /**
   * 老师确认上台
   */
  @FormUrlEncoded
  @POST("rtc/lecture/invite/confirm")
  Observable<ResponseBody> setToTeacher(@Field("lectureId") String lectureId, @Field("userId") String userId);

  /**
   * 取消老师上台
   */
  @FormUrlEncoded
  @POST("rtc/lecture/invite/cancel")
  Observable<ResponseBody> cancelTeacher(@Field("lectureId") String lectureId, @Field("userId") String userId);

  /**
   * 喜欢或点赞直播
   *
   * @param num 点赞数
   */
  @FormUrlEncoded
  @POST("rtc/lecture/like")
  Observable<ResponseBody> likeLecture(@Field("lectureId") String lectureId, @Field("num") int num);

  /**
   * 直播间资料检索
   */
  @GET("rtc/lecture/material/list ")
  Observable<GetMaterialListAppResponse> getMaterialList(@Query("lectureId") String lectureId);

  /**
   * 上传完ppt后查询材料信息
   */
  @GET("rtc/lecture/pdf/detail")
  Observable<GetPdfDetailResponse> getPdfDetail(@Query("pdfId") String pdfId);

  /**
   * 上传完App材料后查询信息
   */
  @GET("rtc/lecture/material/detail")
  Observable<GetMaterialDetailResponse> getMaterialDetail(@Query("pdfId") String pdfId);

  /**
   * 知道内嵌活动信息
   */
  @FormUrlEncoded
  @POST("rtc/lecture/known")
  Observable<ResponseBody> knowRtcLine(@Field("lectureId") String lectureId);

  /**
   * 获取线上听课RTC令牌信息
   */
  @GET("rtc/lecture/room/token")
  Observable<GetRoomTokenResponse> getRoomToken(@Query("lectureId") String lectureId);

  /**
   * agoraId is sent as an int query value, unlike the String user ids that the other calls here
   * send.
   */
  @GET("rtc/lecture/user/info")
  Observable<GetUserInfoResponse> getUserInfo(@Query("lectureId") String lectureId, @Query("agoraId") int agoraId);

  /**
   * Returns the same response type as getPrePptStamps but reads the material/current path instead
   * of ppt/current.
   */
  @GET("rtc/lecture/material/current")
  Observable<GetRecentPPTResponse> getCurrentPPTStamps(@Query("lectureId") String lectureId);

  /**
   * Same response type as getCurrentPPTStamps; only the path differs.
   */
  @GET("rtc/lecture/ppt/current")
  Observable<GetRecentPPTResponse> getPrePptStamps(@Query("lectureId") String lectureId);

  /**
   * Form POST of lecture and ppt ids. The ResponseBody is returned unparsed, so a caller learns
   * only whether the call succeeded.
   */
  @FormUrlEncoded
  @POST("rtc/lecture/ppt/record")
  Observable<ResponseBody> recordPptStamp(@Field("lectureId") String lectureId, @Field("pptId") String pptId);

  /**
   * Reads the lecture's PPT list as a GetMaterialResponse, a different type from the material list
   * and material detail calls.
   */
  @GET("rtc/lecture/ppt/list")
  Observable<GetMaterialResponse> getPptsMaterial(@Query("lectureId") String lectureId);

  /**
   * All five arguments go out as query values, with booleans written as true or false text. The
   * response type is the one declared nested in LectureService, which both services share.
   */
  @GET("rtc/lecture/msg/list")
  Observable<LectureService.GetMsgRecordListResponse> getMsgList(@Query("lectureId") String lectureId,
                                         @Query("filterAudience") boolean filterAudience,
                                         @Query("ts") long ts,
                                         @Query("reverse") boolean reverse,
                                         @Query("maxCount") int maxCount);
  /**
   * 获取材料地址
   */
  @GET("rtc/lecture/material/url")
  Observable<MaterialUrlResponse> materialUrl(@Query("pdfId") String pdfId,
                                     @Query("refresh") boolean isRefresh);

  /**
   * 删除材料
   */
  @FormUrlEncoded
  @POST("rtc/lecture/material/remove")
  Observable<ResponseBody> removeMaterial(@Field("pdfId") String pdfId);

  /**
   * 删除回答
   */
  @FormUrlEncoded
  @POST("rtc/lecture/qa/answer/delete")
  Observable<ResponseBody> deleteAnswer(@Field("questionId") String questionId, @Field("answerId") String answerId);


  /**
   * 获取问题列表(分页)
   */
  @GET("rtc/lecture/qa/list")
  Observable<PageResponse<LectureQAListView>> listQuestions(@Query("lectureId") String id,
                                    @Query("skip") int skip);

  /**
   * 获取问题详情
   */
  @GET("rtc/lecture/qa/detail")
  Observable<GetLectureQADetailResponse> questionDetail(@Query("questionId") String questionId);

  /**
   * 提问
   */
  @FormUrlEncoded
  @POST("rtc/lecture/qa/add")
  Observable<GetLectureQADetailResponse> addQuestion(@Field("lectureId") String id,
                               @Field("content") String content);

  /**
   * 回答问题
   */
  @FormUrlEncoded
  @POST("rtc/lecture/qa/answer")
  Observable<AnswerResponse> answerQuestion(@Field("questionId") String questionId, @Field("content") String answerContent);

  /**
   * 切换到PPT材料
   */
  @FormUrlEncoded
  @POST("rtc/lecture/material/switch/ppt")
  Observable<GetMaterialDetailResponse> switchPpt(@Field("lectureId") String id,
                                                @Field("pdfId") String pdfId,
                                                @Field("materialId") String materialId);
  /**
   * 开始直播
   */
  @FormUrlEncoded
  @POST("rtc/lecture/start")
  Observable<GetMaterialDetailResponse> startLecture(@Field("lectureId") String lectureId,
                                            @Field("pdfId") String pdfId,
                                            @Field("materialId") String materialId);


  /**
   * 设置讲者
   */
  @FormUrlEncoded
  @POST("rtc/lecture/speaker/set")
  Observable<ResponseBody> setSpeaker(@Field("lectureId") String lectureId,
                          @Field("userId") String userId,
                          @Field("pdfId") String pdfId,
                          @Field("materialId") String materialId);


  /**
   * 切换到App演示材料
   */
  @FormUrlEncoded
  @POST("rtc/lecture/material/switch/app")
  Observable<GetMaterialDetailResponse> switchToDemo(@Field("lectureId") String id,
                                                   @Field("pdfId") String pdfId,
                                                   @Field("materialId") String materialId);


  /**
   * 暂停直播
   */
  @FormUrlEncoded
  @POST("rtc/lecture/pause")
  Observable<ResponseBody> pauseLecture(@Field("lectureId") String lectureId,
                            @Field("desc") String desc);

  /**
   * 结束直播
   */
  @FormUrlEncoded
  @POST("rtc/lecture/stop")
  Observable<ResponseBody> endLecture(@Field("lectureId") String lectureId);

  /**
   * 提交暂停原因
   */
  @FormUrlEncoded
  @POST("rtc/lecture/pause/reason")
  Observable<ResponseBody> givePauseReason(@Field("lectureId") String lectureId,
                               @Field("desc")  String desc);

  /**
   * 获取某个课程回放配置信息
   */
  @GET("rtc/lecture/playback/config/detail")
  Observable<GetLecturePlaybackResponse> getPlaybackConfigDetail(@Query("lectureId") String lectureId);

  /**
   * Returns the type that PlaybackResultAction passes to ALectureApiModel.buildPlaybackPpts.
   * setPlaybackConfig below instead posts an arbitrary field map, so its keys are not checked by
   * this interface.
   */
  @GET("rtc/lecture/playback")
  Observable<GetPlaybackResponse> getPlaybackResponse(@Query("lectureId") String lectureId);

  /**
   * 设置回放配置
   */
  @FormUrlEncoded
  @POST("rtc/lecture/playback/config")
  Observable<GetLecturePlaybackResponse> setPlaybackConfig(@FieldMap Map<String,String> params);

}
