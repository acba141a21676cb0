/*
 * A room member: the user view plus an online flag and a transient term string.
 */
package la.xinghui.hailuo.entity.ui.alive;

public class RTCMemberView extends RTCUserView {

    public boolean isOnline = false;
    public transient String term;
}
