/*
 * Carries only the id of a deleted post.
 */
package la.xinghui.hailuo.entity.event.post;

public class PostDelEvent {
    public String postId;

    public PostDelEvent(String postId) {
        this.postId = postId;
    }
}
