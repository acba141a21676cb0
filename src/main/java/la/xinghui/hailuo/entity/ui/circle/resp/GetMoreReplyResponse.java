/*
 * Pages replies to circle posts through the shared PageResponse and adds no fields of its own.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

public class GetMoreReplyResponse extends PageResponse<CirclePostReplyView> {
}
