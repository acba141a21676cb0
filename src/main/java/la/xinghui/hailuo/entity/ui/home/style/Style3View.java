/*
 * Styled entry with a picture, a title and a subtitle.
 */
package la.xinghui.hailuo.entity.ui.home.style;

import la.xinghui.hailuo.entity.ui.YJFile;

public class Style3View extends StyleBaseView {
    public YJFile pic;
    public String title;
    public String subTitle;
}
