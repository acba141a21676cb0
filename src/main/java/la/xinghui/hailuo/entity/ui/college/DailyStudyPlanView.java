/*
 * Holds daily plan times, with defaults of 30 suggested, 0 planned, 0 minimum and 120 maximum,
 * plus chosen and preferred notify times.
 */
package la.xinghui.hailuo.entity.ui.college;

import java.util.List;

public class DailyStudyPlanView {
    public int suggestionTime=30;
    public int planTime=0;
    public int minTime=0;
    public int maxTime=120;

    public NotifyTimeView notifyTime;
    public List<NotifyTimeView> preferNotifies;
}
