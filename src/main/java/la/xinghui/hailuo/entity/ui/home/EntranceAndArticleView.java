/*
 * Pairs an entrance grid with a list of hot articles.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.home.style.HotArticleView;

public class EntranceAndArticleView {
    public EntranceView entranceView;
    public List<HotArticleView> list;
}
