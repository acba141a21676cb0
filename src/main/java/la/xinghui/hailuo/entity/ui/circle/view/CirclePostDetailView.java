/*
 * Extends a post list entry with share settings, supplementary answers, the circle name, and
 * hasMore and skip values.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;

public class CirclePostDetailView extends CirclePostListView {

    public ShareConfigView share;

    //补充回答列表
    public List<CirclePostContentView> answers;

    public String circleName;

    public boolean hasMore = false;

    public int skip = 0;
}
