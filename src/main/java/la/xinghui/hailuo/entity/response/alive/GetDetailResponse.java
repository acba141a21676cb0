/*
 * Holds the live-room detail payload and derives three answers from it: whether the current user
 * created or speaks in the room, whether the session is live, and the video aspect ratio. Each
 * helper returns false or a default when room or detail is null.
 */
package la.xinghui.hailuo.entity.response.alive;

import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCRoomView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.StreamConfigView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public class GetDetailResponse {
    public RTCLectureView detail;
    public RTCUserView user;
    public RTCRoomView room;
    public RTCRecentPendingView pending;
    public List<RTCSimplyUserView> recentMembers;
    public ShareConfigView shareConfig;

    public boolean backup = false;

    public boolean isHostOrSpeaker() {
        if (room == null || user == null) {
            return false;
        }
        // Requires user.userId to be non-null; the creator is checked before the speaker.
        if (room.creator != null && user.userId.equals(room.creator.userId)) {
            return true;
        }
        if (room.speaker != null && user.userId.equals(room.speaker.userId)) {
            return true;
        }
        return false;
    }

    public boolean isOnLiving() {
        // Both the room status and the lecture's own state must report ongoing.
        return (room != null && detail != null && room.status == LiveStatus.Ongoing && detail.isLectureOngoing());
    }

    public float videoRatio() {
        float ratio = 4f / 3f;
        // A zero height keeps the 4:3 default and avoids dividing by zero; for example, 1280 by
        // 720 gives about 1.78.
        if (room != null && room.streamConfigView != null && room.streamConfigView.captureHeight != 0) {
            ratio = 1f * room.streamConfigView.captureWidth / room.streamConfigView.captureHeight;
        }
        return ratio;
    }

}
