/*
 * Plays a list of audio items through a PlaylistPlayer while holding Android audio focus, and
 * reports progress and state changes to a PlaylistListener. start() either resumes an existing
 * player or calls startInner, which creates or resets the player, requests transient focus, loads
 * playList and prepares it. onPrepared then applies any pending seekTo offset and begins playback.
 * A handler loop posts WHAT_COUNT_PLAY every mIntervalTime ms (500) to report the position, and
 * endPlay and stopPlay release the player, null it and cancel that loop. Focus callbacks duck,
 * pause, stop or resume playback, and the seekTo field carries a resume position across those
 * transitions.
 */
package com.avoscloud.leanchatlib.media.playlist;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistItem;
import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistListener;
import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayListAudioPlayer {

    public static final String TAG = "AudioPlayer";
    private static final int WHAT_COUNT_PLAY = 0;
    private static final int WHAT_DECODE_SUCCEED = 1;
    private static final int WHAT_DECODE_FAILED = 2;
    /**
     * Pending start offset in milliseconds, used once in onPrepared and then reset to 0; it is set
     * by setSeekTo or by a transient focus loss.
     */
    private int seekTo = 0;

    private PlaylistPlayer mPlayer;
    private Context context;

    private int audioStreamType;

    private List<PlaylistItem> playList;
    private long mIntervalTime;

    private AudioManager audioManager;

    private PlaylistListener mListener;

    private Handler mHandler;

    public PlayListAudioPlayer(Context context) {
        this(context, null, null);
    }

    public void setSeekTo(int seekTo) {
        this.seekTo = seekTo;
    }

    public PlayListAudioPlayer(Context context, List<PlaylistItem> items,
                               PlaylistListener listener) {
        this.context = context;
        this.mIntervalTime = 500;
        this.audioStreamType = AudioManager.STREAM_MUSIC;
        // The handler holds this player only through a WeakReference, so queued progress messages
        // do not keep it reachable.
        mHandler = new AudioPlayerHandler(this);
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        mListener = listener;
        this.playList = items;
    }

    /**
     * The same listener instance is passed to every requestAudioFocus and abandonAudioFocus call,
     * so an abandon matches the earlier request.
     */
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> handleAudioFocusChange(focusChange);

    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:// 获得焦点
                // On regained focus: a playing player gets full volume back; with no player, a
                // fresh one is built and prepared; otherwise seekTo is cleared and start() resumes
                // the paused player in place.
                if (isPlaying()) {
                    mPlayer.setVolume(1, 1);
                } else {
                    if (mPlayer == null) {
                        startInner();
                    } else {
                        seekTo = 0;
                        start();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                if (isPlaying()) {
                    mPlayer.setVolume(1, 1);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:// 失去焦点
                stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 短暂失去焦点
                // lower the volume while another app briefly holds focus
                if (isPlaying()) {
                    mPlayer.setVolume(0.1F, 0.1F);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:// 暂时失去焦点，会很快再次获得焦点
                // Remember the position, then pause without abandoning focus, so this listener
                // still receives the later AUDIOFOCUS_GAIN and can resume.
                seekTo = (int) getCurrentPosition();
                pause(false);
                break;
        }
    }

    public final void setPlayList(List<PlaylistItem> playList) {
        this.playList = playList;
    }

    /**
     * removeMessages before sending keeps a single progress loop running. An offset past the end
     * restarts from 0: with seekTo 90000 and duration 60000 it seeks to 0, while seekTo 30000
     * seeks to 30000.
     */
    private void onPrepared(IMediaPlayer mp) {
        mHandler.removeMessages(WHAT_COUNT_PLAY);
        mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
        if (seekTo >= mPlayer.getDuration()) {
            mPlayer.seekTo(0L);
        } else {
            mPlayer.seekTo(seekTo);
        }
        seekTo = 0;
        mPlayer.start();
    }

    private void onCompletion(IMediaPlayer mp) {
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        endPlay();
    }

    /**
     * Nulls mPlayer so the next start() goes through startInner and builds a new player; removing
     * WHAT_COUNT_PLAY stops further onPlaying reports.
     */
    private void endPlay() {
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            mHandler.removeMessages(WHAT_COUNT_PLAY);
        }
    }

    /**
     * Returning true tells the player the error was handled once playback has been torn down.
     */
    private boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        endPlay();
        return true;
    }

    /**
     * Playback does not begin here; it begins in onPrepared once prepare completes. A null
     * playList reports onError(null, -1) without preparing, and any exception while loading or
     * preparing ends playback and reports the same error.
     */
    private void startInner() {
        if (mPlayer == null) {
            mPlayer = new PlaylistPlayer(context, true);
            mPlayer.setListener(mListener);
        } else {
            mPlayer.reset();
        }
        audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
        mPlayer.setLooping(false);
        audioManager.setSpeakerphoneOn(true);
        audioManager.requestAudioFocus(onAudioFocusChangeListener, audioStreamType,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mPlayer.setOnPreparedListener(player -> onPrepared(player));
        mPlayer.setOnCompletionListener(player -> onCompletion(player));
        mPlayer.setOnErrorListener((player, what, extra) -> onPlayerError(player, what, extra));
        try {
            if (playList != null) {
                if (mPlayer.isPlaying())
                    mPlayer.reset();
                // The whole playList is handed to the player on each startInner, replacing what
                // setItems received before.
                mPlayer.setItems(context, playList);
                mPlayer.prepare();
            } else {
                if (mListener != null) {
                    mListener.onError(null, -1);
                }
            }
        } catch (Exception e1) {
            endPlay();
            if (mListener != null) {
                mListener.onError(null, -1);
            }
        }
    }

    private void startPlay() {
        startInner();
    }

    public final void addPlayItem(PlaylistItem item) {
        // Needs a live player: mPlayer exists only after start() and until stop, completion or an
        // error, and is null otherwise.
        mPlayer.addItem(context, item);
    }

    public final void addPlayItems(int index, List<PlaylistItem> items) {
        mPlayer.addItems(context, index, items);
    }

    public int getCurrentIndex() {
        if (mPlayer != null) {
            return mPlayer.getCurrentIndex();
        }
        return -1;
    }

    /**
     * Returns null when no player exists (index -1); otherwise the index is looked up in this
     * class's playList.
     */
    public PlaylistItem getCurrentPlayItem() {
        int index = getCurrentIndex();
        if (index == -1) {
            return null;
        }
        return playList.get(index);
    }

    public final long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public final long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public final PlaylistListener getOnPlayListener() {
        return mListener;
    }

    public List<PlaylistItem> getPlayList() {
        return playList;
    }

    public final boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * With isAbandon false, focus is kept so a later focus gain can resume playback. Removing
     * WHAT_COUNT_PLAY stops onPlaying reports while paused.
     */
    public final void pause(boolean isAbandon) {
        if (mPlayer != null) {
            if (isAbandon) {
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }
            mPlayer.pause();
            if (mListener != null) {
                mListener.onPaused(getCurrentPlayItem(), getCurrentIndex());
            }
            mHandler.removeMessages(WHAT_COUNT_PLAY);
        }
    }

    public final void seekTo(int millSeconds) {
        if (mPlayer != null) {
            mPlayer.seekTo(millSeconds);
        }
    }

    public final void setOnPlayListener(PlaylistListener onPlayListener) {
        mListener = onPlayListener;
    }

    public final void start(int steamType) {
        audioStreamType = steamType;
        startPlay();
    }

    /**
     * Resuming an existing player does not prepare it again, so seekTo is not applied on this
     * path; only a fresh player from startInner seeks.
     */
    public final void start() {
        if (mPlayer != null) { // 说明之前有 mPlayer，并 pause 过
            audioManager.requestAudioFocus(onAudioFocusChangeListener,
                    audioStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mHandler.sendEmptyMessage(WHAT_COUNT_PLAY);
            mPlayer.start();
            if (mListener != null) {
                mListener.onStarted(getCurrentPlayItem(), getCurrentIndex());
            }
        } else {
            startInner();
        }
    }

    public final void stop() {
        if (mPlayer != null) {
            if (mListener != null) {
                mListener.onStopped(getCurrentPlayItem(), getCurrentIndex());
            }
            endPlay();
        }
    }

    /**
     * Unlike stop(), this does not call onStopped, and it stops the player only while it is
     * playing before releasing it.
     */
    public void stopPlay() {
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mHandler.removeMessages(WHAT_COUNT_PLAY);
        }
    }

    /**
     * WHAT_COUNT_PLAY posts itself again every mIntervalTime ms until it is removed or the owner
     * is collected. WHAT_DECODE_SUCCEED runs startInner, and other codes are ignored.
     */
    private static class AudioPlayerHandler extends Handler {
        WeakReference<PlayListAudioPlayer> mServiceWeakReference = null;

        public AudioPlayerHandler(PlayListAudioPlayer instance) {
            mServiceWeakReference = new WeakReference<PlayListAudioPlayer>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayListAudioPlayer instance = mServiceWeakReference.get();
            switch (msg.what) {
                case WHAT_COUNT_PLAY:
                    if (instance != null) {
                        if (instance.mListener != null) {
                            int index = instance.getCurrentIndex();
                            PlaylistItem item = instance.getCurrentPlayItem();
                            // The item is null while no player exists, so no onPlaying call
                            // reaches the listener then.
                            if (item != null) {
                                instance.mListener.onPlaying(item, index, instance.mPlayer.getCurrentPosition(), instance.mPlayer.getDuration());
                            }
                        }
                    }
                    // The message is re-posted only while the owner is still reachable, so the
                    // loop ends once it is collected.
                    if (instance != null) {
                        sendEmptyMessageDelayed(WHAT_COUNT_PLAY,
                                instance.mIntervalTime);
                    }
                    break;
                case WHAT_DECODE_SUCCEED:
                    if (instance != null) {
                        instance.startInner();
                    }
                    break;
            }

        }
    }

}
