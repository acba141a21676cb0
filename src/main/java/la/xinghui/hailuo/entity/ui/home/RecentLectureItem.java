/*
 * Recent lecture card with title, poster, names, description, recent members, start value and
 * status text; enrollNum defaults to 0.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.entity.ui.YJFile;

public class RecentLectureItem extends LectureBaseView {
    public int enrollNum = 0;
    public String title;
    public YJFile poster;
    public String name;
    public String sub;
    public String action;
    public String subName;
    public String desc;
    public List<UserBasicView> recentMembers;
    public long start;
    /**
     * Status stays a raw string here; LectureStatus.parseName can turn a matching label into an
     * enum.
     */
    public String lectureStatus;
}
