/*
 * Wraps one RTCMemberView in a public field, assigned unchanged by the constructor.
 */
package la.xinghui.hailuo.entity.event.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;

public class InviteRtcMemberEvent {
    public RTCMemberView rtcMemberView;

    public InviteRtcMemberEvent(RTCMemberView rtcMemberView) {
        this.rtcMemberView = rtcMemberView;
    }
}
