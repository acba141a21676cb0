/*
 * Carries one flag, isRtcLine, set by the only constructor.
 */
package la.xinghui.hailuo.entity.event.rtc;

public class ConnectRTCEvent {
    public boolean isRtcLine;
    public ConnectRTCEvent(boolean isRtcLine) {
        this.isRtcLine = isRtcLine;
    }
}
