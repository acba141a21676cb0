/*
 * Identifies one post by circle id and post id, given to the constructor in that order.
 */
package la.xinghui.hailuo.entity.event.circle;

public class CirclePostDelEvent {
    public String postId;
    public String circleId;

    public CirclePostDelEvent(String circleId, String postId) {
        this.circleId = circleId;
        this.postId = postId;
    }
}
