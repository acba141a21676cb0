/*
 * Styled entry with title, subtitle and a reference text such as a reading count.
 */
package la.xinghui.hailuo.entity.ui.home.style;

public class Style1View extends StyleBaseView {
    public String title;
    public String subTitle;
    /**
     * 评论, 阅读数等引用。如: 1.9万阅读
     */
    public String ref;
}
