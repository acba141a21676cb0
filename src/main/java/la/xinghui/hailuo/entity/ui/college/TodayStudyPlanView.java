/*
 * Today's progress percentage together with today's studied and planned time, all zero by default.
 */
package la.xinghui.hailuo.entity.ui.college;

public class TodayStudyPlanView {
    public int rate=0;//学习进度 0-100
    public int totalTime=0;// 今日学习时长
    public int planTime=0;// 今日规划时长
}
