/*
 * Article list entry whose counts and date arrive as ready-made strings, not numbers.
 */
package la.xinghui.hailuo.entity.ui.home;

public class ArticleListView {
    public String brief;
    public String title;
    public String imgUrl;
    public String from;
    public String readNum;
    public String likeNum;
    public String date;
    public String link;
}
