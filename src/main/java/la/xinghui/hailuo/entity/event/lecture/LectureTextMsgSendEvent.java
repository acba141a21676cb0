/*
 * Bundles a lecture id, the message text and an integer message type.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class LectureTextMsgSendEvent {
    public String lectureId;
    public String content;
    //消息类型
    public int type = 0;
    /**
     * This is the only constructor, so the default 0 of type is always overwritten by the caller's
     * value.
     */
    public LectureTextMsgSendEvent(String lectureId, String content, int type) {
        this.lectureId = lectureId;
        this.content = content;
        this.type = type;
    }
}
