/*
 * Paged list of comments for one post, with the post itself held in detail beside the inherited
 * page data.
 */
package la.xinghui.hailuo.entity.response.post;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostListView;

public class GetPostDetailResponse extends PageResponse<CommentView> {
  public PostListView detail;
}
