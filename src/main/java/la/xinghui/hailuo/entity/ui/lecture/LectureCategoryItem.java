package la.xinghui.hailuo.entity.ui.lecture;

/**
 * Category entry pairing a name with an action string.
 */
public class LectureCategoryItem {
    public String name;
    public String action;
}
