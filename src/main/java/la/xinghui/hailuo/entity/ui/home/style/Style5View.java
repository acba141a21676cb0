/*
 * Topic-style entry with picture, title, subtitle and a brief topic description.
 */
package la.xinghui.hailuo.entity.ui.home.style;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 话题类型
 */
public class Style5View extends StyleBaseView {
    public YJFile pic;
    public String title;
    public String subTitle;
    /**
     * 主题简单描述
     */
    public String brief;
}
