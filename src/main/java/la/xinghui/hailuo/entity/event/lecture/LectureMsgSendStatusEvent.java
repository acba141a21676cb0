/*
 * Reports whether a message send succeeded for one lecture; the constructor takes the id first,
 * although the flag is declared first.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class LectureMsgSendStatusEvent {
    //是否发送成功
    public boolean isSentSuc;
    public String lectureId;
    public LectureMsgSendStatusEvent(String lectureId, boolean isSentSuc) {
        this.lectureId = lectureId;
        this.isSentSuc = isSentSuc;
    }
}
