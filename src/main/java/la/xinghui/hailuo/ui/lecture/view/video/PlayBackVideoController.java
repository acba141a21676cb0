/*
 * A playback controller overlay that shows and hides the top bar, bottom bar and thin bottom
 * progress strip over a media player, and mirrors the player's state in its loading, poster,
 * status, completion and recommendation views. The base class drives it through setPlayState,
 * setPlayerState, setProgress, show and hide. The host wires it through the setters and listener
 * setters. The views are looked up in initView and are used by most other methods. The shared
 * flags isShowing, isLocked and isLive decide which views each path touches, and lock state is
 * also pushed to the media player through setLock.
 */
package la.xinghui.hailuo.ui.lecture.view.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.chapter.ChapterSelectListener;
import la.xinghui.hailuo.videoplayer.controller.GestureVideoController;
import la.xinghui.hailuo.videoplayer.player.PlaySpeedPopup;
import la.xinghui.hailuo.videoplayer.utils.DisplayUtils;
import la.xinghui.hailuo.videoplayer.widget.MarqueeTextView;
import la.xinghui.hailuo.videoplayer.widget.PlayProgressTipsView;

public class PlayBackVideoController extends GestureVideoController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    protected ImageView downloadButton;
    protected ImageView shareButton;
    protected ImageView viewPptButton;
    protected ImageView allowBackgroundButton;
    protected ImageView fullscreenButton;
    protected ImageView exitFullscreenButton;
    protected View bottomContainer;
    protected View topContainer;
    protected SeekBar seekBar;
    protected TextView totalTimeView;
    protected TextView currTimeView;
    private ImageView nextButton;

    /**
     * Both fade animations are loaded once in field initializers and reused by every container and
     * the progress strip, so starting one on a view can restart it on another.
     */
    private Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_in);
    private Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_out);

    /**
     * True while the user drags the seek bar, so that setProgress does not move the thumb under
     * the user's finger.
     */
    private boolean seeking;

    protected ImageView backButton;
    protected MarqueeTextView titleView;
    protected ImageView lockButton;
    /**
     * Captured in initView; the fullscreen layout methods change its height in place (96dp or
     * 48dp) instead of building new params.
     */
    private ViewGroup.LayoutParams topLayoutParams;
    private View loadingView;
    private ProgressBar bottomProgress;
    private ImageView playButton;
    private ImageView startPlayButton;
    public PlayBackVideoController(@NonNull Context context) {
        this(context, null);
    }

    public PlayBackVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public  boolean allowPlayInBackground = false;
    private VideoPlayList playList;

    /**
     * Read by updateActionButtons to decide whether the PPT button looks enabled.
     */
    public boolean materialVisible =  true;
    /**
     * Set by setFullscreen and checked by onClick; it is separate from mediaPlayer.isFullScreen(),
     * which the other methods consult.
     */
    public boolean isFullscreen = false;
    private LPlayerJoinMembershipView joinMembershipView;
    private LPlayerPlayCompletedView playCompletedView;
    private LPlayerRecommendView recommendView;
    private LPlayerPlayStatusView playStatusView;
    private tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener completionListener;

    private PlayProgressTipsView progressTipsView;
    private ImageView posterView;
    private List<FurtherReadingView> extensionReadings;
    /**
     * Math.random() is in [0,1), so the floored index lies in 0..size-1; for example, size 3 and a
     * random value of 0.7 give 2.1, which becomes index 2. Returns null for a null or empty list,
     * which makes the caller show the plain completed view.
     */
    private FurtherReadingView pickRandomReading() {
        if (extensionReadings == null || extensionReadings.isEmpty()) {
            return null;
        }
        int index = (int)(Math.random() * extensionReadings.size());
        return extensionReadings.get(index);
    }

    /**
     * In fullscreen, hides both bars and the speed popup with the fade-out animation; hide() uses
     * it only when the controller is not locked.
     */
    private void hideTopContainer() {
        topContainer.setVisibility(View.GONE);
        topContainer.startAnimation(fadeOutAnimation);
        hideBottomContainer();
        speedPopup.dismiss();
    }

    private View.OnClickListener downloadListener;

    private void onDownloadClick(View v) {
        if (downloadListener != null) {
            downloadListener.onClick(v);
        }
    }

    /**
     * Flips the flag, saves it for the current user under the ALLOW_VIDEO_PLAY_BG preference key,
     * shows a toast naming the new setting and swaps the icon. setAllowPlayInBackground changes
     * the icon but does not save the flag.
     */
    private void onAllowBackgroundClick(View v) {
        allowPlayInBackground = !allowPlayInBackground;
        AppPreferences.ofCurrentUser(getContext()).putBoolean("ALLOW_VIDEO_PLAY_BG", allowPlayInBackground);
        if (allowPlayInBackground) {
            ToastUtils.showToast(getContext(), "已开启后台播放");
        } else {
            ToastUtils.showToast(getContext(), "已关闭后台播放");
        }
        allowBackgroundButton.setImageResource(allowPlayInBackground ? R.drawable.ic_allow_background : R.drawable.ic_disallow_background);
    }
    /**
     * Reads playIndex after nextVideo() returns and passes playIndex + 1 as the chapter index.
     * Nothing happens without a listener, without a playlist, or when there is no next video.
     */
    private void onNextClick(View v) {
        if (selectedVideoListener != null && playList != null) {
            VideoView video = playList.nextVideo();
            if (video != null) {
                selectedVideoListener.onChapterSelected(video, playList.playIndex + 1);
            }
        }
    }

    private void onPlayCompletedRetry(View v) {
        restartPlayback();
    }

    private View.OnClickListener shareListener;
    private void onPlayCompletedShare(View v) {
        if (shareListener != null) {
            shareListener.onClick(v);
        }
    }

    private void onRecommendRetry(View v) {
        restartPlayback();

    }

    private void onRecommendShare(View v) {
        if (shareListener != null) {
            shareListener.onClick(v);
        }
    }

    /**
     * Target of the progress tips view, which asks the player to jump to a position it reports.
     */
    private void onSeekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }


    private PlaySpeedPopup speedPopup;

    protected TextView playSpeedView;

    /**
     * Updates the label, the player speed and the inherited playSpeed field together so that all
     * three agree.
     */
    private void onSpeedChanged(float speed, String speedTag) {
        playSpeedView.setText(speedTag);
        mediaPlayer.setPlaySpeed(speed);
        playSpeed = speed;
    }

    private void onErrorRetry(View v) {
        retryPlayback();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.controller_play_back_gesture;
    }

    @Override
    protected void initView() {
        super.initView();
        exitFullscreenButton = controllerView.findViewById(R.id.exit_fullscreen);
        downloadButton = controllerView.findViewById(R.id.download);
        downloadButton.setOnClickListener(v -> onDownloadClick(v));

        shareButton = controllerView.findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        viewPptButton = controllerView.findViewById(R.id.view_ppt);
        viewPptButton.setOnClickListener(this);

        allowBackgroundButton = controllerView.findViewById(R.id.allow_background);
        allowBackgroundButton.setOnClickListener(v -> onAllowBackgroundClick(v));

        fullscreenButton = controllerView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        exitFullscreenButton.setOnClickListener(this);

        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topContainer = controllerView.findViewById(R.id.top_container);
        topLayoutParams = topContainer.getLayoutParams();
        seekBar = controllerView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = controllerView.findViewById(R.id.total_time);
        currTimeView = controllerView.findViewById(R.id.curr_time);
        nextButton = controllerView.findViewById(R.id.next);
        nextButton.setOnClickListener(v -> onNextClick(v));
        joinMembershipView = controllerView.findViewById(R.id.play_join_membership);
        playCompletedView = controllerView.findViewById(R.id.play_completed);
        playCompletedView.setOnRetryListener(v -> onPlayCompletedRetry(v));
        playCompletedView.setOnShareListener(v -> onPlayCompletedShare(v));
        recommendView = controllerView.findViewById(R.id.play_completed_recommend);
        recommendView.setOnRetryListener(v -> onRecommendRetry(v));
        recommendView.setOnShareListener(v -> onRecommendShare(v));
        playStatusView = controllerView.findViewById(R.id.play_status);
        progressTipsView = controllerView.findViewById(R.id.play_progress_tips);
        progressTipsView.setOnSeekToListener(position -> onSeekTo(position));
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        lockButton = controllerView.findViewById(R.id.lock);
        lockButton.setOnClickListener(this);
        posterView = controllerView.findViewById(R.id.iv_poster);
        playButton = controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        startPlayButton = controllerView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);
        loadingView = controllerView.findViewById(R.id.loading);
        bottomProgress = controllerView.findViewById(R.id.bottom_progress);
        titleView = controllerView.findViewById(R.id.title);
        playSpeedView = controllerView.findViewById(R.id.play_speed_view);
        speedPopup = new PlaySpeedPopup(getContext(), (speed, speedTag) -> onSpeedChanged(speed, speedTag));
        // Starts the label from the popup's current speed so the label and the popup agree before
        // any change.
        playSpeedView.setText(speedPopup.getSpeedLabel());
        playSpeedView.setOnClickListener(this);
    }

    /**
     * Puts the controller into a pre-play look. The background, PPT and download buttons are
     * disabled. Lock is cleared both locally and on the player. Both progress bars are zeroed. The
     * completion views are hidden, and the poster and membership prompt are shown. Only the top
     * bar stays visible.
     */
    public void resetForReplay() {
        setButtonEnabled(allowBackgroundButton, false);
        setButtonEnabled(viewPptButton, false);
        setButtonEnabled(downloadButton, false);
        isLocked = false;
        lockButton.setSelected(false);
        mediaPlayer.setLock(false);
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        playCompletedView.setVisibility(View.GONE);
        recommendView.setVisibility(GONE);
        bottomProgress.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        startPlayButton.setVisibility(View.GONE);
        posterView.setVisibility(View.VISIBLE);
        joinMembershipView.setVisibility(View.VISIBLE);
        showTopOnly();

    }

    public ImageView getPosterView() {
        return posterView;
    }

    protected void showBottomProgress() {
        bottomProgress.setVisibility(View.VISIBLE);
        bottomProgress.startAnimation(fadeInAnimation);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls are shown and a lock tip is toasted, so the
        // user must unlock first.
        if(isLocked) {
            show();
            Toast.makeText(getContext(), R.string.lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        // In fullscreen, back forces portrait, calls toggleControls on the player and switches the
        // layout to normal, and the press is consumed. Otherwise the base class decides.
        if (mediaPlayer.isFullScreen()) {
            Activity activity = DisplayUtils.getActivity(getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.toggleControls();
            setPlayerState(PLAYER_NORMAL);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    protected void showBottomContainer() {
        bottomContainer.setVisibility(View.VISIBLE);
        bottomContainer.startAnimation(fadeInAnimation);
    }

    @Override
    protected int setProgress() {
        if (mediaPlayer == null || seeking || isLive) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Scales the position to the seek bar range. For example, position 30000, duration
                // 120000 and max 1000 give 250, and the strip gets the same value. With an unknown
                // duration of 0 or less, the bar is disabled instead of dividing by zero.
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgress.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // A buffer of 95% or more fills the secondary bar completely. Below that, the percent
            // times 10 is used; with a max of 1000, 50% gives 500.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTimeView != null)
            totalTimeView.setText(stringForTime(duration));
        if (currTimeView != null)
            currTimeView.setText(stringForTime(position));

        return position;
    }
    /**
     * Leaves only the top bar visible and cancels any pending auto-hide, so the bar stays until
     * something else hides it.
     */
    private void showTopOnly() {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.GONE);
        removeCallbacks(fadeOutRunnable);
    }

    protected void hideBottomProgress() {
        bottomProgress.setVisibility(View.GONE);
        bottomProgress.startAnimation(fadeOutAnimation);
    }

    protected void hideBottomContainer() {
        bottomContainer.setVisibility(View.GONE);
        bottomContainer.startAnimation(fadeOutAnimation);
    }

    protected void hideLockButton() {
        lockButton.setVisibility(View.GONE);
    }

    @Override
    public void hide() {
        if (isShowing) {
            if (mediaPlayer.isFullScreen()) {
                hideLockButton();
                if (!isLocked) {
                    hideTopContainer();
                }
            } else {
                topContainer.setVisibility(View.GONE);
                hideBottomContainer();
                speedPopup.dismiss();
            }
            if (!isLive && !isLocked) {
                showBottomProgress();
            }
            isShowing = false;
        }
    }

    @Override
    public void show() {
        // Uses the inherited default timeout, so the controls fade out again after that delay.
        showControls(defaultTimeout);
    }

    public void setOnCompletionListener(tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Runs on playback completion. It returns the controller to a stopped, unlocked look with
     * progress updates and auto-hide stopped. Without a playlist it reports completion and shows
     * the end screen. With a playlist it tries the next video.
     */
    protected void resetAfterPlaylistEnd() {
        showTopOnly();
        removeCallbacks(progressRunnable);
        stopFadeOut();
        joinMembershipView.setVisibility(View.GONE);
        playButton.setSelected(false);
        startPlayButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        posterView.setVisibility(VISIBLE);
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
        isLocked = false;
        mediaPlayer.setLock(false);
        playStatusView.setVisibility(GONE);
        lockButton.setSelected(false);
        if (playList == null) {
            if (completionListener != null) {
                completionListener.onCompletion(null);
            }
            showRecommendOrCompleted();
        } else {
            VideoView video = playList.nextVideo();
            playVideoOrFinish(video, playList.playIndex + 1);
        }
    }

    /**
     * A null video means the playlist is finished, so the completion listener gets null and the
     * end screen is shown. Otherwise the host is asked to play the video at the given index.
     */
    private void playVideoOrFinish(VideoView video, int index) {
        if (video == null) {
            if (completionListener != null) {
                completionListener.onCompletion(null);
            }
            showRecommendOrCompleted();
        } else {
            if (selectedVideoListener != null) {
                selectedVideoListener.onChapterSelected(video, index);
            }
        }
    }


    public void setPlayList(VideoPlayList playList) {
        this.playList = playList;
    }
    /**
     * Like resetForReplay, but share stays enabled, the membership prompt is left alone, and a
     * fixed text status tells the user the video is unavailable.
     */
    public void showOffShelf() {
        setButtonEnabled(shareButton, true);
        setButtonEnabled(allowBackgroundButton, false);
        setButtonEnabled(viewPptButton, false);
        setButtonEnabled(downloadButton, false);
        isLocked = false;
        lockButton.setSelected(false);
        mediaPlayer.setLock(false);
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        playCompletedView.setVisibility(View.GONE);
        recommendView.setVisibility(GONE);
        bottomProgress.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        startPlayButton.setVisibility(View.GONE);
        posterView.setVisibility(View.VISIBLE);
        playStatusView.showTextStatus("该视频已下架");
        showTopOnly();
    }
    /**
     * Leaves only the background-play button usable; share, PPT and download are drawn disabled
     * and made unclickable.
     */
    public void showBackgroundOnlyControls() {
        setButtonEnabled(allowBackgroundButton, true);
        setButtonEnabled(shareButton, false);
        setButtonEnabled(viewPptButton,false);
        setButtonEnabled(downloadButton, false);
    }

    /**
     * Stopped, unlocked look like resetAfterPlaylistEnd, plus an image status message. Download is
     * tinted as disabled but stays clickable because showDisabled is true.
     */
    public void showDownloadingStatus() {
        showTopOnly();
        removeCallbacks(progressRunnable);
        stopFadeOut();
        playButton.setSelected(false);
        startPlayButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        posterView.setVisibility(VISIBLE);
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
        isLocked = false;
        mediaPlayer.setLock(false);
        playStatusView.setVisibility(GONE);
        lockButton.setSelected(false);
        setButtonEnabled(allowBackgroundButton, false);
        setDownloadEnabled(false, true);
        playStatusView.showImageStatus("课堂回放生成中，请稍后查看...", getResources().getDrawable(2131231823));
    }

    /**
     * Despite its name, this makes the lock button visible; it is called when the controls appear
     * in fullscreen.
     */
    protected void hideLockedControls() {
        lockButton.setVisibility(View.VISIBLE);
    }

    /**
     * The button is enabled only when a playlist is set and nextVideo() returns a video.
     */
    public void updateNextButton() {
        if (playList == null) {
            setButtonEnabled(nextButton, false);
        } else {
            if (playList.nextVideo() != null) {
                setButtonEnabled(nextButton, true);
            } else {
                setButtonEnabled(nextButton, false);
            }
        }
    }

    public void setExtensionReadings(List<FurtherReadingView> extensionReadings) {
        this.extensionReadings = extensionReadings;
    }

    /**
     * Hides the lock button so the end screen cannot be locked over. With no reading available,
     * the bottom bar is hidden and the completed view is shown. Otherwise one random reading is
     * bound into the recommendation view.
     */
    private void showRecommendOrCompleted() {
        lockButton.setVisibility(GONE);
        FurtherReadingView recommendReading = pickRandomReading();
        if (recommendReading == null) {
            bottomContainer.setVisibility(GONE);
            playCompletedView.setVisibility(VISIBLE);
            recommendView.setVisibility(GONE);
        } else {
            playCompletedView.setVisibility(GONE);
            recommendView.bindReading(recommendReading);
            recommendView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the loading spinner and both bars, then seeks to 0 so the same video plays again from
     * the start.
     */
    public void restartPlayback() {
        loadingView.setVisibility(View.VISIBLE);
        showControlsAnimated();
        mediaPlayer.seekTo(0L);
    }

    private void showControlsAnimated() {
        showBottomContainer();
        topContainer.setVisibility(View.VISIBLE);
        topContainer.startAnimation(fadeInAnimation);
    }

    public void retryPlayback() {
        showControlsAnimated();
        mediaPlayer.retry();
    }

    /**
     * Only the first call while hidden changes visibility. In fullscreen the lock button appears,
     * and the bars appear only when unlocked. Every call restarts the auto-hide timer, and a
     * timeout of 0 keeps the controls up until hidden explicitly.
     */
    private void showControls(int timeout) {
        if(!isShowing) {
            if(mediaPlayer.isFullScreen()) {
                hideLockedControls();
                if(!isLocked) {
                    showControlsAnimated();
                }
            } else {
                topContainer.setVisibility(View.VISIBLE);
                topContainer.startAnimation(fadeInAnimation);
                showBottomContainer();
            }
            // The thin strip gives way to the full bars, except when locked or live.
            if(!isLocked && !isLive) {
                hideBottomProgress();
            }
            isShowing = true;
        }
        removeCallbacks(fadeOutRunnable);
        if(timeout != 0) {
            postDelayed(fadeOutRunnable, timeout);
        }
    }

    @Override
    public void showSeekTips(long type) {
        progressTipsView.setSeekTo(type);
        progressTipsView.show();
    }

    @Override
    public void showStatusView(String message, String actionText, View.OnClickListener listener) {
        showTopOnly();
        removeCallbacks(progressRunnable);
        stopFadeOut();
        playButton.setSelected(false);
        startPlayButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        posterView.setVisibility(VISIBLE);
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
        isLocked = false;
        mediaPlayer.setLock(false);
        lockButton.setSelected(false);
        playStatusView.showActionStatus(message, actionText, listener);
    }

    /**
     * Unlocking first clears isShowing so that show() takes its full path and reveals the bars.
     * Locking calls hide() before setting isLocked, so hide() still takes its unlocked path and
     * removes the bars. Gestures are disabled while locked, and the new lock state is passed to
     * the player.
     */
    private void toggleLock() {
        if (isLocked) {
            isLocked = false;
            isShowing = false;
            gestureEnabled = true;
            show();
            lockButton.setSelected(false);
            Toast.makeText(getContext(), R.string.unlocked, Toast.LENGTH_SHORT).show();
        } else {
            hide();
            isLocked = true;
            gestureEnabled = false;
            lockButton.setSelected(true);
            Toast.makeText(getContext(), R.string.locked, Toast.LENGTH_SHORT).show();
        }
        mediaPlayer.setLock(isLocked);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private ChapterSelectListener selectedVideoListener;

    @Override
    public void hideSeekTips() {
        progressTipsView.hideImmediately();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // When the isFullscreen flag is set, the fullscreen buttons call togglePlayPause.
        // Otherwise they call the inherited fullscreen toggle.
        if (i == R.id.fullscreen || i == R.id.exit_fullscreen) {
            if (isFullscreen) {
                togglePlayPause();
            } else {
                doStartStopFullScreen();
            }
        } else if (i == R.id.back) {
            // The back button follows the same branch as the fullscreen buttons while the player
            // is fullscreen. Outside fullscreen it asks the host to finish.
            if(mediaPlayer.isFullScreen()) {
                if (isFullscreen) {
                    togglePlayPause();
                } else {
                    doStartStopFullScreen();
                }
            } else {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        } else if (i == R.id.lock) {
            toggleLock();
        } else if (i == R.id.iv_play || i == R.id.start_play) {
            doPauseResume();
        } else if (i == R.id.play_speed_view) {
            // Shows the controls first so the popup opens over a visible bar and the auto-hide
            // timer restarts.
            show();
            speedPopup.show(playSpeedView);
        } else if (i == R.id.share) {
            if (shareListener != null) {
                shareListener.onClick(v);
            }
        } else if (i == R.id.view_ppt) {
            if (viewPptListener != null) {
                viewPptListener.onClick(v);
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void togglePlayPause() {
        if (mediaPlayer.isFullScreen()) {
            mediaPlayer.toggleControls();
        } else {
            mediaPlayer.stopPlayback();
        }
    }
    private View.OnClickListener viewPptListener;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the time label; programmatic updates from setProgress are ignored
        // here.
        if (!fromUser) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        // Uses long arithmetic because duration is long; for example, duration 600000, progress
        // 500 and max 1000 give 300000 ms.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (currTimeView != null)
            currTimeView.setText(stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops periodic progress updates and auto-hide, so neither the thumb nor the bars move or
        // vanish during the drag.
        seeking = true;
        removeCallbacks(progressRunnable);
        removeCallbacks(fadeOutRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        // The same scaling as in onProgressChanged. The seek is committed only when the drag ends.
        // Then updates resume and the controls stay visible for the default timeout.
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        mediaPlayer.seekTo((int) newPosition);
        seeking = false;
        post(progressRunnable);
        show();
    }

    @Override
    protected void onPositionSlide(float percent) {
        // Live streams cannot be seeked, so horizontal slide gestures are turned off by clearing
        // changePosition.
        if (isLive) {
            changePosition = false;
        } else {
            super.onPositionSlide(percent);
        }
    }

    protected void enterFullscreenLayout() {
        // Does nothing while locked, so the locked layout is kept. Otherwise gestures, the next
        // button, the back button, the title and a 96dp top bar are turned on. The lock button
        // appears only if the controls are currently showing.
        if(isLocked) return;
        gestureEnabled = true;
        if (!isLive) {
            playSpeedView.setVisibility(VISIBLE);
        }
        nextButton.setVisibility(VISIBLE);
        fullscreenButton.setSelected(true);
        exitFullscreenButton.setSelected(true);
        if (topLayoutParams != null)
            topLayoutParams.height = DisplayUtils.dp2px(getContext(), 96);
        backButton.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        if (isShowing) {
            hideLockedControls();
            topContainer.setVisibility(View.VISIBLE);
        } else {
            hideLockButton();
        }
    }


    protected void exitFullscreenLayout() {
        // The back button is made visible before the lock check, so it appears even when the rest
        // of the layout change is skipped.
        backButton.setVisibility(VISIBLE);
        if(isLocked) return;
        // The controller is reset to fill its parent, and the top bar returns to 48dp. The next,
        // lock and title views are hidden in the normal layout.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureEnabled = true;
        fullscreenButton.setSelected(false);
        exitFullscreenButton.setSelected(false);
        nextButton.setVisibility(GONE);
        if (!isLive) {
            playSpeedView.setVisibility(VISIBLE);
        }
        lockButton.setVisibility(GONE);
        titleView.setVisibility(GONE);
        if (topLayoutParams != null)
            topLayoutParams.height = DisplayUtils.dp2px(getContext(), 48);
    }

    /**
     * 设置是否全面屏
     *
     * @param isFullscreen
     */
    public void setFullscreen(boolean isFullscreen) {
        // Only one of the two fullscreen buttons is visible at a time, and onClick treats both ids
        // the same way.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            fullscreenButton.setVisibility(GONE);
            exitFullscreenButton.setVisibility(VISIBLE);
        } else {
            fullscreenButton.setVisibility(VISIBLE);
            exitFullscreenButton.setVisibility(GONE);
        }
    }

    /**
     * 视频标题
     */
    public void setTitle(String title) {
        // A null title keeps the previous text.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置播放状态
     *
     * @param playState
     */
    @Override
    public void setPlayState(int playState) {
        // The state is stored before the switch so base-class code sees the new value even if a
        // branch calls back into it.
        currentPlayState = playState;
        switch (playState) {
            // Idle means nothing is loaded. All overlays and progress are cleared, lock is reset,
            // and the poster and big start button are shown.
            case STATE_IDLE:
                stopFadeOut();
                hide();
                isLocked = false;
                lockButton.setSelected(false);
                mediaPlayer.setLock(false);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                playCompletedView.setVisibility(GONE);
                recommendView.setVisibility(GONE);
                playStatusView.setVisibility(GONE);
                joinMembershipView.setVisibility(GONE);
                bottomProgress.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.VISIBLE);
                posterView.setVisibility(View.VISIBLE);
                break;
            case STATE_PREPARING:
                playCompletedView.setVisibility(GONE);
                recommendView.setVisibility(GONE);
                playStatusView.setVisibility(GONE);
                joinMembershipView.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_PREPARED:
                if (!isLive) {
                    bottomProgress.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.GONE);
                break;
            case STATE_PLAYING:
                // Removing before posting keeps a single progress update loop, however many times
                // playing or buffered is reported.
                removeCallbacks(progressRunnable);
                post(progressRunnable);
                startFadeOut();
                playButton.setSelected(true);
                loadingView.setVisibility(View.GONE);
                playCompletedView.setVisibility(GONE);
                recommendView.setVisibility(GONE);
                playStatusView.setVisibility(GONE);
                joinMembershipView.setVisibility(GONE);
                posterView.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.GONE);
                break;
            case STATE_PAUSED:
                stopFadeOut();
                playButton.setSelected(false);
                // The big start button appears only while the bars are hidden, so it does not
                // overlap the visible play button.
                if (isShowing) {
                    startPlayButton.setVisibility(View.GONE);
                } else {
                    startPlayButton.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_PLAYBACK_COMPLETED:
                resetAfterPlaylistEnd();
                break;
            case STATE_BUFFERING:
                playCompletedView.setVisibility(GONE);
                recommendView.setVisibility(GONE);
                playStatusView.setVisibility(GONE);
                joinMembershipView.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                posterView.setVisibility(GONE);
                loadingView.setVisibility(View.VISIBLE);
                // After a buffering update, the play button mirrors whether the player is actually
                // playing.
                playButton.setSelected(mediaPlayer != null && mediaPlayer.isPlaying());
                break;
            case STATE_BUFFERED:
                removeCallbacks(progressRunnable);
                post(progressRunnable);
                posterView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.GONE);
                playButton.setSelected(mediaPlayer != null && mediaPlayer.isPlaying());
                break;
            case STATE_ERROR:
                // Shows the error message with a retry action that calls retryPlayback, which
                // shows the bars and calls retry on the player.
                showStatusView(getResources().getString(R.string.error2_message),getResources().getString(R.string.retry2), v -> onErrorRetry(v));
                stopFadeOut();
                startPlayButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置播放器状态：普通或全屏
     *
     * @param playerState
     */
    @Override
    public void setPlayerState(int playerState) {
        switch (playerState) {
            case PLAYER_NORMAL:
                exitFullscreenLayout();
                break;
            case PLAYER_FULL_SCREEN:
                enterFullscreenLayout();
                break;
        }
    }

    public void setMaterialVisible(boolean visible) {
        materialVisible = visible;
    }

    public void updateActionButtons(boolean hasPPT) {
        // When materials are hidden, the PPT button is drawn disabled but made clickable again, so
        // taps still reach the view-PPT listener.
        if (materialVisible) {
            setButtonEnabled(viewPptButton, true);
        } else {
            setButtonEnabled(viewPptButton,false);
            viewPptButton.setClickable(true);
        }
        setButtonEnabled(allowBackgroundButton, true);
        // Download looks enabled only when hasPPT is true, but it stays clickable either way
        // because showDisabled is true.
        setDownloadEnabled(hasPPT, true);
        setButtonEnabled(shareButton, true);
    }

    /**
     * Enabled clears any tint. Disabled tints the icon and leaves clickability to showDisabled, so
     * a greyed button can still react to taps.
     */
    public void setDownloadEnabled(boolean enabled, boolean showDisabled) {
        if (enabled) {
            downloadButton.setClickable(true);
            downloadButton.getDrawable().setTintList(null);
        } else {
            downloadButton.setClickable(showDisabled);
            downloadButton.getDrawable().setTint(getResources().getColor(R.color.black30));
        }
    }

    /**
     * Disabled buttons get a translucent black tint and ignore clicks; enabling clears the tint
     * list to restore the drawable's own colors.
     */
    public void setButtonEnabled(ImageView button, boolean enabled) {
        if (enabled) {
            button.setClickable(true);
            button.getDrawable().setTintList(null);
        } else {
            button.setClickable(false);
            button.getDrawable().setTint(getResources().getColor(R.color.black30));
        }
    }


    public void setAllowPlayInBackground(boolean allowPlayInBackground) {
        this.allowPlayInBackground = allowPlayInBackground;
        allowBackgroundButton.setImageResource(allowPlayInBackground ? R.drawable.ic_allow_background : R.drawable.ic_disallow_background);
    }

    public void setOnDownloadListener(View.OnClickListener listener) {
        downloadListener = listener;
    }

    public void setOnSelectedVideoListener(ChapterSelectListener listener) {
        selectedVideoListener = listener;
    }

    public void setOnShareListener(View.OnClickListener listener) {
        shareListener = listener;
    }

    public void setOnViewPptListener(View.OnClickListener listener) {
        viewPptListener = listener;
    }

    /**
     * For live streams the seek bar, time labels and speed label become invisible rather than
     * gone, so they keep their space in the bar. Going back to non-live shows them again, except
     * the speed label, which only the fullscreen layout methods restore.
     */
    public void setLive(boolean live) {
        this.isLive = live;
        if (live) {
            bottomProgress.setVisibility(GONE);
            seekBar.setVisibility(INVISIBLE);
            currTimeView.setVisibility(INVISIBLE);
            totalTimeView.setVisibility(INVISIBLE);
            playSpeedView.setVisibility(INVISIBLE);
        } else {
            bottomProgress.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            currTimeView.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);
        }
    }
}
