/*
 * Paged lecture history: PageResponse with T fixed to LectureHistoryView, adding nothing.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.LectureHistoryView;

public class GetLectureHistoryListResponse extends PageResponse<LectureHistoryView> {

}
