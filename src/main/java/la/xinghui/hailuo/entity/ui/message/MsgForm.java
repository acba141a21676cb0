/*
 * Plain holder for a message's id, conversation id, content and timestamp.
 */
package la.xinghui.hailuo.entity.ui.message;

public class MsgForm {
    public String msgId;
    public String convId;
    public String content;
    public long timestamp;
}
