/*
 * Payload held in CourseChapterView.other: a title and an action string.
 */
package la.xinghui.hailuo.entity.ui.college;

public class OtherChapter {
    public String title;
    public String action;
}
