/*
 * Hosts one playback engine in a view and keeps a play-state number, which subclasses display
 * through onPlayStateChanged. startPlay, replay and both retry paths go through openSource.
 * openSource first releases any old engine and surface, then builds a VideoPlayer and a
 * VideoSurfaceView, sets the URL and headers, and calls prepareAsync. The engine answers through
 * the MediaEventListener methods, which move the state, resume from seekOnStart and forward events
 * to the PlayerEventListener and PlayerObserver. Positions are saved per URL in the LongStore on
 * pause, stop and replay, reset to 0 on completion, and skipped for live streams; errors on
 * non-local sources are retried after a delay, up to options.maxRetryTimes.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.videoplayer.constants.ErrorCodes;
import la.xinghui.hailuo.videoplayer.listener.LongStore;
import la.xinghui.hailuo.videoplayer.listener.MediaEventListener;
import la.xinghui.hailuo.videoplayer.listener.PlayerEventListener;
import la.xinghui.hailuo.videoplayer.listener.PlayerObserver;
import la.xinghui.hailuo.videoplayer.listener.VideoController;
import la.xinghui.hailuo.videoplayer.widget.VideoRenderer;
import la.xinghui.hailuo.videoplayer.widget.VideoSurfaceView;

/**
 * The playing part of the video view: one engine (a VideoPlayer, Exo unless the options name
 * another) drawing into a VideoSurfaceView inside playerContainer, the play state (the
 * GestureVideoController STATE_* values), retries after errors (PlayerOptions.maxRetryTimes), the
 * position kept through the progress store (keyed by URL), and the listeners that follow playback.
 * Subclasses show the states (onPlayStateChanged) and the screen mode.
 */
public abstract class BaseIjkVideoView extends FrameLayout implements VideoController, MediaEventListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    /**
     * Info codes from the engine for buffering start and end, matched in onInfo.
     */
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;

    protected FrameLayout playerContainer;
    protected VideoPlayer videoPlayer;
    protected VideoRenderer renderer;
    /**
     * Defaults until setPlayerConfig replaces them as a whole; the new options' autoPlay overrides
     * an earlier setAutoPlay.
     */
    protected PlayerOptions options = new PlayerOptions.Builder().build();
    protected String url;
    protected Map<String, String> headers = new HashMap<>();
    protected boolean autoPlay = true;
    /**
     * One of the STATE_* values. It changes only through setPlayState, so every change reaches
     * onPlayStateChanged.
     */
    protected int currentPlayState = STATE_IDLE;
    protected PlayerEventListener videoListener;
    protected LongStore progressStore;
    protected PlayerObserver statsListener;

    /**
     * Position in ms to seek to once the next source is prepared; 0 means from the start, and
     * onPrepared clears it after use.
     */
    private long seekOnStart;
    /**
     * Last percentage from onBufferingUpdate; reset to 0 whenever the engine is released.
     */
    private int bufferPercentage;
    /**
     * Automatic retries since the last successful prepare or manual retry, compared with
     * options.maxRetryTimes in onError.
     */
    private int retryCount;
    /**
     * Kept so a newly prepared engine gets the speed chosen earlier; 1 is normal speed and is not
     * reapplied.
     */
    private float speed = 1f;
    /**
     * The delayed reopen posted by onError, kept so that stopPlayback can cancel it.
     */
    private Runnable pendingRetry;

    public BaseIjkVideoView(Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The surface view is inserted at index 0 of this black container, so other views added to
        // the container stay above the video.
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(0xff000000);
        addView(playerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called on every play state change.
     */
    protected abstract void onPlayStateChanged(int playState);

    // ------------------------------------------------------------ settings

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        // Copied, so later edits to the caller's map do not change what the next openSource sends;
        // null clears the headers.
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
    }

    /**
     * The key of a protected downloaded file; files are played as stored, so it is not used.
     */
    public void setEncryptedKey(String key) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * A null config is ignored, and the current options stay.
     */
    public void setPlayerConfig(PlayerOptions options) {
        if (options != null) {
            this.options = options;
            this.autoPlay = options.autoPlay;
        }
    }

    public void setVideoListener(PlayerEventListener listener) {
        this.videoListener = listener;
    }

    /**
     * Where the position is kept when playback stops and read back when it starts again.
     */
    public void setVideoProgressListener(LongStore store) {
        this.progressStore = store;
    }

    /**
     * Told when playback stalls and goes on.
     */
    public void setVideoStatsListener(PlayerObserver observer) {
        this.statsListener = observer;
    }

    // ------------------------------------------------------------ playing

    /**
     * Starts the URL from the kept position. With checkMobileData, playback over mobile data
     * first asks the user (checkMobileDataWarning).
     */
    public void startPlay(boolean checkMobileData) {
        // An empty or null URL does nothing: no state change and no listener call.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Local files never trigger the mobile-data question. When checkMobileDataWarning returns
        // true, nothing is opened until startPlay is called again.
        if (checkMobileData && !isLocalSource() && checkMobileDataWarning()) {
            return;
        }
        // For non-live sources, the kept position for this URL becomes seekOnStart, which is
        // applied once onPrepared runs.
        if (progressStore != null && !options.liveStreaming) {
            seekOnStart = progressStore.getLong(url);
        }
        openSource();
    }

    /**
     * True when playback must wait for the user's consent to mobile data; the subclass shows the
     * question. Playing over Wi-Fi, or after consent, needs none.
     */
    protected boolean checkMobileDataWarning() {
        return false;
    }

    protected boolean isLocalSource() {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    private void openSource() {
        // Releasing first means at most one engine and one surface view exist, whichever caller
        // opens the source.
        releaseEngine();
        // options.listener, when set, is used as the engine; otherwise a new ExoPlayerImpl is
        // created.
        videoPlayer = options.listener != null ? options.listener : new ExoPlayerImpl(getContext());
        videoPlayer.init();
        // Registered before prepareAsync, so prepared, info and error callbacks from this engine
        // reach this view; releaseEngine unregisters it.
        videoPlayer.setMediaEventListener(this);
        videoPlayer.setLooping(options.loop);
        VideoSurfaceView surfaceView = new VideoSurfaceView(getContext(), videoPlayer);
        renderer = surfaceView;
        playerContainer.addView(surfaceView.getView(), 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        // onPlayerCreated comes before the data source is set, so a listener gets the engine
        // before it loads anything.
        if (videoListener != null) {
            videoListener.onPlayerCreated(videoPlayer);
        }
        try {
            // The state becomes PREPARING only after prepareAsync returns. If setDataSource or
            // prepareAsync throws, the failure goes to onError like an engine error, with -1 for
            // network sources, which can then be retried.
            videoPlayer.setDataSource(url, headers);
            videoPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
            if (videoListener != null) {
                videoListener.onLoading(videoPlayer);
            }
        } catch (Exception e) {
            LogUtils.e("video source failed: " + url, e);
            onError(isLocalSource() ? ErrorCodes.ERROR : -1, 0);
        }
    }

    @Override
    public void start() {
        // Without an engine, or in IDLE or ERROR, start opens the source again, with the
        // mobile-data check, instead of resuming; autoPlay then decides whether it plays once
        // prepared.
        if (videoPlayer == null || currentPlayState == STATE_IDLE || currentPlayState == STATE_ERROR) {
            startPlay(true);
            return;
        }
        // A finished source is rewound to 0, so start plays it again instead of staying at the
        // end.
        if (currentPlayState == STATE_PLAYBACK_COMPLETED) {
            videoPlayer.seekTo(0);
        }
        videoPlayer.start();
        setPlayState(STATE_PLAYING);
        if (videoListener != null) {
            videoListener.onStart(videoPlayer);
        }
    }

    /**
     * Goes on after pause(); nothing happens in any other state.
     */
    public void resume() {
        if (videoPlayer != null && currentPlayState == STATE_PAUSED) {
            start();
        }
    }

    /**
     * Plays the URL again, from the start when resetPosition, else from where it was.
     */
    public void replay(boolean resetPosition) {
        // The position is read before the engine is released, because getCurrentPosition returns 0
        // once the state is IDLE. Example: replay(false) at 42000 ms reopens and seeks to 42000
        // after prepare; replay(true) writes 0 to the store and starts at 0.
        long position = resetPosition ? 0 : getCurrentPosition();
        // saveProgress runs first, so with resetPosition the 0 written next replaces the position
        // it stored.
        saveProgress();
        if (resetPosition && progressStore != null && url != null) {
            progressStore.putLong(url, 0);
        }
        releaseEngine();
        setPlayState(STATE_IDLE);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        seekOnStart = position;
        openSource();
    }

    @Override
    public void pause() {
        // Only a running engine in a playback state is paused; during PREPARING, or when already
        // paused, nothing happens.
        if (videoPlayer != null && isInPlaybackState() && videoPlayer.isPlaying()) {
            videoPlayer.pause();
            setPlayState(STATE_PAUSED);
            // Saved after the state becomes PAUSED, which still counts as a playback state, so the
            // current position is stored.
            saveProgress();
            if (videoListener != null) {
                videoListener.onPause(videoPlayer);
            }
        }
    }

    @Override
    public void stopPlayback() {
        // Cancels a pending error retry, so it cannot reopen the source after stopping.
        removeCallbacks(pendingRetry);
        if (videoPlayer == null) {
            setPlayState(STATE_IDLE);
            return;
        }
        // Progress is saved and onStop is sent before releaseEngine, while the engine can still
        // report its position.
        saveProgress();
        if (videoListener != null) {
            videoListener.onStop(videoPlayer);
        }
        releaseEngine();
        setPlayState(STATE_IDLE);
    }

    @Override
    public void release() {
        // The engine is captured first because stopPlayback sets videoPlayer to null, and
        // onRelease still receives it.
        VideoPlayer player = videoPlayer;
        stopPlayback();
        if (videoListener != null && player != null) {
            videoListener.onRelease(player);
        }
    }

    @Override
    public void retry() {
        // A manual retry resets the retry count and resumes from the stored position (0 without a
        // store or for live streams), because after an error the view has no engine position to
        // read.
        retryCount = 0;
        seekOnStart = getSavedOrCurrentPosition();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        openSource();
    }

    private long getSavedOrCurrentPosition() {
        if (progressStore != null && url != null && !options.liveStreaming) {
            return progressStore.getLong(url);
        }
        return 0;
    }

    @Override
    public void seekTo(long time) {
        // Seeks only in a playback state; onSeekComplete is sent straight after seekTo returns,
        // not when the engine finishes seeking.
        if (videoPlayer != null && isInPlaybackState()) {
            if (videoListener != null) {
                videoListener.onSeekStart(videoPlayer, time);
            }
            videoPlayer.seekTo(time);
            if (videoListener != null) {
                videoListener.onSeekComplete(videoPlayer, time);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return videoPlayer != null && isInPlaybackState() && videoPlayer.isPlaying();
    }

    public boolean isInErrorState() {
        return currentPlayState == STATE_ERROR;
    }

    private boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, BUFFERING and BUFFERED count; position
        // and duration read 0 outside them.
        return currentPlayState != STATE_IDLE && currentPlayState != STATE_ERROR && currentPlayState != STATE_PREPARING;
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer != null && isInPlaybackState() ? videoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return videoPlayer != null && isInPlaybackState() ? videoPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public void setLock(boolean isLock) {
    }

    @Override
    public void setPlaySpeed(float speed) {
        this.speed = speed;
        if (videoPlayer != null) {
            videoPlayer.setSpeed(speed);
        }
    }

    private void saveProgress() {
        // Nothing is stored without a store, an engine or a URL, and nothing is stored for live
        // streams.
        if (progressStore == null || videoPlayer == null || url == null || options.liveStreaming) {
            return;
        }
        // A finished source is stored as 0, so the next start begins at the beginning; in IDLE,
        // PREPARING or ERROR the stored value is left alone.
        if (currentPlayState == STATE_PLAYBACK_COMPLETED) {
            progressStore.putLong(url, 0);
        } else if (isInPlaybackState()) {
            progressStore.putLong(url, videoPlayer.getCurrentPosition());
        }
    }

    private void releaseEngine() {
        if (videoPlayer != null) {
            // The listener is removed before release, so late callbacks from the old engine cannot
            // change this view's state.
            videoPlayer.setMediaEventListener(null);
            videoPlayer.release();
            videoPlayer = null;
        }
        if (renderer != null) {
            // The renderer's view is taken out of the container, so the next openSource adds a
            // fresh one.
            playerContainer.removeView(renderer.getView());
            renderer.release();
            renderer = null;
        }
        bufferPercentage = 0;
    }

    protected void setPlayState(int playState) {
        currentPlayState = playState;
        onPlayStateChanged(playState);
    }

    // ------------------------------------------------------------ engine events

    @Override
    public void onPrepared() {
        // A successful prepare ends the retry series, so a later error gets the full number of
        // retries again.
        retryCount = 0;
        setPlayState(STATE_PREPARED);
        if (videoListener != null) {
            videoListener.onPrepared(videoPlayer);
        }
        // Speed and the start seek are applied after the state becomes PREPARED and listeners are
        // told, and before autoPlay starts playback.
        if (speed != 1f) {
            videoPlayer.setSpeed(speed);
        }
        if (seekOnStart > 0) {
            videoPlayer.seekTo(seekOnStart);
            seekOnStart = 0;
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (videoListener != null) {
            videoListener.onInfo(videoPlayer, what, extra);
        }
        // 701 moves to BUFFERING and opens a stall for the stats observer. 702 closes it and moves
        // to BUFFERED if the engine is playing, or to PAUSED otherwise, for example when buffering
        // ended while paused.
        if (what == MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
            if (videoListener != null) {
                videoListener.onSuspend(videoPlayer);
            }
            if (statsListener != null) {
                statsListener.onSuspendBegin(videoPlayer);
            }
        } else if (what == MEDIA_INFO_BUFFERING_END) {
            setPlayState(videoPlayer != null && videoPlayer.isPlaying() ? STATE_BUFFERED : STATE_PAUSED);
            if (statsListener != null) {
                statsListener.onSuspendEnd(videoPlayer);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onCompletion() {
        // The kept position is reset on completion, so the next startPlay of this URL begins at 0.
        if (progressStore != null && url != null && !options.liveStreaming) {
            progressStore.putLong(url, 0);
        }
        setPlayState(STATE_PLAYBACK_COMPLETED);
        if (videoListener != null) {
            videoListener.onCompletion(videoPlayer);
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Every error on a local source is reported as ErrorCodes.ERROR and skips the retry branch
        // below.
        if (isLocalSource() && what != ErrorCodes.ERROR) {
            what = ErrorCodes.ERROR;
        }
        if (videoListener != null) {
            videoListener.onError(videoPlayer, what, extra);
        }
        // Network errors reopen the source after 1 second, at the position held when the error
        // arrived (0 if it came during PREPARING), up to maxRetryTimes in a row. Example: with
        // maxRetryTimes 2, the first and second errors retry, and the third releases the engine
        // and sets STATE_ERROR.
        if (!isLocalSource() && retryCount < options.maxRetryTimes) {
            retryCount++;
            final long position = getCurrentPosition();
            pendingRetry = () -> {
                seekOnStart = position;
                openSource();
            };
            postDelayed(pendingRetry, 1000L);
            return;
        }
        // With no retries left the engine is released, so start or retry opens the source anew.
        releaseEngine();
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The renderer gets the new size before listeners are told of it.
        if (renderer != null) {
            renderer.setVideoSize(width, height);
        }
        if (videoListener != null) {
            videoListener.onVideoSizeChanged(videoPlayer, width, height);
        }
    }
}
