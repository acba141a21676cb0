/*
 * Bundles an answer id with an AlbumCommentView. The constructor assigns both references directly,
 * so the event shares the caller's view object.
 */
package la.xinghui.hailuo.entity.event.album;

import la.xinghui.hailuo.entity.ui.album.question.AlbumCommentView;

public class AlbumCommentDelEvent {
    public String answerId;
    public AlbumCommentView replyView;

    public AlbumCommentDelEvent(String answerId, AlbumCommentView replyView) {
        this.answerId = answerId;
        this.replyView = replyView;
    }
}
