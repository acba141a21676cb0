package la.xinghui.hailuo.entity.ui.home.style;

/**
 * 热评文章
 */
public class Style4View extends StyleBaseView {
}
