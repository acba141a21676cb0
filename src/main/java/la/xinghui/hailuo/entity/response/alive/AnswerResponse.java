/*
 * Response payload wrapping a single lecture answer view in one public field.
 */
package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.question.LectureAnswerView;

public class AnswerResponse {
    public LectureAnswerView answer;
}
