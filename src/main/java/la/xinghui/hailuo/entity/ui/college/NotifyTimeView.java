/*
 * A notify time held as an hour and a minute, plus a display string.
 */
package la.xinghui.hailuo.entity.ui.college;

public class NotifyTimeView {
    public int hour;
    public int minute;
    public String desc;// 12:20
}
