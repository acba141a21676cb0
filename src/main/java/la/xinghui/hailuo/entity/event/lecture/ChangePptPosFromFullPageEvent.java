/*
 * Pairs a lecture id with an integer slide position, curPos; the constructor sets both, and both
 * stay mutable public fields.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class ChangePptPosFromFullPageEvent {
    public String lectureId;
    public int curPos;
    public ChangePptPosFromFullPageEvent(String lectureId, int curPos) {
        this.lectureId = lectureId;
        this.curPos = curPos;
    }
}
