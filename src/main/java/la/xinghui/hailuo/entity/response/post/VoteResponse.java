/*
 * Response body that returns the current vote data in detail.
 */
package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

public class VoteResponse {
  public VoteDataView detail;
}
