/*
 * Wraps a LectureService AddQuestionResponse in a public field set by the constructor.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.api.service.LectureService;

public class PostNewQuestionEvent {
    public LectureService.AddQuestionResponse response;

    public PostNewQuestionEvent(LectureService.AddQuestionResponse response) {
        this.response = response;
    }
}
