package la.xinghui.hailuo.entity.ui.lecture;

/**
 * Pairs a group string with a forwardText string.
 */
public class LecturePlaybackGroupItem {
    public String group;
    public String forwardText;
}
