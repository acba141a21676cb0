/*
 * Callbacks a post row uses to report visibility changes and to request a vote on chosen option
 * indexes or a like.
 */
package la.xinghui.hailuo.ui.main;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.PostListView;

public interface PostListActionListener {
    void onVisibilityChanged(int visibility, int goneMarginStart, boolean whatval);

    void vote(PostListView postListView, List<Integer> indexs, int position);

    void like(PostListView postListView, int position);
}
