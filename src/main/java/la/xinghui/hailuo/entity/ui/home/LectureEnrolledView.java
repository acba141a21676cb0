/*
 * Timeline entry for a lecture with enrollment count, name, brief and a user summary.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.model.UserSummary;

/**
 * 直播信息
 */
public class LectureEnrolledView extends TimelineView {
    public int count;
    public String brief;
    public String name;
    public String lectureId;
    public UserSummary user;
}
