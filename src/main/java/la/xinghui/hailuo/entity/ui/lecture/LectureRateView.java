package la.xinghui.hailuo.entity.ui.lecture;

/**
 * Rating summary with a detail item, rateNum, a double rate and an isRate flag.
 */
public class LectureRateView {
    public LectureRateItem detail;
    public int rateNum;
    public double rate;
    public boolean isRate;
}
