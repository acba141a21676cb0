/*
 * Holds the id string of one post, set by the constructor.
 */
package la.xinghui.hailuo.entity.event;

public class TopicPostDelEvent {

    public String postId;

    public TopicPostDelEvent(String postId) {
        this.postId = postId;
    }
}
