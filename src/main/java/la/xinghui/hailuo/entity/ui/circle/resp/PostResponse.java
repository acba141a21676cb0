/*
 * Wraps the detail of one circle post as a response.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;

public class PostResponse {
    public CirclePostDetailView detail;
}
