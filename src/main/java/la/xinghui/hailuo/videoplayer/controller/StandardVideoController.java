/*
 * Builds the standard player controls in code and switches them to match the player's play state
 * and screen state. initView builds one frame layer under any views already in the controller. In
 * that layer the poster is at the bottom, then a transparent clickable view, the control bars, the
 * start button, the loading spinner and the replay panel, with the status view on top of them all.
 * setPlayState first applies a look (which overlays are visible), then calls the matching hook.
 * setPlayerState does the same for full screen. The seek bar and the periodic setProgress share
 * the seeking flag, so a drag and the progress updates don't overwrite each other.
 */
package la.xinghui.hailuo.videoplayer.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.videoplayer.player.DefinitionPopup;
import la.xinghui.hailuo.videoplayer.player.KeyVal;
import la.xinghui.hailuo.videoplayer.utils.DisplayUtils;
import la.xinghui.hailuo.videoplayer.widget.StatusView;

/**
 * The usual player controls, built in code: a poster (getThumb), a start button, a loading
 * indicator, a replay panel, a status view for errors, and a control layer with a title bar (back,
 * title, viewer count, definition and PPT buttons) and a bottom bar (play/pause, times, seek bar,
 * full screen). A subclass with its own layout (getLayoutId) gets it as controllerView on top of
 * these controls. The play states drive onIdle ... onBuffering (the look) and then the
 * onState* hooks; full screen drives onEnterFullScreen/onExitFullScreen and the
 * onFullScreen/onNormalScreen hooks.
 */
public class StandardVideoController extends GestureVideoController {
    protected View clickableView;
    protected View controlContainer;
    protected View titleBar;
    protected ImageView backButton;
    protected TextView titleView;
    protected TextView liveViewCountView;
    protected TextView definitionButton;
    protected TextView pptButton;
    protected ImageView playButton;
    protected TextView currTimeView;
    protected TextView totalTimeView;
    protected SeekBar seekBar;
    protected ImageView fullScreenButton;
    protected ImageView startPlayButton;
    protected View loadingView;
    protected View completeContainer;
    protected StatusView statusView;

    private FrameLayout standardLayer;
    private SimpleDraweeView thumb;
    private boolean seeking;
    private List<KeyVal> definitions = new ArrayList<>();
    private KeyVal currentDefinition;
    private DefinitionPopup.OnDefinitionSelectedListener definitionSelectedListener;
    private DefinitionPopup definitionPopup;
    private OnClickListener viewPptListener;
    private boolean materialVisible;

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        // The super call runs first, so a subclass layout is already set as controllerView; the
        // standard layer becomes controllerView only when there is none.
        super.initView();
        buildStandardLayer();
        if (controllerView == null) {
            controllerView = standardLayer;
        }
        // The status view is added after buildStandardLayer, because it goes into standardLayer
        // and must sit above the other overlays.
        initStatusView();
        hideControls();
        // Applies the idle look right away, so the poster and start button show before any player
        // is attached.
        setPlayState(STATE_IDLE);
    }

    /**
     * The status view shown on errors; subclasses may take it from their own layout.
     */
    protected void initStatusView() {
        statusView = new StatusView(getContext());
        statusView.setVisibility(GONE);
        standardLayer.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void buildStandardLayer() {
        Context context = getContext();
        // The sizes are rounded to the nearest pixel: at density 2.75, 8 dp gives 22.5 → 22 px and
        // 40 dp gives 110.5 → 110 px.
        int dp8 = DisplayUtils.dp2px(context, 8);
        int dp40 = DisplayUtils.dp2px(context, 40);
        standardLayer = new FrameLayout(context);
        // Index 0 puts the layer below any children the controller already has, so a subclass
        // layout stays on top of it.
        addView(standardLayer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        thumb = new SimpleDraweeView(context);
        thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        standardLayer.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        clickableView = new View(context);
        standardLayer.addView(clickableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout controls = new FrameLayout(context);
        controlContainer = controls;
        standardLayer.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        // This is black at alpha 0x66 (about 40%), so the video still shows through the bar.
        top.setBackgroundColor(0x66000000);
        top.setPadding(dp8, 0, dp8, 0);
        titleBar = top;
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(v -> onBackClick());
        top.addView(backButton, new LinearLayout.LayoutParams(dp40, dp40));
        titleView = whiteText(context, 15);
        titleView.setSingleLine(true);
        // With width 0 and weight 1, the title takes all the space that is left. This pushes the
        // count, definition and PPT views to the right end.
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        liveViewCountView = whiteText(context, 12);
        liveViewCountView.setVisibility(GONE);
        top.addView(liveViewCountView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        definitionButton = whiteText(context, 13);
        definitionButton.setPadding(dp8, 0, dp8, 0);
        definitionButton.setVisibility(GONE);
        definitionButton.setOnClickListener(this::showDefinitionPopup);
        top.addView(definitionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pptButton = whiteText(context, 13);
        pptButton.setText("PPT");
        pptButton.setPadding(dp8, 0, dp8, 0);
        pptButton.setVisibility(GONE);
        pptButton.setOnClickListener(v -> {
            if (viewPptListener != null) {
                viewPptListener.onClick(v);
            }
        });
        top.addView(pptButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each bar is 40 dp of button plus 8 dp, pinned to the top or bottom of the control
        // container.
        controls.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40 + dp8, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        bottom.setPadding(dp8, 0, dp8, 0);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> doPauseResume());
        bottom.addView(playButton, new LinearLayout.LayoutParams(dp40, dp40));
        currTimeView = whiteText(context, 12);
        bottom.addView(currTimeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // Progress is counted in thousandths of the duration, which keeps seeking smooth whatever
        // the length of the video.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user update the time label, so a setProgress call from code
                // doesn't rewrite it here. For example, a duration of 120000 ms at progress 250
                // shows the time for 30000 ms.
                if (fromUser && mediaPlayer != null) {
                    long position = mediaPlayer.getDuration() * progress / bar.getMax();
                    currTimeView.setText(stringForTime((int) position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While seeking is set, setProgress returns early, so the periodic update can't
                // pull the thumb back under the finger.
                seeking = true;
                removeCallbacks(progressRunnable);
                // Stops the fade-out so the controls stay visible while the user drags.
                stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mediaPlayer != null) {
                    // The player seeks only once, when the finger is released, using the same
                    // progress-to-milliseconds mapping as the label.
                    mediaPlayer.seekTo(mediaPlayer.getDuration() * bar.getProgress() / bar.getMax());
                }
                // The flag is cleared before the progress runnable is posted; otherwise its first
                // update would be skipped.
                seeking = false;
                post(progressRunnable);
                // show() starts the fade-out again, but only when the state is playing.
                show();
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        totalTimeView = whiteText(context, 12);
        bottom.addView(totalTimeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(v -> doStartStopFullScreen());
        bottom.addView(fullScreenButton, new LinearLayout.LayoutParams(dp40, dp40));
        controls.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40 + dp8, Gravity.BOTTOM));

        startPlayButton = new ImageView(context);
        startPlayButton.setImageResource(android.R.drawable.ic_media_play);
        startPlayButton.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        });
        standardLayer.addView(startPlayButton, new FrameLayout.LayoutParams(dp40 + dp40, dp40 + dp40, Gravity.CENTER));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        standardLayer.addView(loadingView, new FrameLayout.LayoutParams(dp40, dp40, Gravity.CENTER));

        LinearLayout complete = new LinearLayout(context);
        complete.setOrientation(LinearLayout.VERTICAL);
        complete.setGravity(Gravity.CENTER);
        complete.setBackgroundColor(0x99000000);
        TextView replay = whiteText(context, 14);
        replay.setText("重新播放");
        complete.addView(replay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        complete.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                // Replay seeks back to 0 before starting, so playback begins again from the start
                // and not from the end.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        });
        complete.setVisibility(GONE);
        completeContainer = complete;
        standardLayer.addView(complete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The size is given in sp, so the text follows the user's font scale.
     */
    private static TextView whiteText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private void onBackClick() {
        // In full screen, back only leaves full screen; the finish listener is called only from
        // normal size.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            exitFullScreen();
        } else if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    // ------------------------------------------------------------ content

    /**
     * The poster shown before and after playback.
     */
    public ImageView getThumb() {
        return thumb;
    }

    public void setThumbUrl(String thumbPath) {
        thumb.setImageURI(thumbPath);
    }

    /**
     * A blurred poster for live rooms; shown like the poster.
     */
    public void setBlurPoster(String blurPosterUrl) {
        // A null URL is ignored, so the poster already set stays.
        if (blurPosterUrl != null) {
            setThumbUrl(blurPosterUrl);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Live streams have no timeline: the seek bar and times are hidden.
     */
    public void setLive(boolean live) {
        this.isLive = live;
        // INVISIBLE (not GONE) keeps the seek bar's weighted space, so the full-screen button
        // stays at the right end. Because isLive is set, setProgress returns 0 without touching
        // these views.
        int visibility = live ? INVISIBLE : VISIBLE;
        seekBar.setVisibility(visibility);
        currTimeView.setVisibility(visibility);
        totalTimeView.setVisibility(visibility);
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLiveViewCountTv(String count) {
        liveViewCountView.setText(count);
        // A null or empty count hides the view, so it takes no space in the title bar.
        liveViewCountView.setVisibility(count == null || count.isEmpty() ? GONE : VISIBLE);
    }

    // ------------------------------------------------------------ definitions and PPT

    /**
     * The stream definitions to choose from; the first is current until one is chosen.
     */
    public void setDefinitionList(List<KeyVal> list) {
        // The cached popup is dropped, so the next tap builds a popup for the new list.
        definitions = list == null ? new ArrayList<>() : list;
        definitionPopup = null;
        // KeyVal doesn't override equals, so contains compares references. A new list holding a
        // fresh KeyVal with the same key and value doesn't keep the choice; the first entry
        // becomes current. An empty list leaves no current definition.
        if (currentDefinition == null || !definitions.contains(currentDefinition)) {
            currentDefinition = definitions.isEmpty() ? null : definitions.get(0);
        }
        definitionButton.setText(currentDefinition == null ? "" : currentDefinition.key);
    }

    public void setOnDefinitionSelectedListener(DefinitionPopup.OnDefinitionSelectedListener listener) {
        this.definitionSelectedListener = listener;
    }

    public void setDefinitionEnabled(boolean enabled) {
        // The button shows only when enabled and the list is not empty. This is checked at call
        // time only, so call it again after setDefinitionList if the list's emptiness changed.
        definitionButton.setVisibility(enabled && !definitions.isEmpty() ? VISIBLE : GONE);
    }

    /**
     * Makes the given definition current; getUrl then returns its stream.
     */
    public void switchDefinition(KeyVal definition) {
        // Null is ignored. Any other definition becomes current even when it isn't in the list;
        // then only the popup selection is left unchanged, because the index is -1.
        if (definition == null) {
            return;
        }
        // Only the label and getUrl change here. The caller has to start the new stream itself.
        currentDefinition = definition;
        definitionButton.setText(definition.key);
        int index = definitions.indexOf(definition);
        if (definitionPopup != null && index >= 0) {
            definitionPopup.setSelectedIndex(index);
        }
    }

    /**
     * The stream URL of the current definition, or null without definitions.
     */
    public String getUrl() {
        return currentDefinition == null ? null : currentDefinition.value;
    }

    private void showDefinitionPopup(View anchor) {
        // With no definitions, the tap does nothing and no popup is built.
        if (definitions.isEmpty()) {
            return;
        }
        if (definitionPopup == null) {
            // The popup is built on first use and then reused. A choice in it runs
            // switchDefinition before the listener, so the listener already sees the new value
            // from getUrl.
            definitionPopup = new DefinitionPopup(getContext(), definitions, definition -> {
                switchDefinition(definition);
                if (definitionSelectedListener != null) {
                    definitionSelectedListener.onDefinitionSelected(definition);
                }
            });
            int index = definitions.indexOf(currentDefinition);
            // If the current definition isn't in the list, indexOf gives -1, so the selection
            // falls back to the first row.
            definitionPopup.setSelectedIndex(Math.max(index, 0));
        }
        definitionPopup.show(anchor);
        // Subclasses can react here, for example to stop hiding their own controls while the popup
        // is open.
        onPopupShown();
    }

    /**
     * Called when a popup of the controller opens.
     */
    protected void onPopupShown() {
    }

    public void setMaterialVisible(boolean visible) {
        materialVisible = visible;
        // The PPT button shows only when material is visible and a listener is set. Either setter
        // may be called first, and each one checks both conditions.
        pptButton.setVisibility(visible && viewPptListener != null ? VISIBLE : GONE);
    }

    public void setOnViewPptListener(OnClickListener listener) {
        viewPptListener = listener;
        pptButton.setVisibility(materialVisible && listener != null ? VISIBLE : GONE);
    }

    // ------------------------------------------------------------ showing and hiding

    @Override
    public void show() {
        showControls();
        isShowing = true;
        // The controls fade out on their own only during playback. When paused or idle they stay
        // until hidden.
        if (currentPlayState == STATE_PLAYING) {
            startFadeOut();
        }
    }

    @Override
    public void hide() {
        hideControls();
        isShowing = false;
    }

    protected void showControls() {
        controlContainer.setVisibility(VISIBLE);
    }

    public void hideControls() {
        controlContainer.setVisibility(GONE);
    }

    public void hideStatusView() {
        statusView.setVisibility(GONE);
    }

    @Override
    public void showStatusView(String message, String actionText, OnClickListener listener) {
        statusView.setMessage(message);
        statusView.setActionButton(actionText, listener);
        statusView.setVisibility(VISIBLE);
        // The start button, spinner and replay panel are hidden, so only the message and its
        // action remain over the video.
        startPlayButton.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        completeContainer.setVisibility(GONE);
    }

    @Override
    protected int setProgress() {
        // Returns 0 without updating anything while there is no player, while the user drags, or
        // for a live stream.
        if (mediaPlayer == null || seeking || isLive) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        if (duration > 0) {
            seekBar.setEnabled(true);
            // The ratio is taken in double, so position × 1000 can't overflow int. For example,
            // 30000 ms of 120000 ms gives 0.25 × 1000 = 250.
            seekBar.setProgress((int) (position * 1.0 / duration * seekBar.getMax()));
        } else {
            // A duration of 0 or less means the length isn't known, so the seek bar is disabled
            // and not moved.
            seekBar.setEnabled(false);
        }
        // The buffer percentage (0–100) is multiplied by 10 to fit the 0–1000 range; for example,
        // 45% gives 450.
        seekBar.setSecondaryProgress(mediaPlayer.getBufferPercentage() * 10);
        currTimeView.setText(stringForTime(position));
        totalTimeView.setText(stringForTime(duration));
        return position;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the key was used to leave full screen, and false to let the caller
        // handle it.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------ states

    @Override
    public void setPlayState(int playState) {
        // The super call runs first, before the look and hook are applied.
        super.setPlayState(playState);
        switch (playState) {
            case STATE_IDLE:
                onIdle();
                onStateIdle();
                break;
            case STATE_PREPARING:
                onPreparing();
                break;
            case STATE_PREPARED:
                onPrepared();
                break;
            // Playing and buffered share one look and the playing hook.
            case STATE_PLAYING:
            case STATE_BUFFERED:
                onPlaying();
                onStatePlaying();
                break;
            case STATE_PAUSED:
                onPaused();
                onStatePaused();
                break;
            // Preparing, prepared and completed apply only a look; they have no hook.
            case STATE_PLAYBACK_COMPLETED:
                onCompleted();
                break;
            case STATE_BUFFERING:
                onBuffering();
                onStateBuffering();
                break;
            case STATE_ERROR:
                // The retry action hides the status view before asking the player to retry, so the
                // loading look that follows isn't covered.
                showStatusView("播放出错了", "重试", v -> {
                    hideStatusView();
                    if (mediaPlayer != null) {
                        mediaPlayer.retry();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        // Values other than these two screen states are ignored.
        if (playerState == PLAYER_FULL_SCREEN) {
            onEnterFullScreen();
            onFullScreen();
        } else if (playerState == PLAYER_NORMAL) {
            onExitFullScreen();
            onNormalScreen();
        }
    }

    protected void onIdle() {
        // Resets every overlay to the look before playback: the poster and start button are
        // visible, everything else is gone, and the controls are hidden.
        stopFadeOut();
        hide();
        thumb.setVisibility(VISIBLE);
        startPlayButton.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        completeContainer.setVisibility(GONE);
        statusView.setVisibility(GONE);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    protected void onPreparing() {
        startPlayButton.setVisibility(GONE);
        completeContainer.setVisibility(GONE);
        statusView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    protected void onPrepared() {
        loadingView.setVisibility(GONE);
    }

    protected void onPlaying() {
        // The poster is hidden only once playing starts, not when prepared, so it covers the
        // surface until the first frames play.
        thumb.setVisibility(GONE);
        startPlayButton.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        completeContainer.setVisibility(GONE);
        statusView.setVisibility(GONE);
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // The fade-out starts only if the controls are already showing; hidden controls stay
        // hidden.
        if (isShowing) {
            startFadeOut();
        }
    }

    protected void onPaused() {
        stopFadeOut();
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // The fade-out is stopped before show(), and show() starts a new one only in the playing
        // state.
        show();
    }

    protected void onCompleted() {
        stopFadeOut();
        hide();
        // The poster comes back behind the replay panel. The start button stays hidden because the
        // panel handles the replay.
        thumb.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        startPlayButton.setVisibility(GONE);
        completeContainer.setVisibility(VISIBLE);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    protected void onBuffering() {
        // The poster's visibility isn't touched, so buffering before the first frame still shows
        // the poster under the spinner.
        startPlayButton.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /** Hook after the idle look is applied. */
    protected void onStateIdle() {
    }

    /** Hook after the playing look is applied. */
    protected void onStatePlaying() {
    }

    /** Hook after the paused look is applied. */
    protected void onStatePaused() {
    }

    /** Hook after the buffering look is applied. */
    protected void onStateBuffering() {
    }

    protected void onEnterFullScreen() {
        updateFullScreenViews(true);
    }

    protected void onExitFullScreen() {
        updateFullScreenViews(false);
    }

    /** Hook after full screen is entered. */
    protected void onFullScreen() {
    }

    /** Hook after full screen is left. */
    protected void onNormalScreen() {
    }

    /**
     * The full-screen button shows the state; the title bar shows the title only in full screen.
     */
    protected void updateFullScreenViews(boolean fullScreen) {
        // The selected state lets a state-list drawable on the button show whether full screen is
        // on.
        fullScreenButton.setSelected(fullScreen);
        // INVISIBLE keeps the title's weighted space, so the buttons on the right don't move when
        // full screen changes.
        titleView.setVisibility(fullScreen ? VISIBLE : INVISIBLE);
    }
}
