/*
 * Plays one Playable at a time through a single AudioPlayer and tracks an integer state (stop,
 * ready, playing, downloading, paused) that every public control reads and changes. startAudio is
 * the entry point. It settles whatever is already playing or downloading and attaches a
 * BasePlayerListener. It then either downloads the file on the IO scheduler and continues on the
 * main thread, or goes straight to enqueuePlay, which sets the data source and posts playRunnable
 * after the delay. Player callbacks return through BasePlayerListener, which drops events from a
 * player that is no longer current. Stream type switches restart a running player at the same
 * position through needSeek and seekPosition.
 */
package com.avoscloud.leanchatlib.media;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.OKDownloadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * T is only the type that subclasses return from getPlayingAudio; all playback here works on
 * Playable.
 */
public abstract class BaseAudioControl<T> {
    /**
     * Created lazily in startAudio or enqueuePlay and set back to null by resetAudioController, so
     * the next start builds a fresh AudioPlayer.
     */
    public AudioPlayer currentAudioPlayer;
    public Playable currentPlayable;

    protected Context mContext;
    /**
     * Holds one AudioControllerState constant and starts at 0, which is stop.
     */
    protected int state;
    protected boolean isEarPhoneModeEnable = true;
    /**
     * Set together with seekPosition by changeAudioStreamType and consumed once in
     * BasePlayerListener.onPrepared.
     */
    protected boolean needSeek = false;
    protected long seekPosition;
    protected AudioControlListener audioControlListener;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so playRunnable runs
     * on that thread.
     */
    protected Handler mHandler = new Handler();
    private BasePlayerListener basePlayerListener = null;
    /**
     * currentAudioStreamType is what playRunnable starts with; origAudioStreamType is the type
     * that restoreAudioStreamType and startOrPause fall back to.
     */
    private int currentAudioStreamType;
    private int origAudioStreamType;


    /**
     * Collects the download subscriptions made in startAudio so that unSubscribed can dispose them
     * together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseAudioControl(Context context, boolean isEar) {
        mContext = context;
        isEarPhoneModeEnable = isEar;
    }


    /**
     * Only stops the player; state, the pending playRunnable and any download are left as they
     * are.
     */
    public void stopPlay(){
        if(null != currentAudioPlayer){
            currentAudioPlayer.stopPlay();
        }
    }

    /**
     * 改变播放的监听器,主要是更新播放进度
     *
     * @param audioControlListener 新的监听器
     */
    public void changeAudioControlListener(AudioControlListener audioControlListener) {
        this.audioControlListener = audioControlListener;
        // The listener is forwarded to the live player only while playing or ready; otherwise it
        // takes effect at the next setOnPlayListener.
        if (isPlayingAudio()) {
            OnPlayListener listener = currentAudioPlayer.getOnPlayListener();
            // The cast holds because setOnPlayListener always installs a BasePlayerListener.
            if (null != listener) {
                ((BasePlayerListener) listener).setAudioControlListener(audioControlListener);
            }
        }
    }

    public AudioControlListener getAudioControlListener() {
        return audioControlListener;
    }


    /**
     * 获取当前播放的音频
     */
    public abstract T getPlayingAudio();

    /**
     * 开始播放音频
     *
     * @param audioStreamType  需要播放音频的声道类型
     * @param audioControlListener 监听器
     * @param userSettingAudioStreamType 默认声道类型
     */
    public void startPlayAudio(int audioStreamType, AudioControlListener audioControlListener, int userSettingAudioStreamType) {
        // A delay of 0 still goes through the Handler, so playback begins on a later loop pass,
        // not inside this call.
        startPlayAudioDelay(0, audioStreamType, audioControlListener, userSettingAudioStreamType);
    }

    /**
     * 开始一个延迟操作
     *
     * @param delay                延迟播放的时间, 通过{@link #playRunnable}实现延迟播放.
     * @param streamType           指明接下来要播放音频的音频流的类型
     * @param listener             播放器的状态回调接口
     * @param originalAudioPlayMode 指明播放器的默认播放方式
     */
    public abstract void startPlayAudioDelay(long delay, int streamType, AudioControlListener listener,
                                             int originalAudioPlayMode);

    public boolean isDownloading() {
        return state == AudioControllerState.downloading;
    }

    /**
     * 是否正在播放音频
     *
     * @return true 代表正在播放的音频或则准备播放的音频<br> false则代表未开始音频播放<br>
     */
    public boolean isPlayingAudio() {
        // Ready counts as playing, so an item waiting on a delayed playRunnable is already treated
        // as playing by startAudio and updateAudioStreamType.
        return currentAudioPlayer != null &&
                (state == AudioControllerState.playing || state == AudioControllerState.ready);
    }


    /**
     * 执行步骤: <br>
     * 1. 设置当前播放项并准备播放器, 状态变为ready
     * 2. 回调onAudioControllerReady
     * 3. 设置数据源和声道类型
     * 4. 根据开始延迟, 开动{@link #playRunnable}
     * 5. 回调onSuccess
     *
     * @param audioStreamType      {@link AudioManager#STREAM_VOICE_CALL} 耳机版本
     *                             {@link AudioManager#STREAM_MUSIC} 最大声音播放
     * @param onPlayCallback       播放异步回调接口
     * @param delay                延迟播放的时间
     * @param updateOrigStreamType 是否更新之前的默认声道, {@link #origAudioStreamType}
     */
    private void enqueuePlay(Playable playable, int audioStreamType, boolean updateOrigStreamType,
                             long delay, OnPlayCallback onPlayCallback) {
        // currentPlayable is set before the ready callback so the listener receives the new item.
        currentPlayable = playable;
        if (currentAudioPlayer == null) {
            currentAudioPlayer = new AudioPlayer(mContext);
        }
        state = AudioControllerState.ready;
        if (null != audioControlListener) {
            audioControlListener.onAudioControllerReady(currentPlayable);
        }
        // Callers reach this point only with a non-empty local path, either a cached file or one
        // just downloaded.
        currentAudioPlayer.setDataSource(playable.getLocalPath());
        // With false, the earlier default type is kept, so restoreAudioStreamType later returns to
        // it.
        if (updateOrigStreamType) {
            origAudioStreamType = audioStreamType;
        }
        currentAudioStreamType = audioStreamType;

        // While the state is ready, pauseAudio, startOrPause and stopAudio cancel this post with
        // removeCallbacks.
        mHandler.postDelayed(playRunnable, delay);
        // onSuccess means playback was scheduled, not that the player has started.
        if (onPlayCallback != null) {
            onPlayCallback.onSuccess(playable);
        }
    }

    /**
     * 设置参数&注册状态监听器
     */
    protected void setOnPlayListener(Playable playable, AudioControlListener audioControlListener) {
        // The new listener is bound to the current player instance, and its checks compare against
        // that instance, so callbacks from any replaced player are ignored. currentAudioPlayer
        // must be non-null here.
        this.audioControlListener = audioControlListener;
        basePlayerListener = new BasePlayerListener(currentAudioPlayer, playable);
        currentAudioPlayer.setOnPlayListener(basePlayerListener);
        basePlayerListener.setAudioControlListener(audioControlListener);
    }

    /**
     * 暂停音频播放
     */
    public void pauseAudio() {
        // Only playing, ready and downloading react; in stop or paused the call does nothing.
        // Pausing during a download does not cancel the download subscription.
        if (state == AudioControllerState.playing) {
            state = AudioControllerState.paused;
            currentAudioPlayer.pause(true);
        } else if (state == AudioControllerState.ready || state == AudioControllerState.downloading) {
            if (currentAudioPlayer != null) {
                currentAudioPlayer.pause(true);
            }
            mHandler.removeCallbacks(playRunnable);
            state = AudioControllerState.paused;
        }
    }

    /**
     * 重置播放控制器, 状态变成[stop]
     * 1. 解除播放器的监听并释放当前播放器
     * 2. 状态重置
     */
    public void resetAudioController(Playable playable) {
        // Detaching the listener first keeps late callbacks of the old player out of
        // BasePlayerListener. After the player is nulled, checkAudioPlayerValid also fails for it.
        // The playable argument is not read.
        if(null != currentAudioPlayer){
            currentAudioPlayer.setOnPlayListener(null);
            currentAudioPlayer = null;
        }
        state = AudioControllerState.stop;
    }

    /**
     * 恢复声音流类型
     */
    public boolean restoreAudioStreamType() {
        // Returns true only when something is playing or ready and the default type differs from
        // the one in use.
        if (!isPlayingAudio()) {
            return false;
        }
        if (origAudioStreamType == getCurrentAudioStreamType()) {
            return false;
        }
        changeAudioStreamType(origAudioStreamType);
        return true;
    }

    /**
     * 音频播放器播放进度改变
     *
     * @param progress 目标进度
     */
    public void seekTo(int progress) {
        if (currentAudioPlayer == null) {
            LogUtils.d("currentAudioPlayer == null");
            return;
        }
        // The position is also stored through saveSeek, so a later playRunnable can resume there
        // when isFromStart is false.
        currentAudioPlayer.seekTo(progress);
        if (currentPlayable != null) {
            currentPlayable.saveSeek(progress);
        }
    }

    public void setEarPhoneModeEnable(boolean enable) {
        // The flag also sets the default from getUserSettingAudioStreamType; the switch applies at
        // once only while playing or ready and the type differs.
        isEarPhoneModeEnable = enable;
        if (enable) {
            updateAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        } else {
            updateAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    public int getCurrentAudioStreamType() {
        return currentAudioStreamType;
    }

    /**
     * 启动或者暂停音频
     */
    public void startOrPause() {
        // The playing, ready and downloading branches match pauseAudio.
        if (state == AudioControllerState.playing) {
            state = AudioControllerState.paused;
            currentAudioPlayer.pause(true);
        } else if (state == AudioControllerState.ready || state == AudioControllerState.downloading) {
            if (currentAudioPlayer != null) {
                currentAudioPlayer.pause(true);
            }
            mHandler.removeCallbacks(playRunnable);
            state = AudioControllerState.paused;
        } else if (state == AudioControllerState.paused) {
            // State is not changed here; it becomes playing only in BasePlayerListener.onPrepared.
            currentAudioPlayer.start();
        } else if (currentAudioPlayer != null) {
            // In stop, a remaining player is restarted with the default stream type rather than
            // the current one.
            currentAudioPlayer.start(origAudioStreamType);
        }
    }

    /**
     * 以用户设置的默认声道开始播放音频
     * @param audioStreamType  音频频道
     * @param audioControlListener 音频播放控制器
     */
    public void startPlayAudio(int audioStreamType, AudioControlListener audioControlListener) {
        startPlayAudio(audioStreamType, audioControlListener, getUserSettingAudioStreamType());
    }

    /**
     * 以用户设置的默认声道延迟播放音频
     * @param audioStreamType  音频频道
     * @param audioControlListener 音频播放控制器
     * @param delay 延迟时间
     */
    public void startPlayAudioDelay(long delay, int audioStreamType, AudioControlListener audioControlListener){
        startPlayAudioDelay(delay, audioStreamType, audioControlListener, getUserSettingAudioStreamType());
    }

    /**
     * 在没播放完毕前,点击停止播放
     */
    public void stopAudio() {
        // In playing, only the player is stopped, and the state is left to the player callbacks.
        // In ready or downloading, the pending start is cancelled, the controller is reset to stop
        // and the end is reported directly.
        if (state == AudioControllerState.playing) {
            if (currentAudioPlayer != null) {
                currentAudioPlayer.stop();
            }
        } else if (state == AudioControllerState.ready || state == AudioControllerState.downloading) {
            if (currentAudioPlayer != null) {
                currentAudioPlayer.stopPlay();
            }
            mHandler.removeCallbacks(playRunnable);
            resetAudioController(currentPlayable);
            if (audioControlListener != null) {
                audioControlListener.onEndPlay(currentPlayable);
            }
        } else {
            if (currentAudioPlayer != null) {
                currentAudioPlayer.stop();
            }
        }
    }

    /**
     * 更新音频播放流类型
     *
     * @param audioStreamType 新的音频流类型
     */
    public boolean updateAudioStreamType(int audioStreamType) {
        // Same checks as restoreAudioStreamType, but against the given type.
        if (!isPlayingAudio()) {
            return false;
        }
        if (audioStreamType == getCurrentAudioStreamType()) {
            return false;
        }
        changeAudioStreamType(audioStreamType);
        return true;
    }

    /**
     * Restarts only a player that is actually playing: it saves the position, starts again with
     * the new type, and onPrepared seeks back. If the player is idle, as in ready before
     * playRunnable runs, currentAudioStreamType becomes the default instead. Example: in ready
     * with default STREAM_MUSIC, a request for STREAM_VOICE_CALL leaves STREAM_MUSIC for
     * playRunnable, yet updateAudioStreamType still returns true.
     */
    private void changeAudioStreamType(int audioStreamType) {
        boolean needResume = false;
        if (currentAudioPlayer.isPlaying()) {
            needResume = true;
            seekPosition = currentAudioPlayer.getCurrentPosition();
            needSeek = true;
        }
        if (needResume) {
            currentAudioStreamType = audioStreamType;
            currentAudioPlayer.start(audioStreamType);
        } else {
            currentAudioStreamType = origAudioStreamType;
        }
    }

    protected int getUserSettingAudioStreamType() {
        // Earphone mode maps to STREAM_VOICE_CALL, otherwise STREAM_MUSIC.
        return isEarPhoneModeEnable ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    protected void startAudio(final Playable playable, final AudioControlListener audioControlListener,
                              final int alternativeAudioStreamType, final boolean alternativeUpdateOrigStreamType, final long delay, final OnPlayCallback onPlayCallback) {
        String localPath = playable.getLocalPath();
        String playUrl = playable.getUrl();
        // With neither a local file nor a URL, nothing is played and the state is left unchanged.
        // onEndPlay is sent only when an onPlayCallback is also given.
        if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(playUrl)) {
            if (onPlayCallback != null) {
                onPlayCallback.onError("播放地址不存在!", true);
                if (audioControlListener != null) {
                    audioControlListener.onEndPlay(currentPlayable);
                }
            }
            return;
        }

        // A second request for the item being downloaded is dropped. A different item makes the
        // previous listener close its download display and pauses the controller, but only when
        // that listener is non-null.
        if (isDownloading()) {
            if (currentPlayable != null && currentPlayable.isAudioEqual(playable)) {
                LogUtils.d("正在下载中,不用再次下载.");
                return;
            } else {
                if (this.audioControlListener != null) {
                    this.audioControlListener.onDownloadInfo(currentPlayable, false, false);
                    pauseAudio();
                }
            }
        } else if (isPlayingAudio()) {
            // A request for the playing item therefore acts as a stop toggle: it is paused and the
            // call returns. A different item pauses the old one and continues.
            startOrPause();
            if (currentPlayable != null && currentPlayable.isAudioEqual(playable)) {
                if (onPlayCallback != null) {
                    onPlayCallback.onError("正在播放, 停止播放", false);
                    if (audioControlListener != null) {
                        audioControlListener.onEndPlay(currentPlayable);
                    }
                }
                return;
            }
        } else {
            // Covers stop and paused: the old listener is told the previous item ended.
            LogUtils.d("其他状态, 停止播放动画");
            if (this.audioControlListener != null) {
                this.audioControlListener.onEndPlay(currentPlayable);
            }
        }
        // The new item becomes current before any download, so onDownloadFinished can tell whether
        // the user picked something else meanwhile.
        currentPlayable = playable;
        if (currentAudioPlayer == null) {
            currentAudioPlayer = new AudioPlayer(mContext);
        }

        // The listener is bound before the download so its player check refers to the player being
        // reused or just created.
        setOnPlayListener(currentPlayable, audioControlListener);
        if (TextUtils.isEmpty(localPath)) {
            LogUtils.d("开始下载语音文件...");
            if (audioControlListener != null) {
                audioControlListener.onDownloadInfo(currentPlayable, true, false);
            }
            state = AudioControllerState.downloading;

            // The download runs on the IO scheduler, and both outcomes are delivered on the main
            // thread, where state and the Handler are used.
            Disposable disposable = OKDownloadManager.getInstance().download(playable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(downloadedPlayable ->
                            onDownloadFinished(playable, audioControlListener,
                                    alternativeAudioStreamType, alternativeUpdateOrigStreamType, delay, onPlayCallback, downloadedPlayable)
                            , err -> onDownloadFailed(playable, onPlayCallback, err));

            compositeDisposable.add(disposable);
        } else {
            LogUtils.d("存在缓存文件,直接播放!");
            // A cached file skips the downloading state and goes straight to scheduling.
            enqueuePlay(playable, alternativeAudioStreamType,
                    alternativeUpdateOrigStreamType, delay, onPlayCallback);
        }
    }

    private void onDownloadFinished(Playable playable, AudioControlListener audioControlListener, int alternativeAudioStreamType, boolean alternativeUpdateOrigStreamType, long delay, OnPlayCallback onPlayCallback, Playable downloadedPlayable) throws Exception {
        // The downloaded path is stored on the requested playable, so its getLocalPath returns the
        // file next time even if it is not played now.
        playable.setLocalPath(downloadedPlayable.getDestPath());
        if (audioControlListener != null) {
            audioControlListener.onDownloadInfo(currentPlayable, false, false);
        }
        // If the user picked other audio during the download, this file is not played, only
        // gets onEndPlay, and the state is left to the other audio.
        // 下载完毕后需要做当前的元素是不是点击元素的判断
        if (downloadedPlayable.isAudioEqual(currentPlayable)) {
            state = AudioControllerState.stop;
            LogUtils.d("下载完毕, 准备开始播放");
            enqueuePlay(downloadedPlayable, alternativeAudioStreamType, alternativeUpdateOrigStreamType, delay, onPlayCallback);
        } else {
            LogUtils.d("下载完毕, 但不是当前点击播放的语音文件.");
            if (audioControlListener != null) {
                audioControlListener.onEndPlay(downloadedPlayable);
            }
        }
    }

    private void onDownloadFailed(Playable playable, OnPlayCallback onPlayCallback, Throwable err) throws Exception {
        // The listener callbacks name the failed item. Current item and state change only when
        // it is still the current audio.
        // onDownloadInfo reports error true, while onError passes isDownloadError false.
        boolean isCurrent = playable.isAudioEqual(currentPlayable);
        if (isCurrent) {
            currentPlayable = playable;
        }
        if (audioControlListener != null) {
            audioControlListener.onDownloadInfo(playable, false, true);
            audioControlListener.onEndPlay(playable);
        }
        if (onPlayCallback != null) {
            // Throwable.getMessage may be null, so errMsg can be null here.
            onPlayCallback.onError(err.getMessage(), false);
        }
        if (isCurrent) {
            state = AudioControllerState.stop;
        }

    }



    /**
     * Disposing cancels every download still in progress; a disposed CompositeDisposable also
     * disposes any subscription added to it later.
     */
    private void unSubscribed() {
        if (null != compositeDisposable) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        }
    }

    /**
     * onError gets isDownloadError true only for a missing address in startAudio; download
     * failures pass false.
     */
    public interface OnPlayCallback {
        void onSuccess(Playable playable);

        void onError(String errMsg, boolean isDownloadError);
    }

    public interface AudioControlListener {
        /**
         * needDownloading is true when a download starts and false when it ends or is abandoned;
         * error is true only on a failed download.
         */
        void onDownloadInfo(Playable playable, boolean needDownloading, boolean error);

        void onAudioControllerReady(Playable playable);

        void onError(Playable playable, String error);

        void onComplete(Playable playable);

        void updatePlayingProgress(Playable playable, long progress, long duration);

        void onEndPlay(Playable playable);
    }

    /**
     * The state field starts at 0, so a new controller is in stop.
     */
    interface AudioControllerState {
        int stop = 0;
        int ready = 1;
        int playing = 2;
        int downloading = 3;
        int paused = 4;
    }

    /**
     * Each instance belongs to one player and playable. Every callback first checks that its
     * player is still current, so a replaced or reset controller ignores stale events.
     */
    public class BasePlayerListener implements OnPlayListener {

        protected Playable listenerPlayingPlayable;
        protected AudioPlayer listenerPlayingAudioPlayer;

        protected AudioControlListener audioControlListener;

        public BasePlayerListener(AudioPlayer audioPlayer, Playable playable) {
            listenerPlayingAudioPlayer = audioPlayer;
            listenerPlayingPlayable = playable;
        }

        protected boolean checkAudioPlayerValid() {
            // False once the controller was reset (player null) or moved to a new AudioPlayer.
            return currentAudioPlayer == listenerPlayingAudioPlayer;
        }

        public void setAudioControlListener(AudioControlListener audioControlListener) {
            this.audioControlListener = audioControlListener;
        }

        @Override
        public void onPrepared() {
            if (!checkAudioPlayerValid()) {
                return;
            }
            state = AudioControllerState.playing;
            /** 触发seek动作 */
            if (needSeek) {
                needSeek = false;
                // The saved position was taken with getCurrentPosition as a long, and it is
                // narrowed to int for seekTo.
                listenerPlayingAudioPlayer.seekTo((int) seekPosition);
            }
        }

        @Override
        public void onCompletion() {
            if (!checkAudioPlayerValid()) {
                return;
            }
            // onEndPlay is passed currentPlayable, not the playable bound to this listener.
            resetAudioController(listenerPlayingPlayable);
            if (null != audioControlListener) {
                audioControlListener.onEndPlay(currentPlayable);
            }
        }

        @Override
        public void onInterrupt() {
            if (!checkAudioPlayerValid()) {
                return;
            }
            resetAudioController(listenerPlayingPlayable);
            if (null != audioControlListener) {
                audioControlListener.onEndPlay(currentPlayable);
            }
        }

        @Override
        public void onError(String error) {
            if (!checkAudioPlayerValid()) {
                return;
            }
            // The file that failed to play is deleted before the controller resets to stop and
            // reports the error.
            if (listenerPlayingPlayable != null &&
                    listenerPlayingPlayable.getLocalPath() != null) {
                File file = new File(listenerPlayingPlayable.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            resetAudioController(listenerPlayingPlayable);
            if (null != audioControlListener) {
                audioControlListener.onError(currentPlayable, error);
            }
        }

        @Override
        public void onPaused() {
            if (!checkAudioPlayerValid()) {
                return;
            }
            // A pause is reported to the listener as an end of playback.
            if (null != audioControlListener) {
                audioControlListener.onEndPlay(currentPlayable);
            }
        }

        @Override
        public void onPlaying(long currentPosition, long duration) {
            if (!checkAudioPlayerValid()) {
                return;
            }

            if (null != audioControlListener) {
                // Progress names the bound playable, unlike the other callbacks, which name
                // currentPlayable.
                audioControlListener.updatePlayingProgress(listenerPlayingPlayable, currentPosition, duration);
            }
        }

        @Override
        public void onStarted() {
            if (!checkAudioPlayerValid()) {
                return;
            }
            if (null != audioControlListener) {
                // A start is reported through onAudioControllerReady, the same callback
                // enqueuePlay uses.
                audioControlListener.onAudioControllerReady(currentPlayable);
            }
        }
    }

    /**
     * 延迟操作
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // The player may be gone if a reset happened between the post and this run.
            if (currentAudioPlayer == null) {
                LogUtils.d("playRunnable run when currentAudioPlayer == null");
                return;
            }
            if (currentPlayable != null) {
                // isFromStart forces position 0; otherwise the playable's saved position is used,
                // which BasePlayable leaves at 0.
                if (currentPlayable.isFromStart()) {
                    currentAudioPlayer.setSeekTo(0);
                }
                else {
                    currentAudioPlayer.setSeekTo(currentPlayable.getSavedSeek());
                }
            }
            // Uses the stream type current at run time, which changeAudioStreamType may have
            // altered during the delay.
            currentAudioPlayer.start(currentAudioStreamType);
        }
    };
}
