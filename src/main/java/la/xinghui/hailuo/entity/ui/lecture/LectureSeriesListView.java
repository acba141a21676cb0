package la.xinghui.hailuo.entity.ui.lecture;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * Series list entry whose poster ratio falls back to a fixed value when the poster is missing or
 * reports a ratio of 0.
 */
public class LectureSeriesListView {
    public String action;
    public String seriesId;
    public YJFile poster;

    public float getPosterRatio() {
        if(poster==null) return 1.7647059F;
        float v = poster.getImageRatio();
        return v != 0 ? v : 1.7647059F;
    }
}
