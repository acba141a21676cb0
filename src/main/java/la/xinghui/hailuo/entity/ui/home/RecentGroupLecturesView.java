/*
 * Holds group lecture items and a transient position choosing which one getItem returns.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class RecentGroupLecturesView {
    public List<GroupLectureItemView> list;
    public transient int areaPos;

    public GroupLectureItemView getItem() {
        // A position past the end resets to 0: with 3 items, areaPos 3 gives item 0.
        if (areaPos >= list.size()) {
            areaPos = 0;
        }
        return list.get(areaPos);
    }
}
