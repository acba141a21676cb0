/*
 * Wraps one PostListView reference, stored as passed with no copy.
 */
package la.xinghui.hailuo.entity.event.post;

import la.xinghui.hailuo.entity.ui.post.PostListView;

public class PostListViewChangedEvent {
    public PostListView postListView;

    public PostListViewChangedEvent(PostListView postListView) {
        this.postListView = postListView;
    }
}
