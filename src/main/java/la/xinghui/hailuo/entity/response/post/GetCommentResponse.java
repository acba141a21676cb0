/*
 * Response body that carries a single comment in its detail field.
 */
package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.ui.post.CommentView;

public class GetCommentResponse {
  public CommentView detail;
}
