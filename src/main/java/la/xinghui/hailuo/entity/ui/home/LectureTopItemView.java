/*
 * Plain data for one popular-lecture entry: enroll count, name, action and id.
 */
package la.xinghui.hailuo.entity.ui.home;

public class LectureTopItemView {
    public int enrollCount;
    public String name;
    public String action;
    public String lectureId;
}
