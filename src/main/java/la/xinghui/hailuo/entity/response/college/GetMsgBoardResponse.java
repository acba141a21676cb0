/*
 * Paged post list for a message board, extended with the board's detail view and a post toolbar
 * view.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;

public class GetMsgBoardResponse extends PageResponse<PostListView> {


    public MsgBoardView detail;
    public PostToolbarView toolbar;
}
