/*
 * Holds a class id, a message detail view and the isNewAdded flag. The constructor takes classId,
 * the view and then the flag, an order that differs from the field order.
 */
package la.xinghui.hailuo.entity.event.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView;

public class BoardMsgUpdateEvent {
    public MsgDetailView detailView;
    public boolean isNewAdded;
    public String classId;

    public BoardMsgUpdateEvent(String classId, MsgDetailView detailView, boolean isNewAdded) {
        this.classId = classId;
        this.isNewAdded = isNewAdded;
        this.detailView = detailView;
    }
}
