/*
 * Portrait live video controller that keeps the base controller's status-view, thumbnail and popup
 * handling but turns full-screen changes and control showing and hiding into no-ops.
 * initStatusView finds the status view, showStatusView fills it and shows it, and hideStatusView
 * hides it. The host hears about popups through LivePopupCallback: onPopupShown when the base
 * signals one, and onPopupDismissed when a status message replaces the player controls.
 */
package la.xinghui.hailuo.ui.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;

public class LivePortraitVideoController extends StandardVideoController {

    public LivePortraitVideoController(@NonNull Context context) {
        super(context);
    }

    public LivePortraitVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePortraitVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional; both popup callbacks are skipped while it is null.
     */
    private LivePopupCallback videoViewListener;

    @Override
    protected int getLayoutId() {
        return 2131559047;
    }

    /**
     * Left empty, so entering or leaving full screen changes nothing in this layout.
     */
    @Override
    protected void onEnterFullScreen() {

    }

    @Override
    protected void onExitFullScreen() {

    }

    /**
     * Empty, so show and hide requests from the base controller leave this layout untouched.
     */
    @Override
    protected void showControls() {

    }

    @Override
    public void hideControls() {

    }

    @Override
    public void setLive(boolean isLive) {
        // Only records the flag; no views change here.
        this.isLive = isLive;
    }

    @Override
    protected void initView() {
        super.initView();
        ConstraintLayout videoHolder = controllerView.findViewById(R.id.video_holder);
        View spaceUnderBack = controllerView.findViewById(R.id.space_under_back);
    }

    /**
     * Hides the start, loading and completion views so that only the status message and button
     * stay visible, then notifies the host.
     */
    @Override
    public void showStatusView(String msg, String btnMsg, View.OnClickListener clickListener) {
        statusView.setMessage(msg);
        statusView.setActionButton(btnMsg, clickListener);
        statusView.setVisibility(View.VISIBLE);
        startPlayButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        completeContainer.setVisibility(View.GONE);
        if (videoViewListener != null) {
            videoViewListener.onPopupDismissed();
        }
    }

    @Override
    public void setThumbUrl(String thumbPath) {
        // Requires the base thumb view to be a SimpleDraweeView, or the cast fails.
        SimpleDraweeView thumb = (SimpleDraweeView) getThumb();
        thumb.setImageURI(thumbPath);
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void hideStatusView() {
        statusView.setVisibility(GONE);
    }

    @Override
    protected void initStatusView() {
        statusView = controllerView.findViewById(R.id.status_view);
        statusView.setVisibility(GONE);
    }


    public void setOnVideoViewSetListener(LivePopupCallback listener) {
        this.videoViewListener = listener;
    }

    @Override
    protected void onPopupShown() {
        if (videoViewListener != null) {
            videoViewListener.onPopupShown();
        }
    }
}
