/*
 * Recent-lecture group row whose list size picks its layout. isOngoing is true as soon as any
 * lecture is marked Ongoing or starts less than an hour from now, which includes starts already
 * past; a null list gives false.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.model.LectureCourseArea;

public class GroupLectureItemView {

    public static final String Jijin_Title = "基金类直播";
    public static final String FICC_Title = "FICC类直播";

    public String title;
    public int count;
    public LectureCourseArea courseArea;
    public List<RecentLectureItem> list;

    public boolean isOngoing() {
        if (list == null) {
            return false;
        }

        final long now = System.currentTimeMillis();
        for (RecentLectureItem item : list) {
            if ("Ongoing".equals(item.lectureStatus)) {
                return true;
            }
            // Times are in milliseconds; a start 30 minutes ahead gives 1,800,000, below the
            // 3,600,000 limit, so true.
            if (item.start - now < 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }
}
