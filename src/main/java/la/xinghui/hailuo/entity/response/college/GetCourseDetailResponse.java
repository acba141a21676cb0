/*
 * Response payload carrying one course chapter view as its detail.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.CourseChapterView;

public class GetCourseDetailResponse {
    public CourseChapterView detail;
}
