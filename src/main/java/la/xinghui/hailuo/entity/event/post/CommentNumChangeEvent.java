/*
 * Carries a post id and that post's new comment count.
 */
package la.xinghui.hailuo.entity.event.post;

public class CommentNumChangeEvent {
    public String postId;
    public int commentNum;

    public CommentNumChangeEvent(String postId, int commentNum) {
        this.postId = postId;
        this.commentNum = commentNum;
    }
}
