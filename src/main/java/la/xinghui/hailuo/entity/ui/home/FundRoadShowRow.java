/*
 * Wraps a list of RecentLectureItem entries for one home row.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class FundRoadShowRow {
        public List<RecentLectureItem> list;
    }
