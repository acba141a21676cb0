/*
 * Pairs one message with its position in a run from a single sender, as assigned by
 * MessageGrouper.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.model;

import la.xinghui.hailuo.entity.model.MsgRecordView;

public class MessageItem {
    public static final int FIRST = 0;
    public static final int MIDDLE = 1;
    public static final int LAST = 2;

    /*
     * first
     * middle
     * last
     * single
     */
    public int groupPosition;

    /**
     * MessageGrouper sets this to true exactly for FIRST and SINGLE positions.
     */
    public boolean groupStart;
    public MsgRecordView message;

    /**
     * true => 最后一条，或者独立的
     */
    public boolean isLastInGroup() {
        return this.groupPosition == LAST || this.groupPosition == SINGLE;
    }

    public static final int SINGLE = 4;
}
