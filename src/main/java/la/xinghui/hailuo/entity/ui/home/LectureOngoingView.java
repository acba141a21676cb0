/*
 * Plain data for an ongoing lecture: id, name, poster, action and brief.
 */
package la.xinghui.hailuo.entity.ui.home;

public class LectureOngoingView {
    public String lectureId;
    public String name;
    public String poster;
    public String action;
    public String brief;
}
