/*
 * One banner: id, link, poster image, title and main colour string.
 */
package la.xinghui.hailuo.entity.ui.home;

public class BannerView {
    public String id;
    public String url;
    public String poster;
    public String title;
    public String mainColor;
}
