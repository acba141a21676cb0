/*
 * Pairs topic and post ids with a like count, all copied from the constructor arguments without
 * checks.
 */
package la.xinghui.hailuo.entity.event;

public class TopicPostLikeNumUpdatedEvent {
    public String topicId;
    public String postId;
    public int likeNum;

    public TopicPostLikeNumUpdatedEvent(String topicId, String postId, int likeNum) {
        this.topicId = topicId;
        this.postId = postId;
        this.likeNum = likeNum;
    }
}
