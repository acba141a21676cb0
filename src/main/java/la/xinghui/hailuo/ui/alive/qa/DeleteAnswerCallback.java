/*
 * Handles the reply to deleting an answer: on success it removes the row at the stored adapter
 * index and shows a toast.
 */
package la.xinghui.hailuo.ui.alive.qa;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.ui.base.BaseActivity;

import okhttp3.ResponseBody;

class DeleteAnswerCallback extends BaseActivity.LoadingRequestCallback<ResponseBody> {
    final RtcLectureQuestionDetailActivity activity;
    /**
     * Index into answerAdapter, fixed when the delete is requested and used unchanged on success.
     */
    final int position;

    DeleteAnswerCallback(RtcLectureQuestionDetailActivity activity,int position) {
        activity.super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void loadSuccess(ResponseBody data) {
        super.loadSuccess(data);
        activity.answerAdapter.removeItem(position);
        ToastUtils.showToast(activity.context,"删除成功");
    }
}
