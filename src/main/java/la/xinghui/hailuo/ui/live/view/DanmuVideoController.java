/*
 * Controls a live-room video player: in full screen it shows a danmaku layer plus chat input,
 * share, gift, like and like-count controls, and it hides them again on exit. Entering full screen
 * builds a fresh YjDanmakuView inside danmuContainer. Exiting releases that view and drops it, so
 * addDanmu has an effect only while full screen is active. Playback state callbacks show or hide
 * the layer and change the host background through LivePopupCallback. User actions go to
 * LiveActionListener. A like tap animates at once and launches a floating like from an anchor that
 * computeAnchor caches, and a debounced stream reports when tapping stops.
 */
package la.xinghui.hailuo.ui.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import la.xinghui.hailuo.entity.model.DanmuEntity;
import la.xinghui.hailuo.ui.lecture.live_room.view.FavorViewFactory;
import la.xinghui.hailuo.ui.live.dialog.DanmuDetailDialog;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;

/**
 * fullScreenButton, titleBar, statusView, mediaPlayer, controllerView and the state hooks
 * overridden below all come from StandardVideoController.
 */
public class DanmuVideoController extends StandardVideoController {
    // 弹跳插值器：先超过目标值再回弹
    private static final OvershootInterpolator BOUNCE_INTERPOLATOR = new OvershootInterpolator(4f);

    /**
     * Holds the one danmaku view; it is emptied before each new view is added.
     */
    private FrameLayout danmuContainer;
    private RoundTextView inputButton;
    private RoundTextView countText;
    private LinearLayout countLayout;
    private View shareButton;
    private View commentButton;
    private View likeButton;
    private TextView likeCountView;
    private View danmuToggleView;
    private View giftButton;
    private SuperLikeLayout superLikeLayout;
    private SuperLikeLayout sideSuperLikeLayout;
    private LiveActionListener liveActionListener;
    private LivePopupCallback videoViewListener;
    /**
     * Non-null only between onEnterFullScreen and onExitFullScreen; addDanmu, pauseDanmaku and
     * hideDanmaku check for null, so calls to them outside full screen are ignored.
     */
    private YjDanmakuView danmakuView;
    /**
     * Last value passed to updateCount; it is kept while the badge is hidden, so entering full
     * screen can show it again.
     */
    private int count;

    // 点赞按钮相对于点赞控件的位置
    private int anchorX = -1;
    /**
     * A value of -1 in either coordinate means the anchor is not yet measured; computeAnchor fills
     * both and onExitFullScreen resets both.
     */
    private int anchorY = -1;

    public DanmuVideoController(@NonNull Context context) {
        super(context);
    }

    public DanmuVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 2131558957;
    }

    @Override
    protected int setProgress() {
        // 直播场景无需进度条
        return 0;
    }

    @Override
    protected void onEnterFullScreen() {
        super.onEnterFullScreen();
        // Both visibility and clickability change here, and onExitFullScreen restores both.
        fullScreenButton.setVisibility(GONE);
        fullScreenButton.setClickable(false);

        inputButton.setVisibility(VISIBLE);
        danmuToggleView.setVisibility(VISIBLE);
        shareButton.setVisibility(VISIBLE);
        commentButton.setVisibility(VISIBLE);
        giftButton.setVisibility(VISIBLE);
        superLikeLayout.setVisibility(VISIBLE);
        sideSuperLikeLayout.setVisibility(VISIBLE);
        updateFullScreenViews(true);

        // Reapplies the stored count, because updateCount shows the badge only when the player
        // reports full screen.
        updateCount(count);
        // 初始化弹幕：挂载 danmakuView
        danmakuView = new YjDanmakuView(getContext());
        // Only the first danmaku in the touched list is examined; it is handled only if its tag is
        // a DanmuEntity whose clickType is not -1, and then the touch is consumed by returning
        // true.
        danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

            @Override
            public boolean onDanmakuClick(IDanmakus danmakuList) {
                BaseDanmaku topDanmaku = danmakuList.first();
                if (topDanmaku != null) {
                    Object contant = topDanmaku.tag;
                    if (contant instanceof DanmuEntity) {
                        DanmuEntity tDanmuEntity = (DanmuEntity) contant;
                        if (tDanmuEntity.clickType != -1) {
                            //特殊点击
                            if (tDanmuEntity.clickType == 6) {
                                if (liveActionListener != null) {
                                    liveActionListener.onSpecialClick();
                                }
                            } else {
                                //普通点击
                                DanmuDetailDialog tDialog = new DanmuDetailDialog(getContext(), topDanmaku);
                                tDialog.setActionListener(new DanmuDetailDialog.DanmuActionListener() {
                                    @Override
                                    public void onAction(AVIMTypedMessage message, int clickType) {
                                        if (liveActionListener != null) {
                                            liveActionListener.onMessageAction(message, clickType);
                                        }
                                    }

                                    @Override
                                    public void onUnreadCount(int count) {
                                        if (liveActionListener != null) {
                                            liveActionListener.onLikeChanged(count);
                                        }
                                    }
                                });
                                tDialog.show();
                            }
                            return true;
                        }
                    }
                }
                // Untagged items, items without a DanmuEntity tag and items with clickType -1
                // leave the touch unconsumed.
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakuList) {
                // Long presses and taps on the view outside any item are not consumed either.
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView iDanmakus) {
                return false;
            }
        });
        // Clearing the container first keeps exactly one danmaku view in it, even if full screen
        // is entered twice without an exit.
        danmuContainer.removeAllViews();
        danmuContainer.addView(danmakuView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // pauseDanmaku pauses only a prepared view but clears items on screen either way; it runs
        // here before startDanmaku.
        pauseDanmaku();
        // The view drops every item added before it is prepared.
        danmakuView.startDanmaku();
    }

    @Override
    protected void onStatePlaying() {
        if (videoViewListener != null) {
            videoViewListener.onBackgroundChanged(null);
        }

        // The layer is shown only if the toggle has not switched it off and it is not already
        // visible.
        if (danmakuView != null && !danmuHidden && !danmakuView.isShown()) {
            danmakuView.show();
        }
    }

    @Override
    protected void onStateBuffering() {
        if (videoViewListener != null) {
            // Buffering puts a black background behind the video; the playing and paused states
            // clear it by passing null.
            videoViewListener.onBackgroundChanged(new ColorDrawable(getResources().getColor(R.color.black)));
        }
    }

    @Override
    protected void onStatePaused() {
        if (videoViewListener != null) {
            videoViewListener.onBackgroundChanged(null);
        }

        // hide is skipped on a view that is not yet prepared.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.hide();
        }
    }

    @Override
    protected void onExitFullScreen() {
        super.onExitFullScreen();
        // This runs after the super call, so it takes effect over anything that call sets on
        // titleBar.
        titleBar.setVisibility(GONE);

        fullScreenButton.setVisibility(VISIBLE);
        fullScreenButton.setClickable(true);

        inputButton.setVisibility(GONE);
        danmuToggleView.setVisibility(GONE);
        shareButton.setVisibility(GONE);
        commentButton.setVisibility(GONE);
        giftButton.setVisibility(GONE);
        superLikeLayout.setVisibility(GONE);
        sideSuperLikeLayout.setVisibility(GONE);
        updateFullScreenViews(false);
        // Only the badge is hidden; the stored count is kept for the next entry.
        countLayout.setVisibility(GONE);
        if (danmakuView != null) {
            // The view is released, detached and dropped, so later danmaku calls do nothing until
            // full screen is entered again.
            hideDanmaku();
            danmuContainer.removeView(danmakuView);
            danmakuView = null;
        }
        // Clearing the cached anchor makes the next like tap or updateSuperLikePosition call
        // measure it again.
        anchorX = -1;
        anchorY = -1;
    }

    @Override
    protected void initView() {
        super.initView();

        danmuContainer = controllerView.findViewById(R.id.danmu_container);
        inputButton = controllerView.findViewById(R.id.input_button);
        danmuToggleView = controllerView.findViewById(R.id.toggle_danmu_button);
        shareButton = controllerView.findViewById(R.id.btn_share);
        commentButton = controllerView.findViewById(R.id.btn_comment);
        likeButton = controllerView.findViewById(R.id.btn_like);
        likeCountView = controllerView.findViewById(R.id.tv_like_count);
        giftButton = controllerView.findViewById(R.id.btn_gift);
        superLikeLayout = controllerView.findViewById(R.id.super_like_layout);
        sideSuperLikeLayout = controllerView.findViewById(R.id.side_super_like_layout);
        // These two views are looked up on the controller itself rather than on controllerView.
        countLayout = findViewById(R.id.like_layout);
        countText = findViewById(R.id.like_num_text);

        controlContainer.setClickable(true);
        // Must run after the lookups above, because it uses superLikeLayout, sideSuperLikeLayout
        // and commentButton.
        bindClicks();

        inputButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                // Controls are hidden first, even when chat is disabled and only a toast appears.
                hideControls();
                if (!chatEnabled) {
                    // The toast uses the same string resource that setControllerBanMsg puts on the
                    // button when chat is off.
                    ToastUtils.showToast(getContext(), getContext().getResources().getString(2131821122));
                    return;
                }
                if (liveActionListener != null) {
                    liveActionListener.onInputClick(view);
                }
            }
        });

        shareButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                if (liveActionListener != null) {
                    liveActionListener.onShareClick(view);
                }
            }
        });

        giftButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                if (liveActionListener != null) {
                    liveActionListener.onGiftClick(view);
                }
            }
        });

        danmuToggleView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                hideControls();
                // Flipping danmuHidden also decides whether onStatePlaying shows the layer again;
                // the selected state mirrors the flag, and the input button is hidden and shown
                // together with the layer.
                danmuHidden = !danmuHidden;
                danmuToggleView.setSelected(danmuHidden);
                if (danmuHidden) {
                    inputButton.setVisibility(GONE);
                    danmakuView.hide();
                } else {
                    inputButton.setVisibility(VISIBLE);
                    danmakuView.show();
                }
            }
        });

        countLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                if (liveActionListener != null) {
                    liveActionListener.onCountClick(view);
                }

            }
        });

    }

    /**
     * Each tap runs onLikeClick at once through doOnNext. debounce then emits only after 1000 ms
     * pass with no new tap, on a background scheduler, so observeOn moves onLikeDebounced back to
     * the main thread. Example: taps at 0, 400 and 900 ms give three animations and one
     * onLikeSettled near 1900 ms.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        // 初始化两个SuperLike容器
        superLikeLayout.setProvider(FavorViewFactory.createFavorView(getContext()));
        sideSuperLikeLayout.setProvider(FavorViewFactory.createFavorView(getContext()));

        // 每次点击立即播放点赞动画，停止连击 1 秒后再回调
        RxView.clicks(commentButton)
                .doOnNext(ignored -> onLikeClick(ignored))
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> onLikeDebounced(ignored));
    }

    /**
     * 点赞按钮直接回调。
     * 职责：动画 + 触发 superlike。
     */
    private void onLikeClick(Object ignored) throws Exception {
        //按钮动画
        ScreenUtils.performHapticFeedback(likeButton);
        playBounceAnimation(likeButton);

        if (liveActionListener != null) {
            liveActionListener.onLikeButtonClick(likeButton);
        }
        hideControls();
        // The anchor must exist before launch. It is measured once and reused until
        // onExitFullScreen resets it.
        computeAnchor();
        // A tap launches only superLikeLayout; sideSuperLikeLayout is launched by
        // updateSuperLikePosition.
        superLikeLayout.launch(anchorX, anchorY);
    }

    /**
     * 点赞防抖 1 秒后触发。
     */
    private void onLikeDebounced(Object ignored) throws Exception {
        // Runs once per burst of taps, after the last one.
        if (liveActionListener != null) {
            liveActionListener.onLikeSettled();
        }
    }

    /**
     * 点赞按钮弹跳动画：从 0.85 用 OvershootInterpolator 放大到 0.95，结束后恢复到 1.0。
     */
    private void playBounceAnimation(final View view) {
        // Cancelling first makes a quick second tap restart from 0.85 instead of running on top of
        // an animation already in progress.
        view.animate().cancel();
        view.setScaleX(0.85f);
        view.setScaleY(0.85f);
        view.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(80)
                .setInterpolator(BOUNCE_INTERPOLATOR)
                .setListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        // The 80 ms run with tension 4 overshoots past 0.95; when it ends, the
                        // scale jumps straight to 1 with no animation.
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                })
                .start();
    }

    /**
     * Returns early once both coordinates are cached. X is the like button's left screen edge
     * minus half its width; Y is the button's centre measured from the top of superLikeLayout.
     * Example: a 120×120 button at screen (900, 1500) with the layout top at 300 gives anchorX 840
     * and anchorY 1260.
     */
    private void computeAnchor() {
        if (anchorX != -1 && anchorY != -1) {
            return;
        }
        int[] local = new int[2];
        int[] superLocation = new int[2];
        likeButton.getLocationOnScreen(local);
        superLikeLayout.getLocationOnScreen(superLocation);
        anchorX = local[0] - likeButton.getMeasuredWidth() / 2;
        anchorY = local[1] - superLocation[1] + likeButton.getMeasuredHeight() / 2;
    }

    @Override
    protected void onStateIdle() {
        super.onStateIdle();
    }

    @Override
    public void hideStatusView() {
        statusView.setVisibility(GONE);
    }

    @Override
    protected void initStatusView() {
        // The status view starts hidden; showStatusView makes it visible and hideStatusView hides
        // it again.
        statusView = controllerView.findViewById(R.id.status_view);
        statusView.setVisibility(GONE);
    }

    /**
     * Host callbacks. Every call site checks for null, so with no listener set, actions are
     * dropped, except the toast shown when chat is disabled.
     */
    public interface LiveActionListener {
        void onInputClick(View view);

        void onShareClick(View view);

        void onGiftClick(View view);

        void onCountClick(View view);

        /**
         * Receives the count that a danmaku detail dialog reports through onUnreadCount.
         */
        void onLikeChanged(int likeCount);

        /**
         * Called when a tapped danmaku has clickType 6; in that case no detail dialog opens.
         */
        void onSpecialClick();

        /**
         * Relayed from the detail dialog with the message and click type the dialog reports.
         */
        void onMessageAction(AVIMTypedMessage entity, int clickType);

        /**
         * 点赞按钮被点击（立即回调）。
         */
        void onLikeButtonClick(View clickView);

        /**
         * 点赞连击防抖结束后回调。
         */
        void onLikeSettled();
    }

    @Override
    public void setThumbUrl(String thumbPath) {
        // Assumes the base thumb view is a SimpleDraweeView; any other view type fails this cast.
        SimpleDraweeView thumb = (SimpleDraweeView) getThumb();
        thumb.setImageURI(thumbPath);
    }

    @Override
    public void showStatusView(String msg, String btnMsg, View.OnClickListener clickListener) {
        // Hides the start, loading and completion views so that only the message and its button
        // remain, then tells the host through onPopupDismissed.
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

    /**
     * Not reset on exit; onStatePlaying checks it before showing the layer.
     */
    private boolean danmuHidden = false;

    public void addDanmu(AVIMTypedMessage message) {
        if (danmakuView != null) {
            // Messages that arrive outside full screen are dropped, not queued.
            danmakuView.addMessage(message);
        }
    }

    public void incrementCount() {
        // Goes through updateCount so the badge rules apply; for example, going from 0 to 1 in
        // full screen makes the badge appear.
        updateCount(count + 1);
    }

    private boolean chatEnabled = true;

    /**
     * Stores the flag that the input click checks, and switches the button hint between the normal
     * prompt and the same text the disabled toast uses.
     */
    public void setControllerBanMsg(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
        if (chatEnabled) {
            inputButton.setText(getResources().getString(R.string.leave_message_tips2));
        } else {
            inputButton.setText(getResources().getString(2131821122));
        }
    }

    public void setLikeNum(String likeNumComments) {
        likeCountView.setText(likeNumComments);
    }

    public void setOnLiveActionListener(LiveActionListener liveActionListener) {
        this.liveActionListener = liveActionListener;
    }

    public void setOnVideoViewSetListener(LivePopupCallback listener) {
        this.videoViewListener = listener;
    }

    /**
     * Calling this is harmless before full screen or after exit, because danmakuView is null then.
     */
    public void pauseDanmaku() {
        if (danmakuView != null) {
            if (danmakuView.isPrepared()) {
                danmakuView.pause();
            }
            danmakuView.clearDanmakusOnScreen();
        }
    }

    public void hideDanmaku() {
        if (danmakuView != null) {
            // Releases the view rather than only hiding it; it does not detach the view, which
            // onExitFullScreen does itself after this call.
            danmakuView.release();
        }
    }

    /**
     * Measures the anchor if needed, then launches from the side layout only while it is visible,
     * which is only between entering and leaving full screen.
     */
    public void updateSuperLikePosition() {
        computeAnchor();
        if (sideSuperLikeLayout.getVisibility() == VISIBLE) {
            sideSuperLikeLayout.launch(anchorX, anchorY);
        }
    }

    public void updateCount(int count) {
        this.count = count;
        // The badge appears only for a positive count while the player is full screen; zero, a
        // negative value or a null mediaPlayer hides it, though the value is still stored.
        if (count > 0 && mediaPlayer != null && mediaPlayer.isFullScreen()) {
            countText.setVisibility(VISIBLE);
            countText.setText(String.valueOf(count));
            countLayout.setVisibility(VISIBLE);
        } else {
            countText.setVisibility(GONE);
            countLayout.setVisibility(GONE);
        }
    }
}
