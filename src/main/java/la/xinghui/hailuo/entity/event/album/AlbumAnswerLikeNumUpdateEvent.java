/*
 * Pairs an answer id with a like count, both stored as public fields by the constructor.
 */
package la.xinghui.hailuo.entity.event.album;

public class AlbumAnswerLikeNumUpdateEvent {
    public String answerId;
    public int likeNum;

    public AlbumAnswerLikeNumUpdateEvent(String answerId, int likeNum) {
        this.answerId = answerId;
        this.likeNum = likeNum;
    }
}
