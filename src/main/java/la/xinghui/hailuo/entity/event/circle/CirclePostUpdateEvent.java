/*
 * Carries a CirclePostDetailView and the boolean isNewAdded, both set by the constructor, which
 * takes the view first and the flag second.
 */
package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;

public class CirclePostUpdateEvent {
    public CirclePostDetailView postView;
    public boolean isNewAdded;

    public CirclePostUpdateEvent(CirclePostDetailView postView, boolean isNewAdded) {
        this.isNewAdded = isNewAdded;
        this.postView = postView;
    }
}
