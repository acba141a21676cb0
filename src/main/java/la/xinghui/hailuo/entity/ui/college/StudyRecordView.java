/*
 * One day's study record: a date string, the minutes studied and a weekday name.
 */
package la.xinghui.hailuo.entity.ui.college;

public class StudyRecordView {
    public String date;
    public int minutes; // 当天学习时长，单位：分钟
    public String week; // 星期一
}
