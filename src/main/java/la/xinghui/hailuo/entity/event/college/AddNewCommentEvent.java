/*
 * Holds a class id, a message id and a reply view. The constructor takes classId first, then
 * msgId, then the view.
 */
package la.xinghui.hailuo.entity.event.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;

public class AddNewCommentEvent {
    public String msgId;
    public String classId;
    public MsgReplyView replyView;

    public AddNewCommentEvent(String classId, String msgId, MsgReplyView replyView){
        this.classId = classId;
        this.msgId = msgId;
        this.replyView = replyView;
    }
}
