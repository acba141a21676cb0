/*
 * The constructor stores any int, not just the three declared guide-type constants, and it does
 * not check the value.
 */
package la.xinghui.hailuo.entity.event;

public class ShowLectureGuideEvent {
    public static final int VIEW_QA = 0;
    public static final int VIEW_LECTURE_MATERIAL = 1;
    public static final int POST_QA = 2;

    public int guideType;

    public ShowLectureGuideEvent(int guideType) {
        this.guideType = guideType;
    }
}
