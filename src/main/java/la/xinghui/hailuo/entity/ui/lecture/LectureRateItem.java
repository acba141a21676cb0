package la.xinghui.hailuo.entity.ui.lecture;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * One rating entry: name, date, content and an avatar file.
 */
public class LectureRateItem {
    public String name;
    public String date;
    public String content;
    public YJFile avatar;
}
