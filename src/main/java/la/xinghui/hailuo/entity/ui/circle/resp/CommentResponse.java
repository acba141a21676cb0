/*
 * Wraps one post reply as the detail of a comment response.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

public class CommentResponse {

    public CirclePostReplyView detail;

}
