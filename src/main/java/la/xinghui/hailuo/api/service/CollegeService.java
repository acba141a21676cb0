/*
 * Declares the Retrofit endpoints for a college class: class detail, check-in, course and chapter
 * detail, chapter exams, the message board and the study plan. Most calls are keyed by classId,
 * with chapterId, courseId or msgId narrowing them. Each method returns an RxJava Observable that
 * sends the request when subscribed.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.response.college.ExamAnswerResponse;
import la.xinghui.hailuo.entity.response.college.GetCheckInResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeChapterDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeStudyPlanResponse;
import la.xinghui.hailuo.entity.response.college.GetCourseDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetExamQuestionResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.response.college.ReplyMsgResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerItem;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 学院
 */
public interface CollegeService {
    @GET("college/detail")
    Observable<GetCollegeDetailResponse> getCollegeDetail(@Query("classId") String classId);

    /**
     * Check-in returns only the raw body; getCheckinInfo is the read side for the same classId.
     */
    @FormUrlEncoded
    @POST("college/event/check/in")
    Observable<ResponseBody> checkIn(@Field("classId") String classId);

    @GET("college/event/check/in/detail")
    Observable<GetCheckInResponse> getCheckinInfo(@Query("classId") String classId);

    @GET("college/course/detail")
    Observable<GetCourseDetailResponse> courseDetail(@Query("classId") String classId, @Query("courseId") String courseId);

    @GET("college/chapter/detail")
    Observable<GetCollegeChapterDetailResponse> getChapterDetail(@Query("chapterId") String chapterId);

    /**
     * Exam questions are fetched per class and chapter, and submitAnswer sends back an AnswerForm
     * carrying the same two ids.
     */
    @GET("college/exam/detail")
    Observable<GetExamQuestionResponse> getExamDetail(@Query("classId") String classId, @Query("chapterId") String chapterId);

    /**
     * AnswerForm here is the nested class declared below, written by the converter as the request
     * body.
     */
    @POST("college/exam/answer")
    Observable<ExamAnswerResponse> submitAnswer(@Body AnswerForm form);

    @GET("college/msg/board/detail")
    Observable<GetMsgDetailResponse> getBoardMsgDetail(@Query("classId") String classId, @Query("msgId") String msgId);

    @GET("college/msg/board/list")
    Observable<GetMsgBoardResponse> listBoardMsgs(@Query("classId") String classId, @Query("skip") int skip);

    /**
     * Replies go form-encoded with classId, msgId and content, whereas new board messages use
     * addBoardMsg's multipart body.
     */
    @FormUrlEncoded
    @POST("college/msg/board/reply")
    Observable<ReplyMsgResponse> addBoardMsgRely(@Field("classId") String classId, @Field("msgId") String msgId, @Field("content") String content);


    @POST("college/msg/board/post")
    Observable<GetMsgDetailResponse> addBoardMsg(@Body MultipartBody requestBody);

    @GET("college/study/plan/detail")
    Observable<GetCollegeStudyPlanResponse> getStudyPlanDetail(@Query("classId") String classId);

    /**
     * The plan is saved as whatever key and value pairs the caller puts in the map, each sent as
     * one form field.
     */
    @FormUrlEncoded
    @POST("college/study/plan/save")
    Observable<ResponseBody> saveStudyPlan(@FieldMap Map<String, String> map);

    /**
     * Request body of submitAnswer; answers holds AnswerItem entries from the album scholarship
     * package and has no default.
     */
    class AnswerForm {
        public String classId;
        public String chapterId;
        public List<AnswerItem> answers;
    }

}
