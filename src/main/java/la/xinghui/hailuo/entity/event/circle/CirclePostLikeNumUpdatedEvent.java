/*
 * Carries a like count for one post, keyed by circle id and post id in the constructor's argument
 * order.
 */
package la.xinghui.hailuo.entity.event.circle;

public class CirclePostLikeNumUpdatedEvent {
    public String circleId;
    public String postId;
    public int likeNum;

    public CirclePostLikeNumUpdatedEvent(String circleId, String postId, int likeNum) {
        this.circleId = circleId;
        this.postId = postId;
        this.likeNum = likeNum;
    }

}
