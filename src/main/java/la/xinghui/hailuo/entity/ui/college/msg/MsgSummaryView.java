/*
 * Holds a message-board post. As a BaseObservable it tells bound views when its latest reply or
 * its reply count changes.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;

public class MsgSummaryView  extends BaseObservable {
    public String msgId;
    public MsgAuthorView author;
    public long created;
    public String content;
    public YJFile image;

    public MsgReplyView reply;
    @Bindable
    public MsgReplyView getReply() {
        return reply;
    }

    public int replyCount = 0;
    @Bindable
    public int getReplyCount() {
        return replyCount;
    }

    /**
     * Sends a notification with a fixed property id. Assigning the public field directly skips
     * this, so a bound view keeps showing the old reply.
     */
    public void setReply(MsgReplyView reply) {
        this.reply = reply;
        notifyPropertyChanged(50);
    }

    /**
     * Works like setReply, but with its own fixed id for the count.
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
        notifyPropertyChanged(51);
    }

    public Link link;
}
