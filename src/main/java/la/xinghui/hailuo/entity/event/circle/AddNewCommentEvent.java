/*
 * Holds a circle id, a post id and a reply view. The constructor takes cicleId first and postId
 * second, the reverse of the field order, so callers must keep that argument order.
 */
package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

public class AddNewCommentEvent {
    public String postId;
    public String cicleId;
    public CirclePostReplyView replyView;

    public AddNewCommentEvent(String cicleId, String postId, CirclePostReplyView replyView){
        this.cicleId = cicleId;
        this.postId = postId;
        this.replyView = replyView;
    }
}
