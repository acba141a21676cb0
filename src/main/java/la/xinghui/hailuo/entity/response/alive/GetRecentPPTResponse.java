package la.xinghui.hailuo.entity.response.alive;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

/**
 * Response payload for a live lecture's recent slide stamps, with the live status, a lecture
 * status string and its description, and the speaker and creator users.
 */
public class GetRecentPPTResponse {

    public List<RTCPPTStampView> pptStamps;
    public LiveStatus liveStatus;
    public String lectureStatus;
    public String statusDesc;

    public RTCSimplyUserView speaker;
    public RTCSimplyUserView creator;
}
