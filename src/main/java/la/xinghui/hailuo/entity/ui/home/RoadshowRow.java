/*
 * Roadshow row of lecture items; moreLink is transient, so Gson and Java serialization skip it.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class RoadshowRow {
    public List<LectureItemView> list;
    public transient String moreLink;
}
