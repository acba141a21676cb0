package la.xinghui.hailuo.entity.ui.lecture;

import java.util.List;

/**
 * Wrapper holding a list of FurtherReadingView items.
 */
public class LecturePlaybackExtensive {
    public List<FurtherReadingView> readingViews;
}
