/*
 * Handles the reply to a submitted lecture question. After the base fragment callback's own
 * success handling, it clears and closes the fragment's input dialog if it is open, so the typed
 * question is discarded only on success.
 */
package la.xinghui.hailuo.ui.alive.chat;

import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.ui.base.BaseFragment;

class LectureQaLoadCallback extends BaseFragment.FragmentRequestCallback<GetLectureQADetailResponse> {

    final RtcLectureChatFragment fragment;

    LectureQaLoadCallback(RtcLectureChatFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void loadSuccess(GetLectureQADetailResponse entity) {
        super.loadSuccess(entity);
        if (fragment.inputDialog.isShowing()) {
            fragment.inputDialog.resetInput();
            fragment.inputDialog.dismiss();
        }
    }
}
