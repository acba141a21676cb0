/*
 * Turns pending link-up requests into a tip dialog and a waiting state on an RtcRecentView.
 * Requests arrive two ways: onPendingCall takes an RTCRecentPendingView directly, and
 * onInstantMessage rings, builds one from the message and forwards it to onPendingCall. Confirming
 * the dialog rejects the request. Instant-message requests get a reject message sent back through
 * the view's message agent. Other requests are acknowledged through the lecture API's knowRtcLine.
 * The presenter holds a single tipsDialog reference, so at most one tip dialog is kept at a time.
 */
package la.xinghui.hailuo.ui.alive.main.presenter;

import android.view.View;

import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.utils.DateUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.ui.alive.dialog.RtcCallTipsDialog;
import la.xinghui.hailuo.ui.alive.main.view.RtcRecentView;

import okhttp3.ResponseBody;

public class RtcCallTipsPresenter extends RtcRingPresenter {
    private RtcRecentView view;

    private Disposable disposable;

    private RtcCallTipsDialog tipsDialog;

    public RtcCallTipsPresenter(RtcRecentView view) {
        this.view = view;
    }

    /**
     * Any dialog already held is closed with superDismiss and replaced, so the confirm listener
     * always belongs to the newest pending view.
     */
    private void showCallTips(RTCRecentPendingView pendingView) {
        if (tipsDialog != null) {
            tipsDialog.superDismiss();
            tipsDialog = null;
        }
        tipsDialog = new RtcCallTipsDialog(view.getContext(), pendingView);
        tipsDialog.setConfirmListener(v -> rejectCall(pendingView, v));
        tipsDialog.show();
    }

    /**
     * Instant-message requests clear waiting right away and send the reject to the initiator
     * without waiting for delivery. Other requests clear waiting only when knowRtcLine succeeds,
     * so a failed request leaves the waiting indicator on.
     */
    private void rejectCall(RTCRecentPendingView pendingView, View v) {
        tipsDialog.dismiss();
        if (pendingView.fromInstMsg) {
            view.setWaiting(false);
            AVIMRtcInstantMessage message = AVIMRtcInstantMessage.createRtcRejectCallMessage(view.getLectureId(), true,
                    pendingView.initiator.createTUser(), "示例App暂不支持连麦");
            view.getMessageAgent().sendMessageWithRetry(message, true, null);
        } else {
            view.getLectureApi().knowRtcLine(view.getLectureId(), new RequestInf<ResponseBody>() {
                @Override
                public void loadSuccess(ResponseBody data) {
                    cancelRequest();
                    view.hideProgress();
                    // The dialog may have been released by dismissTips or replaced while the
                    // request ran, hence the null check.
                    if (tipsDialog != null) tipsDialog.dismiss();
                    view.setWaiting(false);
                }

                @Override
                public void addDispose(Disposable disposable) {
                    view.addDisposable(disposable);
                }

                @Override
                public void loadFailed(Throwable error) {
                    view.hideProgress();
                }
            });
        }
    }

    /**
     * Acts only while the dialog is showing, and drops the reference so the next showCallTips
     * builds a fresh dialog.
     */
    public void dismissTips() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.superDismiss();
            tipsDialog = null;
        }
    }


    @Override
    public void onDestroy() {
        cancelRequest();
    }


    /**
     * Does nothing while the view reports it is connecting. A null pending view means no request,
     * so waiting is hidden. The dialog pops only while remain > 0, but waiting, the pending
     * display and the tap listener are set either way, so tapping the tips can still reopen the
     * dialog after remain reaches 0.
     */
    public void onPendingCall(RTCRecentPendingView pendingView) {
        if (!view.isConnecting()) {
            if (pendingView == null) {
                //隐藏入会请求
                view.setWaiting(false);
            } else {
                if (pendingView.remain > 0) {
                    showCallTips(pendingView);
                }
                view.setWaiting(true);
                view.showRecentPending(pendingView);
                view.setTipsClickListener(v -> reshowTips(pendingView, v));
            }
        }
    }

    /**
     * Returns early while a dialog is showing, so a repeated message neither rings nor replaces
     * it.
     */
    public void onInstantMessage(AVIMRtcInstantMessage msg) {
        //提示框正在显示时无需再次提示
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        playRingtone(view.getContext());
        RTCRecentPendingView pendingView = new RTCRecentPendingView();
        pendingView.initiator = new RTCSimplyUserView();
        pendingView.initiator.userId = msg.getFrom();
        pendingView.initiator.nickname = msg.getMsgUserName();
        pendingView.initiator.avatar = msg.getMsgUserAvatar();
        // Any value above 0 passes the remain check in onPendingCall, so this request always opens
        // the dialog.
        pendingView.remain = 29;
        // Routes a later confirm through the reject-message branch of rejectCall instead of the
        // API call.
        pendingView.fromInstMsg = true;
        pendingView.created = DateUtils.getDate("MM月dd日 HH:mm");

        onPendingCall(pendingView);
    }

    private void reshowTips(RTCRecentPendingView pendingView, View v) {
        showCallTips(pendingView);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Disposes and clears the held disposable; onDestroy and a successful knowRtcLine both call
     * it.
     */
    public void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
