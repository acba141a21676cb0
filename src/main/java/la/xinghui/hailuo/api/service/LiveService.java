/*
 * Declares the Retrofit endpoints for a live session. These cover detail and RTC detail, the room
 * token, status and view-count polling, question and message lists, the check-in and card-prize
 * games, the prize address, likes, announcements and @-mention marks. Every method returns an
 * RxJava Observable, which sends its request only when subscribed. GET methods put their arguments
 * in the query string, @FormUrlEncoded POSTs send them as form fields, and @Body POSTs serialize
 * the nested form classes through the configured converter.
 */
package la.xinghui.hailuo.api.service;

import com.avoscloud.leanchatlib.entity.AnnouncementView;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.CheckInResponse;
import la.xinghui.hailuo.entity.response.lecture.GetPrizeDetailResponse;
import la.xinghui.hailuo.entity.response.lecture.GetRecentAtResponse;
import la.xinghui.hailuo.entity.response.rtc.GetRTCDetailResponse;
import la.xinghui.hailuo.entity.response.rtc.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.ui.lecture.Address;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveQAListView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveService {
    @GET("live/detail")
    Observable<GetLiveDetailResponse> liveDetail(@Query("liveId") String liveId);

    @GET("live/rtc/detail")
    Observable<GetRTCDetailResponse> liveRtcDetail(@Query("liveId") String liveId);

    /**
     * The Java parameter is named id but is sent as the liveId query parameter, and the reply is
     * read into GetLiveStatusResponse below.
     */
    @GET("live/check/status")
    Observable<GetLiveStatusResponse> checkStatus(@Query("liveId")String id);

    @GET("live/qa/list")
    Observable<PageResponse<LiveQAListView>> listLiveQuestions(@Query("liveId")String liveId, @Query("skip")int skip);

    @GET("live/view/count")
    Observable<GetViewCountResponse> viewCount(@Query("liveId")String liveId);

    /**
     * The name argument goes out as the form field checkName. The reply stays a raw ResponseBody
     * for the caller to read or close.
     */
    @FormUrlEncoded
    @POST("live/game/checkin")
    Observable<ResponseBody> checkin(@Field("lectureId")String lectureId,@Field("checkName")String name);

    @GET("live/game/checkin/detail")
    Observable<CheckInResponse> getCheckinDetail(@Query("lectureId")String lectureId);

    @GET("live/game/card/detail")
    Observable<GetPrizeDetailResponse> getPrizeDetail(@Query("activityId")String activityId);

    @GET("live/rtc/token")
    Observable<GetRoomTokenResponse> rtcRoomToken(@Query("liveId")String id);

    /**
     * Sends the activity and the index of the chosen card as form fields. It returns the same
     * GetPrizeDetailResponse shape as getPrizeDetail, so a caller can refresh one prize view from
     * either call.
     */
    @FormUrlEncoded
    @POST("live/game/card/flip")
    Observable<GetPrizeDetailResponse> flipPrize(@Field("activityId") String activityId,@Field("index") int index);

    /**
     * Unlike flipPrize, this posts a serialized CardGameGetForm, so the Address travels as a
     * nested object rather than as flat form fields.
     */
    @POST("live/game/card/get")
    Observable<GetPrizeDetailResponse> gainPrize(@Body CardGameGetForm form);

    /**
     * The six query parameters are passed through as given. Retrofit renders the booleans danmu,
     * filterAudience and reverse as "true" or "false" text.
     */
    @GET("live/conv/msg/list")
    Observable<LectureService.GetMsgRecordListResponse> getMsgList(@Query("convId")String convId, @Query("danmu")boolean danmu,
                                                          @Query("filterAudience") boolean filter, @Query("ts")long ts, @Query("reverse") boolean reverse, @Query("maxCount")int maxCount);

    @GET("live/msg/list/transient")
    Observable<LectureService.GetMsgRecordListResponse> listTransient(@Query("convId")String convId, @Query("ts")long ts, @Query("maxCount") int maxCount);

    @GET("live/game/addr/detail")
    Observable<GetOrderAddrResponse> getAddressDetail(@Query("orderRecordId")String orderRecordId);

    @POST("live/game/addr/update")
    Observable<ResponseBody> updateAddress(@Body OrderAddressForm form);

    /**
     * The path sits under lecture/, yet it takes a liveId field. The num value is sent exactly as
     * the caller gives it.
     */
    @FormUrlEncoded
    @POST("lecture/like")
    Observable<ResponseBody> likeLiveLecture(@Field("liveId") String liveId, @Field("num") int count);

    @GET("live/announcement/list")
    Observable<PageResponse<AnnouncementView>> getAnnList(@Query("lectureId")String lectureId);

    @FormUrlEncoded
    @POST("live/msg/transient/remove")
    Observable<ResponseBody> removeTransient(@Field("msgId")String id);

    @GET("lecture/at/recent")
    Observable<GetRecentAtResponse> getRecentAtMsg(@Query("lectureId") String lectureId);

    /**
     * Posts a single message id and gets back the same GetRecentAtResponse shape that
     * getRecentAtMsg returns.
     */
    @FormUrlEncoded
    @POST("lecture/at/mark")
    Observable<GetRecentAtResponse> mark(@Field("msgId")String id);

    /**
     * Reply of checkStatus. isOnline starts as false before any value is read in.
     */
    class GetLiveStatusResponse {
        public LiveStatus status;
        public boolean isOnline = false;
        public String address;
        public String statusDesc;
    }

    /**
     * Reply of viewCount. count starts at 0.
     */
    class GetViewCountResponse {
        public int count = 0;
    }

    /**
     * Body of gainPrize, pairing the activity with the delivery Address in one serialized object.
     */
    class CardGameGetForm {
        public String activityId;
        public Address address;
    }

    /**
     * Body of updateAddress, keyed by the same orderRecordId that getAddressDetail queries.
     */
    class OrderAddressForm {
        public String orderRecordId;
        public Address address;
    }

    class GetOrderAddrResponse {
        public Address address;
    }

    /**
     * Wraps the LiveDetailView that liveDetail returns in a single detail field.
     */
    class GetLiveDetailResponse {
        public LiveDetailView detail;
    }
}
