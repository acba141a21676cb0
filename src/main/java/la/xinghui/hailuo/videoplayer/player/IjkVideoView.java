package la.xinghui.hailuo.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import la.xinghui.hailuo.videoplayer.constants.ErrorCodes;
import la.xinghui.hailuo.videoplayer.controller.GestureVideoController;
import la.xinghui.hailuo.videoplayer.util.NetworkUtils;
import la.xinghui.hailuo.videoplayer.utils.DisplayUtils;

/**
 * The video view the screens use: BaseIjkVideoView's playback with a controller laid over it
 * (setVideoController), full screen (the player moves into the activity's content view, landscape,
 * without status bar), the back key (leaves full screen first) and a question before playing over
 * mobile data.
 */
public class IjkVideoView extends BaseIjkVideoView {
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    protected GestureVideoController controller;
    private boolean fullScreen;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays the controller over the video; it follows the play and screen states from now on.
     */
    public void setVideoController(GestureVideoController controller) {
        if (this.controller != null) {
            playerContainer.removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            ViewGroup parent = (ViewGroup) controller.getParent();
            if (parent != null) {
                parent.removeView(controller);
            }
            playerContainer.addView(controller, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setPlayState(currentPlayState);
            controller.setPlayerState(fullScreen ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        if (controller != null) {
            controller.setPlayState(playState);
        }
    }

    /**
     * Over mobile data, without earlier consent, the controller asks whether to go on; going on
     * gives the consent for this process.
     */
    @Override
    protected boolean checkMobileDataWarning() {
        if (NetworkUtils.getNetworkType(getContext()) != NetworkUtils.NETWORK_MOBILE || ErrorCodes.mobileDataAllowed) {
            return false;
        }
        if (controller == null) {
            return false;
        }
        controller.showStatusView("您正在使用移动网络，继续播放将消耗流量", "继续播放", v -> {
            ErrorCodes.mobileDataAllowed = true;
            startPlay(false);
        });
        return true;
    }

    /**
     * Lays the video out again (after a popup over it closed).
     */
    public void refresh() {
        if (renderer != null) {
            renderer.getView().requestLayout();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Releases everything; the view is not used again.
     */
    public void destroy() {
        release();
        if (fullScreen) {
            toggleControls();
        }
        if (controller != null) {
            playerContainer.removeView(controller);
            controller = null;
        }
        videoListener = null;
        progressStore = null;
        statsListener = null;
    }

    /**
     * True when the back key was used here (to leave full screen, or by the controller).
     */
    public boolean onBackPressed() {
        if (controller != null && controller.onBackPressed()) {
            return true;
        }
        if (fullScreen) {
            Activity activity = DisplayUtils.getActivity(getContext());
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            toggleControls();
            return true;
        }
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Enters full screen: the player moves into the activity's content view, landscape, without
     * status bar. Nothing happens when already in full screen.
     */
    @Override
    public void toggleFullScreen() {
        Activity activity = DisplayUtils.getActivity(getContext());
        if (fullScreen || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        fullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeView(playerContainer);
        content.addView(playerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (controller != null) {
            controller.setPlayerState(PLAYER_FULL_SCREEN);
        }
    }

    /**
     * Leaves full screen: the player comes back into this view. Nothing happens outside full
     * screen.
     */
    @Override
    public void toggleControls() {
        if (!fullScreen) {
            return;
        }
        Activity activity = DisplayUtils.getActivity(getContext());
        fullScreen = false;
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup parent = (ViewGroup) playerContainer.getParent();
        if (parent != null) {
            parent.removeView(playerContainer);
        }
        addView(playerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (controller != null) {
            controller.setPlayerState(PLAYER_NORMAL);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE && fullScreen) {
            toggleControls();
        }
    }
}
