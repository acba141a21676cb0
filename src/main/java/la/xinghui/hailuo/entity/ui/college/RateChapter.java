/*
 * Payload held in CourseChapterView.rate: a title, an action and an isRate flag that defaults to
 * false.
 */
package la.xinghui.hailuo.entity.ui.college;

public class RateChapter {
    public String title;
    public String action;
    public boolean isRate = false;
}
