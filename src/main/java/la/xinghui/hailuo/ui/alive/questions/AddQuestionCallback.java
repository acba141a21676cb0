/*
 * Reacts to a successfully posted question: closes and clears the input dialog if it is open,
 * appends the returned detail to the activity's list, and moves the list out of its empty state.
 */
package la.xinghui.hailuo.ui.alive.questions;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

class AddQuestionCallback extends BaseActivity.LoadingRequestCallback<GetLectureQADetailResponse> {

    final RtcLectureQuestionsActivity activity;

    AddQuestionCallback(RtcLectureQuestionsActivity activity) {
        // The parent is an inner class of BaseActivity, so this activity serves as its enclosing
        // instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(GetLectureQADetailResponse data) {
        super.loadSuccess(data);

        if (activity.inputDialog.isShowing()) {
            activity.inputDialog.superDismiss();
            activity.inputDialog.resetInput();
        }

        activity.adapter.addItem(data.detail);

        if (activity.loadingLayout.getStatus() == LoadingLayout.Empty) {
            activity.loadingLayout.setStatus(LoadingLayout.Success);
            activity.ptrFrameLayout.setLoadMoreEnable(true);
            // False tells the list there are no further pages to load.
            activity.ptrFrameLayout.loadMoreComplete(false);
        }
    }
}
