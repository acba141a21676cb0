/*
 * Response payload pairing a daily study plan view with its class summary view.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.ClassSummaryView;
import la.xinghui.hailuo.entity.ui.college.DailyStudyPlanView;

public class GetCollegeStudyPlanResponse {

    public DailyStudyPlanView detail;
    public ClassSummaryView classSummary;
}
