/*
 * Exam payload of a chapter: a title, an action and an isJoin flag that defaults to false.
 */
package la.xinghui.hailuo.entity.ui.college;

public class ExamChapter  {
    public String title;
    public boolean isJoin=false;
    public String action;
}
