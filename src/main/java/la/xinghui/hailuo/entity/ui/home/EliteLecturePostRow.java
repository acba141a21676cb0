/*
 * Wraps a list of post entries for one home row.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.PostListView;

public class EliteLecturePostRow {
    public List<PostListView> list;
}
