/*
 * Response body that wraps one reply view in its detail field.
 */
package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.ui.post.ReplyView;

public class GetReplyResponse {
  public ReplyView detail;
}
