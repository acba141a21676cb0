/*
 * Runs one playback service for a list of audio items, driven two ways: intents whose action
 * chooses load, play, pause, stop or skip, and a binder through which clients read state, seek,
 * change speed and register callbacks. Playback moves through integer states held in playState,
 * and most methods branch on that state before touching the player. playCurrent picks a data
 * source, preferring a downloaded file with its decrypt key, and prepares it asynchronously;
 * onPrepared seeks to the chosen start point and applyFocusVolume then starts or ducks output
 * according to audio focus. Progress is written to a repository on pause, seek, stop and
 * completion, and read back when an item is loaded again. A handler reports the position once a
 * second while playing, and most state changes repost the foreground notification through
 * updateNotification.
 */
package la.xinghui.hailuo.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.media.AudioFocusHelper;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotifyUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.function.DownloadPaths;
import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;
import la.xinghui.hailuo.media.speed.PlaybackSpeed;
import la.xinghui.hailuo.receiver.MediaControllerReceiver;
import la.xinghui.hailuo.service.CountDownTimerService;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;
import la.xinghui.repository.repo.AudioListenProgressRepository;
import la.xinghui.repository.entity.ChapterRecord;
import la.xinghui.repository.entity.DownloadRecord;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * RTC直播音频单例播放服务
 */

public class RtcAudioPlayService extends Service implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnBufferingUpdateListener,
        AudioFocusHelper.AudioFocusable {

    /**
     * Used only to register and unregister the media button receiver.
     */
    private AudioManager audioManager;
    private WifiManager.WifiLock wifiLock;

    // 当前播放状态：0 空闲，1 准备中，2 播放中，3 暂停，4 已选中未播放
    private int playState = 0;
    /**
     * Notified through index loops throughout the service; set to null in onDestroy, which is why
     * the binder's add and remove check for null first.
     */
    private ArrayList<AudioViewCallback> listeners = new ArrayList<AudioViewCallback>();

    private PlayerBinder binder = new PlayerBinder();
    /**
     * Replaced as a whole when an intent brings a new list; getPlaybackInfo hands this same list
     * to bound clients.
     */
    private ArrayList<AudioView> playList = new ArrayList<AudioView>();

    private ExoMediaPlayer player = null;
    private AudioFocusHelper audioFocusHelper = null;

    /**
     * Set once a list has been loaded; until then NEXT and PREVIOUS are ignored, a PLAY without a
     * list does nothing, and playCurrent stops instead of playing.
     */
    private boolean hasPlayList = false;
    /**
     * Start point for onPrepared's seek and the position reported while paused or selected; filled
     * from a seek, a pause or stored progress.
     */
    private int playPosition;
    private AudioView currentAudio = null;
    /**
     * currentIndex is the loaded item; targetIndex is the item chosen by an intent or skip, copied
     * into currentIndex when play() or prepareCurrent acts on it.
     */
    private int currentIndex = 0;
    private int targetIndex = -1; // 将要播放的index
    private boolean keepWakeLock = true;// 是否保持唤醒
    /**
     * Remembers the last seek so updateSavedPosition keeps it instead of stored progress when the
     * same audio is loaded next.
     */
    private String lastSeekAudioId;
    private int lastSeekPosition;
    /**
     * Holds the speed index; applied to the player on load, on resume and when the binder changes
     * the mode while playing.
     */
    private PlaybackSpeed playbackController = new PlaybackSpeed();

    /**
     * Id of the item play() should end on; play() compares it with currentAudio to decide between
     * resuming in place and loading afresh.
     */
    private String pendingAudioId;
    /**
     * When true, the next load starts at 0 instead of stored progress; skips set it and
     * loadPlayList clears it.
     */
    private boolean resetPosition = false;

    private PlayHandler handler = new PlayHandler(this);

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service is
     * alive.
     */
    private static RtcAudioPlayService instance;

    private AudioListenProgressRepository playRecordDao;

    /**
     * Built lazily by the getters below and reused on each notification update.
     */
    private RemoteViews normalRemoteViews;
    private RemoteViews bigRemoteViews;

    /**
     * These two feed only the notification's previous and next buttons and test targetIndex;
     * listeners get the same test on currentIndex. Example: targetIndex 0 in a list of 3 gives no
     * previous but a next.
     */
    private boolean hasPrevious() {
        return targetIndex > 0;
    }

    private boolean hasNext() {
        return targetIndex < playList.size() - 1;
    }

    /**
     * Posted through the handler from applyFocusVolume, so the start runs in a later message
     * rather than inside that call.
     */
    private void startPlayer() {
        player.start();

    }

    /**
     * Sets a fixed default artwork on the given views whatever audio is current.
     */
    private void applyNotificationIcon(RemoteViews remoteViews, Notification notification) {
        int resId = R.drawable.audio_lessons_default_showcase;
        remoteViews.setImageViewResource(R.id.album_art, resId);
    }

    /**
     * Returned from onBind; its methods work on the service's fields directly, so a bound client
     * reads and changes the same state the intent actions use.
     */
    public class PlayerBinder extends Binder {

        public Bundle getPlaybackInfo() {
            int currentPostion = 0;

            // In paused (3) and selected (4) states the stored playPosition is reported, since in
            // state 4 nothing has been prepared for the selected item; otherwise the live
            // position, or 0 without a player.
            if (playState != 4 && playState != 3) {

                currentPostion = (player != null) ? (int) player.getCurrentPosition() : 0;

            } else {
                currentPostion = playPosition;
            }

            Bundle data = new Bundle();
            data.putParcelable("PLAYING_ITEM", currentAudio);
            data.putInt("CURRENT_PLAY_POSITION", currentPostion);
            data.putInt("PLAYING_STATE", playState);
            data.putInt("PLAYING_POSITION_IN_LIST", currentIndex);
            data.putParcelableArrayList("DATA_LIST", playList);
            return data;
        }

        /**
         * The player is moved only once past idle and preparing, and progress is saved; in every
         * state the target goes into playPosition so a later load or resume starts from it.
         */
        public void seekTo(int position) {
            if (playState != 0 && playState != 1 && player != null) {
                player.seekTo(position);
                saveProgress();
                // While still playing, a stats interval is opened at the new position.
                if (currentAudio != null && player != null && player.isPlaying()) {
                    StatsManager.getInstance().onBeginMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
                }
            }
            // Recorded even when the player could not seek: selecting an item, seeking to 30000
            // and pressing play makes playCurrent keep 30000, and onPrepared seeks there.
            if (currentAudio != null) {
                lastSeekAudioId = currentAudio.audioId;
                lastSeekPosition = position;
            }

            playPosition = position;
        }

        public void removeListener(AudioViewCallback listener) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }

        public void addListener(AudioViewCallback listener) {
            if (listeners != null) {
                listeners.add(listener);
            }
        }

        /**
         * Closes the open stats interval for the current audio without touching playback, and only
         * while the player is playing.
         */
        public void reportSuspend() {
            if (player != null && player.isPlaying() && currentAudio != null) {
                StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
            }
        }

        public int getMode() {
            return playbackController.getSpeedIndex();
        }

        /**
         * The new index is applied at once only while playing; otherwise the player picks it up on
         * the next load or resume through applyPlaybackSpeed.
         */
        public void setMode(int mode) {
            if (mode != playbackController.getSpeedIndex()) {
                playbackController.setSpeedIndex(mode);
                refreshPlaybackSpeed();
            }
        }


    }

    public static RtcAudioPlayService getInstance() {
        return instance;
    }

    /**
     * Counts preparing (1) as playing, so the notification shows a pause button while an item is
     * still loading.
     */
    public boolean isPlaying() {
        return playState == 2 || playState == 1;
    }

    /**
     * Takes one of three branches: idle or nothing loaded loads the target; a selected item or a
     * pending id that differs from the loaded one saves progress if playing and loads the target;
     * a paused item whose id matches resumes in place without reloading.
     */
    public void play() {
        audioFocusHelper.tryToGetAudioFocus();
        registerMediaButton();

        if (playState == 0 || currentAudio == null) {
            currentIndex = targetIndex;
            playCurrent();

        } else if (playState == 4 || playState == 0 || !currentAudio.audioId.equals(pendingAudioId)) {
            currentIndex = targetIndex;
            if (playState == 2) {
                pauseAndSave();
            }
            playCurrent();
        } else if (playState == 3 && currentAudio.audioId.equals(pendingAudioId)) {
            // State becomes 2 before the notification and focus handling, so the notification
            // shows pause and applyFocusVolume starts the player when focus is fully held.
            currentIndex = targetIndex;
            playState = 2;
            for (int index = 0; index < listeners.size(); index++) {
                listeners.get(index).onProgressChanged(currentAudio, playPosition, playState);
            }
            updateNotification();
            applyPlaybackSpeed();
            applyFocusVolume();
            // Rechecked because applyFocusVolume drops the state to 3 when focus is absent.
            if (keepWakeLock && playState == 2) {
                wifiLock.acquire();
            }
        }


        // Starts the once-a-second position ticker unless one is queued. During preparing (state
        // 1) the first tick finds no playing state and ends the chain, and onPrepared sends it
        // again.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }

    }

    public void refreshPlaybackSpeed() {
        if (player != null && player.isPlaying()) {
            applyPlaybackSpeed();
        }
    }

    /**
     * Acts only while playing or preparing. Pausing during preparation drops to idle (0), so the
     * prepared callback stops the player instead of starting it. In other states it only posts the
     * notification that sendPause's foreground start requires, and drops it unless paused.
     */
    private void pausePlayback() {

        if (playState == 2 || playState == 1) {

            // Save the current position
            if (playState == 2) {
                player.pause();

                playState = 3;
                playPosition = (int) player.getCurrentPosition();
                if (player != null && currentAudio != null) {
                    StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, playPosition, player.getDuration());

                }

                saveProgress();

            } else {
                playState = 0;
            }
            updateNotification();

            // Only the Wi-Fi lock is let go here; the player is kept, so a later PLAY with the
            // same pending id can resume it.
            releaseResources(false);


            audioFocusHelper.giveUpAudioFocus();
            // Listeners learn of the pause through onAudioClicked, the same callback used when
            // losing focus pauses playback.
            for (int index = 0; index < listeners.size(); index++) {

                listeners.get(index).onAudioClicked(currentAudio);
            }

        } else {
            updateNotification();
            if (playState != 3) {
                stopForeground(true);
            }
        }
    }

    /**
     * Loads currentIndex into the player and starts asynchronous preparation; the state stays 1
     * until onPrepared sets 2, or returns to 0 on a pause during preparing or a failure.
     */
    private void playCurrent() {
        playState = 0;
        releaseResources(false);
        currentAudio = playList.get(currentIndex);

        try {
            playState = 1;


            // Posting the foreground notification here answers the startForeground that sendPlay's
            // startForegroundService requires.
            updateNotification();


            // Picks the start point: 0 after a skip, otherwise a recent seek of this audio or its
            // stored progress.
            resetPosition();
            // Without a loaded list, stopPlaying(true) ends the service as completed.
            if (!hasPlayList) {
                stopPlaying(true);
                return;
            }

            ensurePlayer();

            // A download record whose file exists plays locally, with a decrypt key set when the
            // record has one; a missing record or file falls back to the remote URL.
            DownloadRecord record = DownloadMapper.getDownloadManager(this).findByVideoId(currentAudio.audioId);

            if (record == null) {
                player.setDataSource(currentAudio.audio.url);

            } else {
                File de = DownloadPaths.getDownloadFile(record.getMd5(), record.getEtag());
                if (de.exists()) {
                    String key = record.getEncryptKey();
                    if (key != null) {
                        player.setDecryptKey(AudioUrlUtils.decodeKey(key));

                    }
                    player.setDataSource(de.getAbsolutePath());

                } else {
                    player.setDataSource(currentAudio.audio.url);

                }

            }
            // Speed is applied right after the source is set, ahead of prepareAsync.
            applyPlaybackSpeed();

            if (currentAudio != null) {
                StatsManager.getInstance().onTriggerEvent("audio-play", currentAudio.audioId, true);
            }

            for (int index = 0; index < listeners.size(); index++) {
                listeners.get(index).onBufferingChanged(currentAudio, playPosition);
                // Controls use currentIndex: index 0 of a list of 3 gives (false, true).
                listeners.get(index).onControlsChanged(currentIndex > 0, currentIndex < playList.size() - 1);
            }

            // Prepares asynchronously; playback continues once the player reports it is prepared.
            player.prepareAsync();

            // The lock is held only while keepWakeLock is set; otherwise any lock still held is
            // released.
            if (keepWakeLock) {
                wifiLock.acquire();

            } else if (wifiLock.isHeld()) {
                wifiLock.release();

            }

        } catch (Exception ex) {
            // Failures here are logged, then playback stops and listeners are told.
            LogUtils.e("PlayService IOException playing next audio: ", ex);
            stopPlayback(false, false);
            stopForeground(true);
        }
    }

    /**
     * Advances with wrap-around, (currentIndex + 1) % size. Reaching 0 after an automatic
     * completion stops as completed, ending the service, while a manual next wraps to the first
     * item. Example: size 3, currentIndex 2 gives 0.
     */
    private void playNext(boolean manual) {
        targetIndex = (currentIndex + 1) % playList.size();
        if (targetIndex == 0) {
            if (!manual) {
                targetIndex = playList.size() - 1;
                stopPlayback(true, false);
                return;
            } else {
                targetIndex = 0;
            }
        }
        // pendingAudioId names the new target so play() reloads when it differs from the loaded
        // audio; resetPosition makes the new item start at 0.
        pendingAudioId = playList.get(targetIndex).audioId;
        resetPosition = true;
        play();
    }

    /**
     * Steps back from targetIndex and wraps below 0 to the last item. Example: size 3, targetIndex
     * 0 gives 2.
     */
    private void playPrevious(boolean manual) {
        targetIndex = targetIndex - 1;
        if (targetIndex < 0) {
            targetIndex = playList.size() - 1;
        }
        pendingAudioId = playList.get(targetIndex).audioId;
        resetPosition = true;
        play();

    }

    private void stopPlaying() {
        stopPlaying(false);
    }

    /**
     * Stops with progress saved; completed also ends the service, resets the speed and stops the
     * countdown timer service.
     */
    private void stopPlaying(boolean completed) {
        stopPlayback(completed, true);
    }

    /**
     * Acts only when something is loaded or completed is set. Indices return to 0, the player is
     * released only when completed, focus and media buttons are given up, and listeners get
     * onPlayStateChanged with completed as the flag.
     */
    private void stopPlayback(boolean completed, boolean save) {
        if (playState == 2 || playState == 3 || playState == 1 || playState == 4 || completed) {

            if (completed && player != null && currentAudio != null) {
                StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());

            }
            if (save) {
                saveProgress();
            }

            playState = 0;
            pendingAudioId = null;
            currentIndex = 0;
            targetIndex = 0;

            releaseResources(completed);
            audioFocusHelper.giveUpAudioFocus();
            unregisterMediaButton();

            for (int index = 0; index < listeners.size(); index++) {
                listeners.get(index).onPlayStateChanged(
                        currentAudio,
                        completed
                );
            }

            if (completed) {

                stopSelf();
                playbackController.resetSpeed();
                final Intent timerIntent = new Intent(this, CountDownTimerService.class);
                this.stopService(timerIntent);
            }
        }
    }

    /**
     * With a list extra, replaces the list and takes the index extra, default 0, as target;
     * without one, reuses the loaded list and target, and ignores the intent if none was ever
     * loaded. autoStart chooses play() over prepareCurrent().
     */
    private void loadPlayList(Intent intent, boolean autoStart) {
        // Cleared so an intent-driven load starts from stored progress, unlike a skip.
        resetPosition = false;

        if (intent.getParcelableArrayListExtra("PLAY_AUDIO_LIST") != null) {
            ArrayList<AudioView> playItem = intent.getParcelableArrayListExtra("PLAY_AUDIO_LIST");
            playList.clear();
            playList.addAll(playItem);
            targetIndex = intent.getIntExtra("PLAY_INDEX_IN_PLAY_LIST", 0);
            pendingAudioId = playList.get(targetIndex).audioId;
            hasPlayList = true;
            if (autoStart) {
                play();
            } else {
                prepareCurrent();
            }
        } else if (hasPlayList) {
            pendingAudioId = playList.get(targetIndex).audioId;
            if (targetIndex != -1) {
                if (autoStart) {
                    play();
                } else {
                    prepareCurrent();
                }
            }
        }
    }

    /**
     * Selects an item without playing it (state 4). A different audio that is loaded is stopped
     * first, its progress saved. Listeners are first told that the previous item stopped, and the
     * position comes from stored progress.
     */
    private void prepareCurrent() {
        if (currentAudio != null && !currentAudio.audioId.equals(pendingAudioId)) {
            if (playState == 2) {
                pauseAndSave();
                audioFocusHelper.giveUpAudioFocus();
            }
            // releaseResources(true) also calls stopForeground, so the old item's notification
            // goes away with its player.
            releaseResources(true);
        }
        if (currentAudio != null) {
            for (int index = 0; index < listeners.size(); index++) {
                listeners.get(index).onPlayStateChanged(
                        currentAudio,
                        false
                );
            }
        }
        currentIndex = targetIndex;
        currentAudio = playList.get(currentIndex);
        // Seek memory and position are cleared before resetPosition, so only stored progress, or 0
        // after a skip, decides the start.
        lastSeekPosition = 0;
        lastSeekAudioId = null;
        playPosition = 0;
        resetPosition();
        playState = 4;
        for (int index = 0; index < listeners.size(); index++) {
            listeners.get(index).onProgressChanged(currentAudio, playPosition, playState);
            listeners.get(index).onControlsChanged(currentIndex > 0, currentIndex < playList.size() - 1);
        }

    }

    /**
     * Skips start at 0; otherwise updateSavedPosition may restore stored progress. The seek memory
     * is cleared afterwards either way, so a seek affects only one load.
     */
    private void resetPosition() {
        if (resetPosition) {
            playPosition = 0;

        } else {
            updateSavedPosition();
        }
        lastSeekPosition = 0;
        lastSeekAudioId = null;


    }

    /**
     * Acts only while the player is playing. Focus value 0 pauses fully: state 3, focus and media
     * buttons dropped, stats closed and progress saved through pauseAndSave, Wi-Fi lock released.
     * Value 1 only ducks to 10% volume.
     */
    @Override
    public void onLostAudioFocus() {

        if (player != null && player.isPlaying()) {

            if (audioFocusHelper.getAudioFocus() == 0) {

                playState = 3;
                // The notification is updated after state 3 is set, so it already shows a play
                // button.
                updateNotification();
                audioFocusHelper.forceAbandonFocus();
                unregisterMediaButton();
                player.pause();
                pauseAndSave();
                playPosition = (int) player.getCurrentPosition();
                for (int index = 0; index < listeners.size(); index++) {

                    listeners.get(index).onAudioClicked(currentAudio);
                }
                releaseResources(false);

            } else if (audioFocusHelper.getAudioFocus() == 1) {
                player.setVolume(0.1f, 0.1f);
            }

        }
    }

    private void registerMediaButton() {
        ComponentName mediaButtonReceiver =
                new ComponentName(this, MediaControllerReceiver.class);
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

    }

    /**
     * Closes the stats interval at the current position and saves progress; it does not pause the
     * player, so callers do that themselves.
     */
    private void pauseAndSave() {
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());

        }
        saveProgress();
    }

    /**
     * Releases resources used by the service for playback. This includes the "foreground service"
     * status and notification, the Wi-Fi lock and possibly the MediaPlayer.
     *
     * @param releasePlayer Indicates whether the player should also be released or not
     */
    private void releaseResources(boolean releasePlayer) {
        // stop being a foreground service
        if (releasePlayer) {
            // The notification is removed only together with the player, so a pause (false) leaves
            // it visible.
            stopForeground(true);
        }

        // stop and release the Media Player, if it's available
        if (releasePlayer && player != null) {
            // The field is nulled after release so ensurePlayer builds a fresh player next time.
            player.reset();
            player.release();
            player = null;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        for (int index = 0; index < listeners.size(); index++) {

            listeners.get(index).onSpeedIndexChanged(percent);
        }

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        stopForeground(true);
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, currentAudio.audio.getAudioDuration(), currentAudio.audio.getAudioDuration());

        }
        recordPlayHistory(true);

        // Idle before playNext so play() takes its first branch and loads the next item.
        playState = 0;
        lastSeekPosition = 0;
        for (int index = 0; index < listeners.size(); index++) {
            listeners.get(index).onPlayStateChanged(
                    currentAudio,
                    false
            );
        }

        playNext(false);

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // State 0 here means a pause arrived during preparing, so the player is stopped instead of
        // started.
        if (playState == 0) {
            player.stop();
            return;
        }
        // The media player is done preparing. That means we can start playing if we
        // have audio focus.
        playState = 2;
        // Seeks to the start point chosen in playCurrent, whether stored progress, a seek or 0.
        player.seekTo(playPosition);

        for (int index = 0; index < listeners.size(); index++) {

            listeners.get(index).onProgressChanged(currentAudio, playPosition, playState);
        }

        // The player is started here only through applyFocusVolume, and only when focus is fully
        // held.
        applyFocusVolume();
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }

    }

    private void applyPlaybackSpeed() {
        if (player != null) {
            // The second argument is fixed at 1.0f; only the speed comes from playbackController.
            player.setPlaybackParams(playbackController.getSpeed(), 1.0f);
        }


    }

    /**
     * Focus 0 pauses, closes the stats event and sets the state to paused (3). Focus 1 ducks to
     * 10%. Otherwise full volume is restored, the player is started if idle, and a stats event
     * begins.
     */
    private void applyFocusVolume() {
        if (audioFocusHelper.getAudioFocus() == 0) {
            if (player.isPlaying()) {
                player.pause();
                playPosition = (int) player.getCurrentPosition();
                if (this.currentAudio != null) {

                    StatsManager.getInstance().onEndMediaEvent("audio-suspend", this.currentAudio.audioId, playPosition, this.currentAudio.audio.getAudioDuration());
                }
            }
            // Set to 3 even if the player had not started, as when called from onPrepared without
            // focus, so a later PLAY takes play()'s resume branch.
            playState = 3;
            updateNotification();
            releaseResources(false);
            for (int index = 0; index < listeners.size(); index++) {
                listeners.get(index).onAudioClicked(currentAudio);
            }

        } else if (audioFocusHelper.getAudioFocus() == 1) {
            // Lower the volume while another app holds the focus.
            player.setVolume(0.1f, 0.1f);

        } else {
            // We have full audio focus again - if we were paused because of focus loss, we
            // should resume playback.
            player.setVolume(1.0f, 1.0f);
            if (!player.isPlaying()) {
                // Posted rather than started inline; see startPlayer.
                handler.post(
                        () -> startPlayer()
                );
            }


            if (player != null && this.currentAudio != null) {
                StatsManager.getInstance().onBeginMediaEvent("audio-suspend", this.currentAudio.audioId, player.getCurrentPosition(), player.getDuration());

            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());

        }

        stopPlaying(false);

        stopForeground(true);
        return true;
    }

    @Override
    public void onCreate() {
        instance = this;
        playRecordDao = new AudioListenProgressRepository();

        WifiManager wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // One lock is created here and reused. playCurrent and a resume in play() acquire it, and
        // releaseResources releases it when held.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioFocusHelper = new AudioFocusHelper(this.getApplicationContext(), this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Anything loaded is stopped with progress saved first; afterwards the player is released
        // and listeners and playList are nulled, so binder calls after destruction find null
        // lists.
        if (playState != 0) {
            stopPlaying();

        }

        playState = 0;
        playPosition = 0;
        releaseResources(true);
        audioFocusHelper.giveUpAudioFocus();
        this.unregisterMediaButton();

        listeners.clear();
        listeners = null;
        playList.clear();
        playList = null;
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        switch (action) {
            case "la.xinghui.hailuo.rtc.PAUSE":
                pausePlayback();
                break;
            case "la.xinghui.hailuo.rtc.VIEW_AUDIO":
                loadPlayList(intent, false);
                break;
            case "la.xinghui.hailuo.rtc.PLAY":
                loadPlayList(intent, true);
                break;
            case "la.xinghui.hailuo.rtc.STOP":
                stopPlaying(true);
                break;
            case "la.xinghui.hailuo.rtc.NEXT":
                if (hasPlayList) {
                    playNext(true);
                }
                break;
            case "la.xinghui.hailuo.rtc.PREVIOUS":
                if (hasPlayList) {
                    playPrevious(true);
                }
                break;
        }

        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 发送播放指定音频的指令
     */
    public static void sendViewAudio(Context context, ArrayList<AudioView> playList, int playIndex) {
        Intent play = new Intent();
        play.setAction("la.xinghui.hailuo.rtc.VIEW_AUDIO");
        play.setPackage(context.getPackageName());
        play.putParcelableArrayListExtra("PLAY_AUDIO_LIST", playList);
        play.putExtra("PLAY_INDEX_IN_PLAY_LIST", playIndex);
        // Started with plain startService, since selecting without playing posts no foreground
        // notification.
        context.startService(play);
    }

    /**
     * 发送停止播放的指令
     */
    public static void sendStop(Context context) {
        Intent play = new Intent();
        play.setAction("la.xinghui.hailuo.rtc.STOP");
        play.setPackage(context.getPackageName());
        context.startService(play);
    }

    /**
     * 发送播放的指令
     */
    public static void sendPlay(Context context) {
        Intent play = new Intent();
        play.setAction("la.xinghui.hailuo.rtc.PLAY");
        play.setPackage(context.getPackageName());
        // Started as a foreground service, so the service must call startForeground soon;
        // playCurrent, the resume branch of play() and pausePlayback each do so through
        // updateNotification.
        ContextCompat.startForegroundService(context, play);
    }

    /**
     * 发送暂停的指令
     */
    public static void sendPause(Context context) {
        Intent play = new Intent();
        play.setAction("la.xinghui.hailuo.rtc.PAUSE");
        play.setPackage(context.getPackageName());
        ContextCompat.startForegroundService(context, play);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onGainedAudioFocus() {
        LogUtils.i("gained audio focus.");
        if (!isPlaying() && (player == null || !player.isPlaying())) {
            playState = 2;
            if (player != null) {
                player.start();
                if (keepWakeLock && !wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
            }

            if (player != null && this.currentAudio != null) {
                StatsManager.getInstance().onBeginMediaEvent("audio-suspend", this.currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
            }
            updateNotification();
            for (int index = 0; index < listeners.size(); index++) {

                listeners.get(index).onProgressChanged(currentAudio, playPosition, playState);
            }

            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }

        } else {

            player.setVolume(1.0f, 1.0f); // we can be loud again
        }
    }


    /**
     * Saves the live position as unfinished progress.
     */
    private void saveProgress() {
        recordPlayHistory(false);
    }

    /**
     * Writes one ChapterRecord per call: album id into url, audio id into bookId, duration into
     * createdTime, current time into updated time and sort order, and position into pageCount, or
     * the full duration when finished. Nothing is saved without a player.
     */
    private void recordPlayHistory(boolean finished) {
        if (currentAudio != null && player != null) {
            ChapterRecord playRecord = new ChapterRecord();
            playRecord.setUrl(currentAudio.album.albumId);
            playRecord.setBookId(currentAudio.audioId);
            playRecord.setTitle(currentAudio.title);
            playRecord.setCreatedTime(currentAudio.audio.getAudioDuration());
            long now = System.currentTimeMillis();
            playRecord.setUpdatedTime(now);
            playRecord.setSortOrder(now);
            playRecord.setPageCount((!finished ? (int) player.getCurrentPosition() : (int) currentAudio.audio.getAudioDuration()));
            playRecordDao.saveRecord(playRecord);
        }

    }

    /**
     * A seek to this same audio wins; otherwise stored progress is used unless missing (-1),
     * negative or at least 99% of duration, all of which start at 0. Example: 298000 of 300000 is
     * about 0.993 and restarts, while 150000 resumes there. A zero duration gives Infinity or NaN,
     * both ending at 0.
     */
    private void updateSavedPosition() {
        if (currentAudio != null) {


            if (lastSeekPosition == 0 || !currentAudio.audioId.equals(lastSeekAudioId)) {
                int position = playRecordDao.getProgress(currentAudio.audioId);
                long duration = currentAudio.audio.getAudioDuration();

                if (position != -1) {

                    float progress = (position * 1.0f) / duration;

                    if (progress >= 0.99f || progress < 0f) {
                        playPosition = 0;

                    } else {
                        playPosition = position;

                    }
                } else {
                    playPosition = 0;
                }
            }

        }


    }

    /**
     * Rebuilds both remote views from current state and calls startForeground with id 16 each
     * time, which both posts and updates the notification; tapping it opens the lecture entry
     * screen with the album id when one is known.
     */
    private void updateNotification() {
        Intent intent = new Intent(this, RtcLectureEntryActivity.class);
        if (currentAudio != null && currentAudio.album != null) {
            intent.putExtra("LECTURE_ID", currentAudio.album.albumId);
        }

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotifyUtil(this, 2)
                .setContentIntent(pIntent)
                .setCustomContent(getBigRemoteViews())
                .setCustomBigContent(getNormalRemoteViews())
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true).getNotification("", "", R.drawable.ic_notify_small);
        applyNotificationIcon(normalRemoteViews, notification);
        applyNotificationIcon(bigRemoteViews, notification);

        startForeground(16, notification);
    }

    /**
     * Created once and refreshed from current state on each call.
     */
    private RemoteViews getNormalRemoteViews() {
        if (normalRemoteViews == null) {
            normalRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_rtc_player);
        }
        updateRemoteViews(normalRemoteViews);
        return normalRemoteViews;
    }

    private RemoteViews getBigRemoteViews() {
        if (bigRemoteViews == null) {
            bigRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_rtc_player_wear);
        }
        updateRemoteViews(bigRemoteViews);
        return bigRemoteViews;
    }

    /**
     * Previous and next are shown active with a click intent only when hasPrevious and hasNext
     * allow it; otherwise the intent is cleared. The play button sends PAUSE or PLAY according to
     * isPlaying, so it shows pause while preparing too.
     */
    private void updateRemoteViews(RemoteViews remoteViews) {
        if (currentAudio != null) {
            remoteViews.setTextViewText(R.id.title, currentAudio.title);
        }
        remoteViews.setImageViewResource(R.id.app_icon, R.drawable.ic_notify_logo);

        if (hasPrevious()) {
            remoteViews.setImageViewResource(R.id.prev_icon, R.drawable.ic_playback_previous_active);
            remoteViews.setOnClickPendingIntent(R.id.prev, createActionIntent("la.xinghui.hailuo.rtc.PREVIOUS"));
        } else {
            remoteViews.setImageViewResource(R.id.prev_icon, R.drawable.ic_playback_previous_inactive);
            remoteViews.setOnClickPendingIntent(R.id.prev, null);
        }

        if (hasNext()) {
            remoteViews.setImageViewResource(R.id.next_icon, R.drawable.ic_playback_next_active);
            remoteViews.setOnClickPendingIntent(R.id.next, createActionIntent("la.xinghui.hailuo.rtc.NEXT"));
        } else {
            remoteViews.setImageViewResource(R.id.next_icon, R.drawable.ic_playback_next_inactive);
            remoteViews.setOnClickPendingIntent(R.id.next, null);

        }
        remoteViews.setOnClickPendingIntent(R.id.stop, createActionIntent("la.xinghui.hailuo.rtc.STOP"));
        if (isPlaying()) {
            remoteViews.setImageViewResource(R.id.play_icon, R.drawable.ic_playback_pause_active);
            remoteViews.setOnClickPendingIntent(R.id.play, createActionIntent("la.xinghui.hailuo.rtc.PAUSE"));
        } else {
            remoteViews.setImageViewResource(R.id.play_icon, R.drawable.ic_playback_play_active);
            remoteViews.setOnClickPendingIntent(R.id.play, createActionIntent("la.xinghui.hailuo.rtc.PLAY"));
        }
    }

    /**
     * All actions share request code 0 but differ in action, so each yields its own PendingIntent
     * rather than replacing another.
     */
    private PendingIntent createActionIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Creates the player once and registers this service for its callbacks; an existing player is
     * only reset, keeping those callbacks.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = new ExoMediaPlayer(this, false);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);

        } else {
            player.reset();

        }
    }

    private void unregisterMediaButton() {
        ComponentName mediaButtonReceiver =
                new ComponentName(this, MediaControllerReceiver.class);
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

    }

    /**
     * Runs the position ticker: message 1 sends the live position to each listener and reschedules
     * itself after 1000 ms, only while state is 2 and a player exists. Any other state ends the
     * chain until play(), onPrepared or onGainedAudioFocus sends message 1 again.
     */
    private static class PlayHandler extends Handler {
        WeakReference<RtcAudioPlayService> serviceRef = null;
        RtcAudioPlayService service = null;

        public PlayHandler(RtcAudioPlayService activity) {
            this.serviceRef = new WeakReference<>(activity);
            this.service = serviceRef.get();
        }

        @Override
        public void handleMessage(Message paramMessage) {

            switch (paramMessage.what) {
                case 1:
                    if (service.playState == 2 && service.player != null) {
                        int progress = (int) service.player.getCurrentPosition();

                        AudioView audio = service.currentAudio;
                        for (int index = 0; index < service.listeners.size(); index++) {
                            service.listeners.get(index).onPositionChanged(audio, progress);
                        }
                        service.handler.sendEmptyMessageDelayed(1, 1000);
                    }

                    break;
                default:
                    super.handleMessage(paramMessage);
            }
        }
    }

}
