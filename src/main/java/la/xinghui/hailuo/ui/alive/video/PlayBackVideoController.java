/*
 * Drives the on-screen controls of a gesture-enabled video player. setPlayState and setPlayerState
 * receive numeric play and full-screen states and map each one to which overlays, buttons and
 * progress bars are visible. show and hide use isShowing and isLocked to decide whether the top
 * and bottom bars, only the lock button, or only the thin bottom progress bar appear, and show
 * schedules the inherited fadeOutRunnable after a timeout. setProgress maps the player's position
 * and buffer onto the seek bar. While the user drags, isSeeking stops those updates until the seek
 * is applied. Click handlers either act on the player directly or forward to listeners the host
 * sets.
 */
package la.xinghui.hailuo.ui.alive.video;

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

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.videoplayer.controller.GestureVideoController;
import la.xinghui.hailuo.videoplayer.player.PlaySpeedPopup;
import la.xinghui.hailuo.videoplayer.widget.MarqueeTextView;
import la.xinghui.hailuo.videoplayer.widget.PlayProgressTipsView;

public class PlayBackVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected View bottomContainer;
    protected View topContainer;
    protected SeekBar seekBar;
    protected ImageView fullscreenButton;
    protected TextView currentTimeView;
    protected TextView totalTimeView, playSpeedView;
    private ImageView nextButton;
    protected ImageView backButton;

    private ImageView playButton;
    private PlaySpeedPopup playSpeedPopup;
    private ImageView startPlayButton;
    protected ImageView lockButton;

    //底部进度条
    private ProgressBar bottomProgressBar;
    //加载指示器
    private View loadingView;


    protected MarqueeTextView titleView;

    /**
     * Each animation is loaded once, and the same instance is started on the top bar, the bottom
     * bar and the bottom progress bar alike.
     */
    private Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_in);
    private Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_out);

    /**
     * This is the same LayoutParams object the top container holds, so changing its height resizes
     * the top bar: 96dp in full screen, 48dp otherwise.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * True while the user drags the seek bar. setProgress returns early while it is set, so
     * periodic updates don't move the thumb under the finger.
     */
    private boolean isSeeking;

    private tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener completionListener;

    private LPlayerPlayCompletedView completedView;
    private LPlayerPlayStatusView statusView;
    private PlayProgressTipsView progressTipsView;

    private ImageView posterView;
    private OnClickListener shareListener;
    protected ImageView shareButton;
    protected ImageView pptButton;


    public PlayBackVideoController(@NonNull Context context) {
        this(context, null);
    }

    public PlayBackVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tubb_controller;
    }



    protected ImageView downloadButton;
    private View.OnClickListener downloadListener;
    /**
     * Download clicks go to the listener from setOnDownloadListener, if one is set.
     */
    private void onDownloadClick(View view){
        if(downloadListener != null){
            downloadListener.onClick(view);
        }
    }
    /**
     * Flips the flag, saves it for the current user under ALLOW_VIDEO_PLAY_BG, shows a toast
     * naming the new state and swaps the button icon to match.
     */
    private void onAllowBackgroundClick(View view){
        allowPlayInBackground = !allowPlayInBackground;
        AppPreferences.ofCurrentUser(getContext()).putBoolean("ALLOW_VIDEO_PLAY_BG", allowPlayInBackground);
        if(allowPlayInBackground){
            ToastUtils.showToast(getContext(), "已开启后台播放");

        }else{
            ToastUtils.showToast(getContext(), "已关闭后台播放");
        }
        allowBackgroundButton.setImageResource((allowPlayInBackground? R.drawable.ic_allow_background:R.drawable.ic_disable_background));
    }
    private void onReplayClick(View view){
        replay();

    }
    private void onShareClick(View view){
        if(shareListener != null){
            shareListener.onClick(view);
        }
    }
    /**
     * A seek requested from the progress tips view; it is ignored when no player is attached.
     */
    private void onSeekTo(long position){
        if(mediaPlayer!=null){
            mediaPlayer.seekTo(position);
        }

    }
    /**
     * Called by the speed popup with the chosen rate and its display label; the rate is also kept
     * in playSpeed.
     */
    private void onSpeedChanged(float speed, String label){
        playSpeedView.setText(label);
        mediaPlayer.setPlaySpeed(speed);
        playSpeed = speed;
    }

    private void onRetryClick(View view){
        retryPlayback();
    }
    protected ImageView allowBackgroundButton;

    /**
     * Every view used by the other methods is looked up here, so setters such as
     * setAllowPlayInBackground and setLive depend on this having run.
     */
    @Override
    protected void initView() {
        super.initView();

        downloadButton = controllerView.findViewById(R.id.download_button);
        downloadButton.setOnClickListener((v)->onDownloadClick(v));

        shareButton = controllerView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        pptButton = controllerView.findViewById(R.id.view_ppt_button);
        pptButton.setOnClickListener(this);

        allowBackgroundButton = controllerView.findViewById(R.id.allow_background_play_button);
        allowBackgroundButton.setOnClickListener((v)->onAllowBackgroundClick(v));


        fullscreenButton = controllerView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topContainer = controllerView.findViewById(R.id.top_container);
        originalLayoutParams = topContainer.getLayoutParams();
        seekBar = controllerView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeView = controllerView.findViewById(R.id.total_time);
        currentTimeView = controllerView.findViewById(R.id.curr_time);
        nextButton = controllerView.findViewById(R.id.next_button);
        // The next button is hidden here and again on each full-screen enter or exit.
        nextButton.setVisibility(GONE);
        completedView = controllerView.findViewById(R.id.state_play_completed);
        // Retry on the completed overlay replays from position 0 through replay, while the error
        // state's action calls retryPlayback instead.
        completedView.setOnRetryListener((v)->onReplayClick(v));
        completedView.setOnShareListener((v)->onShareClick(v));
        statusView = controllerView.findViewById(R.id.state_error);
        progressTipsView = controllerView.findViewById(R.id.progress_tips_view);
        progressTipsView.setOnSeekToListener((t)->onSeekTo(t));
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        lockButton = controllerView.findViewById(R.id.lock);
        lockButton.setOnClickListener(this);
        posterView = controllerView.findViewById(R.id.poster_view);
        playButton = controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        startPlayButton = controllerView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);
        loadingView = controllerView.findViewById(R.id.loading);
        bottomProgressBar = controllerView.findViewById(R.id.bottom_progress);
        titleView = (MarqueeTextView) controllerView.findViewById(R.id.title);
        playSpeedView = controllerView.findViewById(R.id.play_speed_view);
        // The popup reports each choice back through onSpeedChanged, and its current label seeds
        // the speed text below.
        playSpeedPopup = new PlaySpeedPopup(getContext(),(speed, label)->onSpeedChanged(speed, label));

        playSpeedView.setText(playSpeedPopup.getSpeedLabel());
        playSpeedView.setOnClickListener(this);
    }

    /**
     * setAllowPlayInBackground also sets this and updates the icon, but it does not persist the
     * value or show a toast the way a button click does.
     */
    public boolean allowPlayInBackground = false;

    public void setAllowPlayInBackground(boolean allowPlayInBackground) {
        this.allowPlayInBackground = allowPlayInBackground;
        allowBackgroundButton.setImageResource((allowPlayInBackground? R.drawable.ic_allow_background:R.drawable.ic_disable_background));
    }

    public ImageView getPosterView(){
        return posterView;
    }

    /**
     * Each numeric state sets only the views it lists, and unlisted states leave everything
     * unchanged. For example, state 1 hides both overlays and shows the loading view, and a later
     * state 2 hides the loading view again.
     */
    @Override
    public void setPlayState(int playState) {
        this.currentPlayState = playState;
        switch (playState) {
            case 0: // 空闲
                // Idle fully resets: the lock is cleared on both controller and player, both bars
                // are zeroed and hidden, and the poster and start button are shown.
                stopFadeOut();
                hide();
                isLocked = false;
                lockButton.setSelected(false);
                mediaPlayer.setLock(false);
                bottomProgressBar.setProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                completedView.setVisibility(GONE);
                statusView.setVisibility(GONE);
                bottomProgressBar.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                startPlayButton.setVisibility(VISIBLE);
                posterView.setVisibility(VISIBLE);
                break;
            case 3: // 播放中
                // Removing before posting leaves at most one pending progressRunnable, so repeated
                // playing events don't queue duplicates.
                removeCallbacks(progressRunnable);
                post(progressRunnable);
                startFadeOut();
                playButton.setSelected(true);
                loadingView.setVisibility(GONE);
                completedView.setVisibility(GONE);
                statusView.setVisibility(GONE);
                posterView.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                break;
            case 4: // 暂停
                // Pausing calls stopFadeOut and shows the start button again, which resumes
                // playback through doPauseResume when tapped.
                stopFadeOut();
                playButton.setSelected(false);
                startPlayButton.setVisibility(VISIBLE);
                break;
            case 1: // 准备中
                completedView.setVisibility(GONE);
                statusView.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            case 2: // 准备完成
                loadingView.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                break;
            case -1: // 出错
                // showStatusView does the full reset; the start button stays hidden because the
                // status view's action takes its place.
                showStatusView(getResources().getString(R.string.error2_message), getResources().getString(R.string.retry2),(v)->onRetryClick(v));
                stopFadeOut();
                startPlayButton.setVisibility(GONE);
                break;
            case 6: // 缓冲中
                completedView.setVisibility(GONE);
                statusView.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                posterView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                // The play button reflects whether the player is playing right now, so buffering
                // after a pause keeps the paused look.
                playButton.setSelected(mediaPlayer != null && mediaPlayer.isPlaying());
                break;
            case 7: // 缓冲完成
                // After buffering, progress updates are re-posted the same way as in the playing
                // state.
                removeCallbacks(progressRunnable);
                post(progressRunnable);
                posterView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                playButton.setSelected(mediaPlayer != null && mediaPlayer.isPlaying());
                break;
            case 5: // 播放完成
                // Completion builds the replay layout in resetToIdle, which also notifies
                // completionListener.
                resetToIdle();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        // Player state 10 runs the exit-full-screen layout and 11 the enter layout; any other
        // value is ignored.
        if (playerState != 10) {
            if (playerState == 11) {
                onFullScreenEnter();
            }
        } else {
            onFullScreenExit();
        }
    }

    public void setOnCompletionListener(tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener listener){
        this.completionListener = listener;
    }
    public void setOnDownloadListener(View.OnClickListener listener){
        this.downloadListener = listener;
    }
    public void setOnShareListener(View.OnClickListener listener){
        this.shareListener = listener;
    }
    private View.OnClickListener pptListener;
    public void setOnViewPptListener(View.OnClickListener listener){
        this.pptListener = listener;

    }
    protected void hideLockButton(){
        lockButton.setVisibility(GONE);
    }
    protected void showLockButton(){
        lockButton.setVisibility(VISIBLE);
    }
    /**
     * Builds the completed layout: progress updates are cancelled, the lock is released, both bars
     * are zeroed and hidden, and only the poster and completed overlay remain. In full screen the
     * top bar stays visible and its auto-hide is cancelled.
     */
    protected void resetToIdle(){
        removeCallbacks(progressRunnable);
        if(mediaPlayer.isFullScreen()){
            showTopContainerOnly();
        }else{
            topContainer.setVisibility(GONE);
            removeCallbacks(fadeOutRunnable);
        }
        stopFadeOut();
        playButton.setSelected(false);
        startPlayButton.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        posterView.setVisibility(VISIBLE);
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
        bottomProgressBar.setVisibility(GONE);
        isLocked = false;
        mediaPlayer.setLock(false);
        completedView.setVisibility(View.VISIBLE);
        statusView.setVisibility(GONE);
        lockButton.setSelected(false);
        bottomContainer.setVisibility(GONE);
        if(completionListener != null){
            // The listener is passed null rather than a player instance.
            completionListener.onCompletion(null);
        }
    }

    @Override
    public void hide() {
        // Nothing happens unless the controls are showing. In full screen the lock button hides,
        // but while locked the top bar is left alone. Outside full screen both bars and the speed
        // popup are hidden. The thin bottom progress bar then takes their place, except for live
        // streams or while locked.
        if(isShowing){
            if(mediaPlayer.isFullScreen()){
                hideLockButton();
                if(!isLocked) {
                    hideTopContainer();
                }
            }else{
                topContainer.setVisibility(GONE);
                hideBottomContainer();
                playSpeedPopup.dismiss();
            }
            if(!isLive && !isLocked) {
                showBottomProgress();
            }
            isShowing = false;
        }
    }

    @Override
    public void hideSeekTips() {
        progressTipsView.hideImmediately();
    }

    /**
     * 显示底部进度条
     */
    protected void showBottomProgress() {
        bottomProgressBar.setVisibility(VISIBLE);
        bottomProgressBar.startAnimation(fadeInAnimation);
    }

    /**
     * 隐藏底部进度条
     */
    protected void hideBottomProgress() {
        bottomProgressBar.setVisibility(GONE);
        bottomProgressBar.startAnimation(fadeOutAnimation);
    }

    /**
     * 显示底部控制栏
     */
    protected void showBottomContainer() {
        bottomContainer.setVisibility(VISIBLE);
        bottomContainer.startAnimation(fadeInAnimation);
    }

    /**
     * 隐藏底部控制栏
     */
    protected void hideBottomContainer() {
        bottomContainer.setVisibility(GONE);
        bottomContainer.startAnimation(fadeOutAnimation);
    }

    /**
     * 隐藏标题栏和底部控制栏
     */
    private void hideTopContainer() {
        topContainer.setVisibility(GONE);
        topContainer.startAnimation(fadeOutAnimation);
        hideBottomContainer();
        playSpeedPopup.dismiss();
    }

    /**
     * Used by the completed and error layouts in full screen: it shows only the top bar and
     * cancels the auto-hide so the bar stays up.
     */
    private void showTopContainerOnly(){
        topContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        removeCallbacks(fadeOutRunnable);
    }

    private void showControls(){
        showBottomContainer();
        topContainer.setVisibility(VISIBLE);
        topContainer.startAnimation(fadeInAnimation);
    }

    /**
     * Unlocking clears isShowing before show(), because showControllerDelayed skips redrawing
     * controls it believes are already showing. Locking calls hide() before setting isLocked, so
     * hide still sees the unlocked state and removes both bars. Gestures stay disabled until
     * unlock, and the player is given the final lock state at the end.
     */
    private void toggleLock(){
        if(isLocked){
            isLocked = false;
            isShowing = false;
            gestureEnabled = true;
            show();
            lockButton.setSelected(false);
            Toast.makeText(getContext(),R.string.unlocked, Toast.LENGTH_SHORT).show();
        }else {
            hide();
            isLocked = true;
            gestureEnabled = false;
            lockButton.setSelected(true);
            Toast.makeText(getContext(),R.string.locked, Toast.LENGTH_SHORT).show();
        }
        mediaPlayer.setLock(isLocked);
    }
    /**
     * 显示控制器
     */
    @Override
    public void show() {
        showControllerDelayed(defaultTimeout);
    }
    /**
     * 显示控制器
     * @param timeout 不为0时延迟timeout毫秒后隐藏控制器
     */
    private void showControllerDelayed(int timeout){
        // Even when the controls are already showing, the pending hide is cancelled and
        // rescheduled below, so each call extends visibility by the full timeout. In full screen
        // while locked, only the lock button appears.
        if(!isShowing) {
            if(mediaPlayer.isFullScreen()) {
                showLockButton();
                if(!isLocked) {
                    showControls();
                }
            }else{
                topContainer.setVisibility(VISIBLE);
                topContainer.startAnimation(fadeInAnimation);
                showBottomContainer();
            }
            if(!isLocked && !isLive) {
                hideBottomProgress();
            }
            isShowing = true;
        }
        removeCallbacks(fadeOutRunnable);
        if(timeout != 0){
            postDelayed(fadeOutRunnable,timeout);
        }

    }



    /**
     * The back button is hidden even when locked, but a locked controller otherwise keeps its
     * full-screen layout and gestures. Unlocked, it gets match-parent FrameLayout parameters, and
     * the lock button and title are hidden.
     */
    protected void onFullScreenExit(){
        backButton.setVisibility(GONE);
        if(isLocked){
            return;
        }
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureEnabled = true;
        fullscreenButton.setSelected(false);
        nextButton.setVisibility(GONE);
        playSpeedView.setVisibility(VISIBLE);
        lockButton.setVisibility(GONE);
        titleView.setVisibility(GONE);
        if (originalLayoutParams != null) {
            originalLayoutParams.height = la.xinghui.hailuo.videoplayer.utils.DisplayUtils.dp2px(getContext(), 48.0F);
        }
    }

    protected void onFullScreenEnter(){
        // When unlocked, the speed control is shown only for non-live playback. The lock button is
        // shown only if the controls are showing, so it doesn't appear over a hidden controller.
        if(isLocked){
            //上锁时什么都不处理
            return;
        }

        gestureEnabled = true;
        if(!isLive) {
            playSpeedView.setVisibility(VISIBLE);
        }

        nextButton.setVisibility(GONE);
        fullscreenButton.setSelected(true);
        if (originalLayoutParams != null) {
            originalLayoutParams.height = la.xinghui.hailuo.videoplayer.utils.DisplayUtils.dp2px(getContext(), 96.0F);
        }
        if(isShowing) {
            showLockButton();
            topContainer.setVisibility(VISIBLE);
        }else{
            hideLockButton();
        }
        backButton.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
    }

    /**
     * 返回键处理：上锁时提示，全屏时退出全屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onBackPressed() {
        if (isLocked) {
            //上锁时只显示控制器并提示
            show();
            Toast toast = Toast.makeText(getContext(), R.string.lock_tip, Toast.LENGTH_SHORT);
            toast.show();
            return true;
        }
        if (mediaPlayer.isFullScreen()) {
            Activity activity = la.xinghui.hailuo.videoplayer.utils.DisplayUtils.getActivity(getContext());
            // Orientation is forced back to portrait, then setPlayerState(10) applies the
            // exit-full-screen layout at once; returning true consumes the back press.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.toggleControls();
            setPlayerState(10);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 进度更新
     */
    @Override
    protected int setProgress() {
        // Returns the current position, or 0 without touching any view when there is no player, a
        // drag is in progress or the stream is live. Example: position 30000, duration 120000 and
        // a bar max of 1000 give 30000 / 120000 × 1000 = 250 on both bars. A duration of 0 or less
        // disables the seek bar instead.
        if (mediaPlayer == null || isSeeking || isLive) return 0;
        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                //按视频时长计算seekBar进度
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgressBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            // The buffer percentage is scaled by 10, so 40 becomes secondary progress 400; from 95
            // upward, both bars are filled to their max.
            int percent = mediaPlayer.getBufferPercentage();
            if (percent >= 95) {
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgressBar.setSecondaryProgress(bottomProgressBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgressBar.setSecondaryProgress(percent * 10);
            }
        }
        if (totalTimeView != null)
            totalTimeView.setText(stringForTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(stringForTime(position));
        return position;
    }

    @Override
    public void showSeekTips(long newPosition) {
        progressTipsView.setSeekTo(newPosition);
        progressTipsView.show();
    }

    @Override
    public void showStatusView(String message, String actionText, View.OnClickListener onClickListener) {
        // Resets like resetToIdle but leaves the completed overlay untouched and does not call
        // completionListener. The status overlay then shows the message with a single action.
        removeCallbacks(progressRunnable);
        if(mediaPlayer.isFullScreen()){
            showTopContainerOnly();
        }else{
            topContainer.setVisibility(GONE);
        }

        stopFadeOut();
        playButton.setSelected(false);
        startPlayButton.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        posterView.setVisibility(VISIBLE);
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
        bottomProgressBar.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        isLocked = false;
        mediaPlayer.setLock(false);
        lockButton.setSelected(false);
        statusView.showStatus(message, actionText, onClickListener);
    }

    public void setTitle(String title) {
        if(titleView == null || title == null){
            return;
        }
        titleView.setText(title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The back button leaves full screen when in it, and otherwise calls finishListener if one
        // is set. The small play button and the large start button both toggle pause and resume.
        int i = v.getId();
        if (i == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (i == R.id.back) {
            if(mediaPlayer.isFullScreen()){
                exitFullScreen();
            }else {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        } else if (i == R.id.lock) {
            toggleLock();
        } else if (i == R.id.iv_play || i == R.id.start_play) {
            doPauseResume();
        } else if (i == R.id.play_speed_view) {
            // Calling show first keeps the controls visible and restarts their hide timer while
            // the popup is open.
            show();
            playSpeedPopup.show(playSpeedView);
        } else if (i == R.id.share_button) {
            if (shareListener != null) {
                shareListener.onClick(v);
            }
        } else if (i == R.id.view_ppt_button) {
            if (pptListener != null) {
                pptListener.onClick(v);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label; the actual seek waits for onStopTrackingTouch.
        // Example: duration 200000 with progress 500 of max 1000 gives 200000 × 500 / 1000 =
        // 100000, and multiplying before dividing keeps integer precision.
        if (!fromUser) {
            return;
        }
        long newPosition = (mediaPlayer.getDuration() * progress) / this.seekBar.getMax();
        if (currentTimeView != null)
            currentTimeView.setText(stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling both runnables stops progress ticks from fighting the drag and keeps the
        // controls from hiding mid-drag.
        isSeeking = true;
        removeCallbacks(progressRunnable);
        removeCallbacks(fadeOutRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same mapping as onProgressChanged. isSeeking is cleared before progressRunnable
        // is posted so the next update isn't skipped, and show restarts the hide timer.
        long newPosition = (mediaPlayer.getDuration() * seekBar.getProgress()) / this.seekBar.getMax();
        mediaPlayer.seekTo((int) newPosition);
        isSeeking = false;
        post(progressRunnable);
        show();
    }

    @Override
    protected void onPositionSlide(float percent) {
        //直播时不允许滑动调节进度
        if(isLive){
            // Live: the gesture leaves changePosition false, so no seek happens when it ends.
            changePosition = false;
        }else {
            super.onPositionSlide(percent);
        }
    }
    public void replay(){
        // Shows loading and the controls, schedules their hide after defaultTimeout, then seeks to
        // 0.
        loadingView.setVisibility(VISIBLE);
        showControls();
        removeCallbacks(fadeOutRunnable);
        postDelayed(fadeOutRunnable, defaultTimeout);
        mediaPlayer.seekTo(0);
    }
    public void retryPlayback(){
        // Shows the controls and asks the player to retry loading.
        showControls();
        mediaPlayer.retry();
    }

    public void setPlayList(VideoPlayList playList){

    }
    public void setLive(boolean isLive){
        // Live mode hides the bottom progress bar and makes the seek bar, both time labels and the
        // speed control INVISIBLE, which keeps their layout space. isLive also makes setProgress
        // and onPositionSlide skip progress work.
        this.isLive = isLive;
        if(isLive){
            bottomProgressBar.setVisibility(GONE);
            seekBar.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.INVISIBLE);
            totalTimeView.setVisibility(View.INVISIBLE);
            playSpeedView.setVisibility(View.INVISIBLE);
        }else{
            bottomProgressBar.setVisibility(View.VISIBLE);
            seekBar.setVisibility(VISIBLE);
            currentTimeView.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);
        }
    }
}
