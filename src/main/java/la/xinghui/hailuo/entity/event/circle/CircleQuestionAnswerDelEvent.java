/*
 * Wraps a single CirclePostListView reference, assigned as given by the constructor.
 */
package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;

public class CircleQuestionAnswerDelEvent {
    public CirclePostListView postListView;

    public CircleQuestionAnswerDelEvent(CirclePostListView postListView) {
        this.postListView = postListView;
    }
}
