/*
 * Response payload carrying one lecture question-and-answer detail view.
 */
package la.xinghui.hailuo.entity.response.alive.question;

import la.xinghui.hailuo.entity.ui.alive.question.LectureQADetailView;

public class GetLectureQADetailResponse {

    public LectureQADetailView detail;
}
