/*
 * Paged comment list for a course chapter, extended with the chapter view, the class summary and a
 * post id string.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.college.ClassSummaryView;
import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.entity.ui.post.CommentView;

public class GetCollegeChapterDetailResponse extends PageResponse<CommentView> {
    public CourseChapterView chapter;
    public ClassSummaryView summary;
    public String postId;
}
