/*
 * Lecture list row; moreLink is transient, so Gson ignores it and toHomeItems fills it from the
 * footer.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class Lecture2Row {
    public List<LectureItemView> list;
    public transient String moreLink;
}
