/*
 * Holds a class's id, name, chapter count, total study minutes and end time.
 */
package la.xinghui.hailuo.entity.ui.college;

public class ClassSummaryView {
    public String classId;
    public String className;
    public int chapterNum;
    public int totalTime;// 学习总时长，单位：分钟
    public long endDate;// 结课时间
}
