package la.xinghui.hailuo.api.service;

import com.avoscloud.leanchatlib.entity.AnnouncementView;

import io.reactivex.n;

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

import okhttp3.i0;

import retrofit2.z.a;
import retrofit2.z.c_2;
import retrofit2.z.e_2;
import retrofit2.z.f;
import retrofit2.z.o;
import retrofit2.z.t;

/**
 * Every call here is keyed by liveId except the game check-in, check-in detail and announcement
 * calls, which take a lectureId instead.
 */
public interface LiveService {
    @f("live/detail")
    n<GetLiveDetailResponse> liveDetail(@t("liveId") String liveId);

    @f("live/rtc/detail")
    n<GetRTCDetailResponse> liveRtcDetail(@t("liveId") String liveId);

    @f("live/check/status")
    n<GetLiveStatusResponse> checkStatus(@t("liveId")String id);

    /**
     * skip is the offset into the question list, so the next page passes the number of questions
     * already loaded.
     */
    @f("live/qa/list")
    n<PageResponse<LiveQAListView>> listLiveQuestions(@t("liveId")String liveId, @t("skip")int skip);

    @f("live/view/count")
    n<GetViewCountResponse> viewCount(@t("liveId")String liveId);

    /**
     * This sends a lectureId, not a liveId, although it sits under the live path.
     */
    @e_2
    @o("live/game/checkin")
    n<i0> checkin(@c_2("lectureId")String lectureId,@c_2("checkName")String name);

    @f("live/game/checkin/detail")
    n<CheckInResponse> getCheckinDetail(@t("lectureId")String lectureId);

    @f("live/game/card/detail")
    n<GetPrizeDetailResponse> getPrizeDetail(@t("activityId")String activityId);

    @f("live/rtc/token")
    n<GetRoomTokenResponse> rtcRoomToken(@t("liveId")String id);

    /**
     * index picks which card to flip. activityId is the same id that getPrizeDetail and
     * CardGameGetForm use.
     */
    @e_2
    @o("live/game/card/flip")
    n<GetPrizeDetailResponse> flipPrize(@c_2("activityId") String activityId,@c_2("index") int index);

    @o("live/game/card/get")
    n<GetPrizeDetailResponse> gainPrize(@a CardGameGetForm form);

    /**
     * This reuses LectureService's response type, as listTransient does. ts and reverse together
     * set where the list starts and which way it runs. maxCount caps how many messages come back.
     */
    @f("live/conv/msg/list")
    n<LectureService.GetMsgRecordListResponse> getMsgList(@t("convId")String convId, @t("danmu")boolean danmu,
                                                          @t("filterAudience") boolean filter, @t("ts")long ts, @t("reverse") boolean reverse, @t("maxCount")int maxCount);

    @f("live/msg/list/transient")
    n<LectureService.GetMsgRecordListResponse> listTransient(@t("convId")String convId, @t("ts")long ts, @t("maxCount") int maxCount);

    @f("live/game/addr/detail")
    n<GetOrderAddrResponse> getAddressDetail(@t("orderRecordId")String orderRecordId);

    @o("live/game/addr/update")
    n<i0> updateAddress(@a OrderAddressForm form);

    /**
     * This posts to a lecture path but sends the live id. num lets several likes go out in one
     * call.
     */
    @e_2
    @o("lecture/like")
    n<i0> likeLiveLecture(@c_2("liveId") String liveId, @c_2("num") int count);

    @f("live/announcement/list")
    n<PageResponse<AnnouncementView>> getAnnList(@t("lectureId")String lectureId);

    @e_2
    @o("live/msg/transient/remove")
    n<i0> removeTransient(@c_2("msgId")String id);

    @f("lecture/at/recent")
    n<GetRecentAtResponse> getRecentAtMsg(@t("lectureId") String lectureId);

    @e_2
    @o("lecture/at/mark")
    n<GetRecentAtResponse> mark(@c_2("msgId")String id);

    /**
     * Public fields are filled by name from the response. isOnline starts false, so a missing
     * value reads as offline.
     */
    class GetLiveStatusResponse {
        public LiveStatus status;
        public boolean isOnline = false;
        public String address;
        public String statusDesc;
    }

    class GetViewCountResponse {
        /**
         * This stays 0 when the response has no count.
         */
        public int count = 0;
    }

    class CardGameGetForm {
        public String activityId;
        public Address address;
    }

    class OrderAddressForm {
        public String orderRecordId;
        public Address address;
    }

    class GetOrderAddrResponse {
        public Address address;
    }

    class GetLiveDetailResponse {
        public LiveDetailView detail;
    }
}
