/*
 * Carries a post id and that post's updated like count.
 */
package la.xinghui.hailuo.entity.event.post;

public class PostLikeNumChangeEvent {
    public String postId;
    public int likeNum;

    public PostLikeNumChangeEvent(String postId, int likeNum) {
        this.postId = postId;
        this.likeNum = likeNum;
    }
}
