/*
 * A comment with its content, its author and its replies.
 */
package la.xinghui.hailuo.entity.ui.comment;

import java.util.ArrayList;
import java.util.List;

public class CommentView {
    public String commentId;
    public String content;

    public CommentAuthorView author;

    public List<ReplyView> replies;

    {
        // Starts replies as an empty list, so a new comment can take replies without a null check.
        replies=new ArrayList<>();
    }
}
