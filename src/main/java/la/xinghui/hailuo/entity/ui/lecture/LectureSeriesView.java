package la.xinghui.hailuo.entity.ui.lecture;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * Series summary holding count, seriesId, title, desc, poster and actionUrl.
 */
public class LectureSeriesView {
    public int count;
    public String seriesId;
    public String title;
    public String desc;
    public YJFile poster;
    public String actionUrl;
}
