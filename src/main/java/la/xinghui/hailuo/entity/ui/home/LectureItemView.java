/*
 * Lecture card data: titles, brief, banner and poster files, action URL and tag, on top of the
 * base lecture view.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

public class LectureItemView extends LectureBaseView {
    public String title;
    public String subTitle;
    public String brief;
    public YJFile banner;
    public YJFile poster;
    public String actionUrl;
    public String tag;
}
