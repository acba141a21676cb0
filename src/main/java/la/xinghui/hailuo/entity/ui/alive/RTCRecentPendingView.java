/*
 * Holds an initiator, a created string, a remain count and a transient fromInstMsg flag.
 */
package la.xinghui.hailuo.entity.ui.alive;

public class RTCRecentPendingView {
    public RTCSimplyUserView initiator;
    public String created;
    public int remain;
    public transient boolean fromInstMsg;
}
