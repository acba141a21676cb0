package la.xinghui.hailuo.ui.lecture.callback;

import la.xinghui.hailuo.api.service.LectureService;

/**
 * Told once a question has been posted, with the server's answer.
 */
public interface PostQuestionCallback {
    void onSuccess(LectureService.AddQuestionResponse response);
}
