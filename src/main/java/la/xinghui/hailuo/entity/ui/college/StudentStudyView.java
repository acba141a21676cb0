/*
 * Adds study totals to the inherited UserOrgView fields: the number of days studied plus total,
 * weekly and today's minutes.
 */
package la.xinghui.hailuo.entity.ui.college;

import la.xinghui.hailuo.entity.model.UserOrgView;

public class StudentStudyView extends UserOrgView {
    public int totalDays; // 累计学习多少天
    public int totalTime;// 总时长，单位为分钟
    public int weekTime;// 本周学习时长，单位为分钟
    public int todayTime;// 今日学习时长，单位为分钟
}
