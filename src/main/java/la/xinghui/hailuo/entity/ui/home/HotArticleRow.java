/*
 * Gson target for a HotArticle row; its list merges into the Entrance item.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.home.style.HotArticleView;

public class HotArticleRow {
    public List<HotArticleView> list;
}
