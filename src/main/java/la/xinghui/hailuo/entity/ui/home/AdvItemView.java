/*
 * One ad item: image URL and size, link and description; the transient desiredRatio is left out of
 * serialization.
 */
package la.xinghui.hailuo.entity.ui.home;

public class AdvItemView {

    public Img img;
    public String link;
    public String desc;

    public static class Img {
        public String url;
        public int width;
        public int height;
        public transient float desiredRatio;
    }
}
