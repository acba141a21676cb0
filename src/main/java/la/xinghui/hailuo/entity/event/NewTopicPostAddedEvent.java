/*
 * Wraps the single TopicPostListView passed to the constructor and stores that reference directly.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;

public class NewTopicPostAddedEvent {
    public TopicPostListView postListView;

    public NewTopicPostAddedEvent(TopicPostListView postListView) {
        this.postListView = postListView;
    }
}
