/*
 * Extends the class summary with the student's study stats, today's plan, the course schedule, the
 * message board and a check-in flag.
 */
package la.xinghui.hailuo.entity.ui.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardView;

public class ClassDetailView extends ClassSummaryView {
    public StudentStudyView study;
    public TodayStudyPlanView plan;
    public CourseScheduleView schedule;
    public MsgBoardView msgBoard;

    public boolean isCheckIn=false;
}
