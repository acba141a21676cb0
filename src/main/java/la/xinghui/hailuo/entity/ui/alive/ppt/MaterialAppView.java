/*
 * Holds one courseware item as shown in the app: identity, poster, link, creator, page position
 * and page count, plus transient selection and display flags.
 */
package la.xinghui.hailuo.entity.ui.alive.ppt;

import la.xinghui.hailuo.entity.model.Tuple;

public class MaterialAppView {

    public String materialId;
    public String name;
    public String poster;
    public String url;
    public Tuple creator;
    public String pdfId;
    public int currentIndex = 0;
    public int total = 0;
    public transient boolean isSelected;

    public boolean isInDemo;

    public transient int itemType;

    // 不能跳转课程
    public transient boolean isNotNeedSkip;
}
