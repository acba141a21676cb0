/*
 * One reply: its id, content, creation time and author.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

public class MsgReplyView {
    public String replyId;
    public String content;
    public long created;
    public MsgAuthorView author;
}
