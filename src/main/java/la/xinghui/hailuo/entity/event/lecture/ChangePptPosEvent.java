/*
 * Carries a lecture id together with a pId string; the one constructor fills both public fields,
 * which stay mutable afterwards.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class ChangePptPosEvent {
    public String lectureId;
    public String pId;
    public ChangePptPosEvent(String lectureId, String pId) {
        this.lectureId = lectureId;
        this.pId = pId;
    }
}
