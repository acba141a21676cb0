/*
 * Adds one picture to the title, subtitle and reference fields it inherits.
 */
package la.xinghui.hailuo.entity.ui.home.style;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 单图的显示实体
 */
public class Style2View extends Style1View {
    public YJFile pic;
}
