/*
 * Handles the reply to posting an answer: on success it clears and closes the reply dialog if it
 * is open, then appends the returned answer to the detail screen's list.
 */
package la.xinghui.hailuo.ui.alive.qa;

import la.xinghui.hailuo.entity.response.alive.AnswerResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

class AnswerCallback extends BaseActivity.LoadingRequestCallback<AnswerResponse> {
    final RtcLectureQuestionDetailActivity activity;

    AnswerCallback(RtcLectureQuestionDetailActivity activity) {
        // LoadingRequestCallback is an inner class of BaseActivity, so the activity is passed in
        // as its enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(AnswerResponse data) {
        super.loadSuccess(data);
        if (activity.commentDialog.isShowing()) {
            activity.commentDialog.clearInput();
            activity.commentDialog.superDismiss();
        }
        activity.answerAdapter.addItem(data.answer);
    }
}
