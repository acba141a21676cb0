package la.xinghui.hailuo.entity.ui.study;

/**
 * One point of the study chart: a day's study time in minutes, with its date and weekday labels.
 */
public class ChartRecordView {
    public String date;
    public String week;
    public float duration;
}
