/*
 * Extends RtcMainView with everything a presenter pushes into the main lecture screen. This covers
 * lecture and live status, pending calls and instant messages, and the recording, mute and hand-up
 * toggles. It also covers user cards, member count, PPT stamps and paging, reconnect and end of
 * lecture. The detail page is split into header, info, body, footer, members, summary and status
 * sections that all take the same GetDetailResponse. Only getOnlineUsers, among the members
 * declared here, hands data back to the caller.
 */
package la.xinghui.hailuo.ui.alive.main.view;

import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;

import java.util.List;

import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public interface LectureMainView extends RtcMainView {
    /**
     * The isCreated flag is passed through unchanged for the implementation to decide on.
     */
    void showLecture(RTCLectureView lectureView, boolean isCreated);

    void updateLecture(RTCLectureView lectureView, LiveStatus status);

    void showPendingCall(RTCRecentPendingView pendingView);

    void showInstantMessage(AVIMRtcInstantMessage msg);

    void setRecording(boolean on);

    void setMuted(boolean on);

    void setHandUp(boolean on);

    void showUserCard(RTCSimplyUserView rtcUserView);

    void showUser(TUser tUser);

    void setMemberCount(int count);

    void setLiveStatus(LiveStatus status);

    void onLectureEnd();

    void showPptStamp(AVIMControlMessage.PptStamp msg);

    void setPage(int page);

    void setScreenOn(boolean on);

    void onReconnect();

    /**
     * The one query declared here; every other member in this interface returns void.
     */
    List<RTCUserView> getOnlineUsers();

    void clearPpt();

    void resetView();

    void showTitle(String title);

    void showEmpty();

    void showRtcDetail(RtcDetailData detailData);

    /**
     * Takes the whole response, while the per-section methods below let an implementation render
     * each part separately.
     */
    void showDetail(GetDetailResponse response);

    void showDetailHeader(GetDetailResponse response);

    void showLectureInfo(RTCLectureView lectureView);

    void showDetailBody(GetDetailResponse response);

    void showDetailFooter(GetDetailResponse response);

    void showPptStamps(List<RTCPPTStampView> pptStamps);

    void showMembers(GetDetailResponse response);

    void showSummary(GetDetailResponse response);

    void showDetailInfo(GetDetailResponse response);

    void setLoading(boolean onoff);

    void showStatus(GetDetailResponse response);
}
