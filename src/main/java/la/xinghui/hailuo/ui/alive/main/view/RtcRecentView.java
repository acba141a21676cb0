/*
 * Adds what RtcCallTipsPresenter drives: the latest pending request, a tap listener that reopens
 * the tips, and the waiting flag.
 */
package la.xinghui.hailuo.ui.alive.main.view;

import android.view.View;

import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;

public interface RtcRecentView extends RtcMainView {
    void showRecentPending(RTCRecentPendingView pendingView);

    void setTipsClickListener(View.OnClickListener view);

    void setWaiting(boolean on);
}
