/*
 * Timeline entry for a new lecture, adding name, brief, id, time text and banner file.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

public class NewLectureView extends TimelineView {
    public String name;
    public String brief;
    public String lectureId;
    public  String time;
    public YJFile banner;
}
