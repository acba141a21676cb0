/*
 * A reply with an id, its content and a name that defaults to 作者.
 */
package la.xinghui.hailuo.entity.ui.comment;

public class ReplyView {
    public String replyId;
    public String name="作者";
    public String content;
}
