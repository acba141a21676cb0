/*
 * Pages circle post list entries through the shared PageResponse and adds no fields of its own.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;

public class GetMorePostResponse extends PageResponse<CirclePostListView> {
}
