/*
 * Holds a circle id, a post id and the reply view. The constructor takes circleId before postId,
 * the reverse of the order in which the fields are declared.
 */
package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

public class CircleCommentDelEvent {
    public String postId;
    public String circleId;
    public CirclePostReplyView replyView;

    public CircleCommentDelEvent(String circleId, String postId, CirclePostReplyView replyView) {
        this.circleId = circleId;
        this.postId = postId;
        this.replyView = replyView;
    }
}
