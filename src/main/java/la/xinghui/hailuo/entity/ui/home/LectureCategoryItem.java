/*
 * Lecture category entry pairing a display name with an action string.
 */
package la.xinghui.hailuo.entity.ui.home;

public class LectureCategoryItem {
    public String name;
    public String action;
}
