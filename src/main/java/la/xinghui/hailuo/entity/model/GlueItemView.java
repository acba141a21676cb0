/*
 * Plain holder for a display item: key, title, subtitle, description, action string and poster
 * image.
 */
package la.xinghui.hailuo.entity.model;

public class GlueItemView {
    public String refKey;
    public String title;
    public ImageType poster;
    public String desc;
    public String action;
    public String subTitle;
}
