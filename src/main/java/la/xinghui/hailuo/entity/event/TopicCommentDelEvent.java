/*
 * Carries the TopicPostReplyView handed to its constructor in a public field.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;

public class TopicCommentDelEvent {
    public TopicPostReplyView replyView;

    public TopicCommentDelEvent(TopicPostReplyView replyView) {
        this.replyView = replyView;
    }
}
