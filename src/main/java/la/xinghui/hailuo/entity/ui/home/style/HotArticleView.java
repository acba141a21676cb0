/*
 * Hot article entry with id, brief, title and url strings.
 */
package la.xinghui.hailuo.entity.ui.home.style;

public class HotArticleView {
    public String id;
    /**
     * 简单描述
     */
    public String brief;
    public String title;
    public String url;
}
