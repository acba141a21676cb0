/*
 * Plays a list of audio items in a foreground service, driven by action intents that the static
 * send and start helpers post to it and by a bound PlayBinder. onStartCommand sends each action to
 * load, play, pause, skip or stop; playCurrent sets up an ExoMediaPlayer from a downloaded file or
 * the remote url, and the player callbacks onPrepared, onCompletion and onError move the integer
 * playState onward. That state, together with listIndex (the selected item) and currentIndex (the
 * loaded item), is shared by every path and is read by the query methods, the notification builder
 * and the once-a-second position handler. Listeners added through the binder hear of each change,
 * progress is saved to the listen-progress repository when pausing, stopping, seeking and
 * finishing, and audio focus changes can pause or duck the player.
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

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.media.AudioFocusHelper;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotifyUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.AudioNumEvent;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;
import la.xinghui.hailuo.filedownload.function.DownloadPaths;
import la.xinghui.hailuo.media.speed.PlaybackSpeed;
import la.xinghui.hailuo.receiver.MediaControllerReceiver;
import la.xinghui.hailuo.service.CountDownTimerService;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;
import la.xinghui.repository.entity.ChapterRecord;
import la.xinghui.repository.entity.DownloadRecord;
import la.xinghui.repository.repo.AudioListenProgressRepository;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayService extends Service implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnBufferingUpdateListener, AudioFocusHelper.AudioFocusable {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
     * not created.
     */
    private static PlayService instance;
    // 0 stopped, 1 preparing, 2 playing, 3 paused, 4 loaded without playback
    private int playState = 0;
    private AudioListenProgressRepository playHistoryRepo;
    /**
     * Set to null in onDestroy, which is why the binder's add and remove methods check for null.
     */
    private ArrayList<AudioViewCallback> listeners = new ArrayList();
    private PlayBinder binder = new PlayBinder();
    /**
     * Filled by loadPlayList from the intent's list extra; the binder hands this same list object
     * out in its state bundle.
     */
    private ArrayList<AudioView> audioList = new ArrayList<>();
    private PlayService.PlayHandler handler = new PlayService.PlayHandler(this);
    /**
     * Null until initPlayer runs, and set back to null only by releasePlayer(true); pausing keeps
     * the object so it can be started again.
     */
    private ExoMediaPlayer player = null;

    private AudioFocusHelper audioFocusHelper = null;
    /**
     * Set by loadPlayList once a list has arrived; NEXT and PREVIOUS are ignored until then, and
     * playCurrent stops the service without it.
     */
    private boolean hasPlayList = false;
    private AudioView currentAudio = null;
    /**
     * Index of the loaded audio, copied from listIndex whenever a selection is actually loaded or
     * played.
     */
    private int currentIndex = 0;
    /**
     * Index of the selected audio; next and previous move this one, and the notification's enabled
     * arrows are derived from it.
     */
    private int listIndex = -1;
    /**
     * Set by next and previous so the new item starts at 0; when false, resetSeekState resumes
     * from the saved progress instead.
     */
    private boolean loadPending = false;
    /**
     * Position in milliseconds where playback starts after prepare, or where it was paused.
     */
    private int playPosition;
    /**
     * With lastSeekAudioId, records a binder seek so updateResumePosition does not overwrite it
     * with the saved progress for that same audio.
     */
    private int seekPosition;
    private String lastSeekAudioId;
    /**
     * Id of the selected audio, compared by the per-audio query methods; cleared by stopAndReset.
     */
    private String currentAudioId;
    private RemoteViews expandedViews;
    private RemoteViews compactViews;
    private WifiManager.WifiLock wifiLock;
    private AudioManager audioManager;
    private boolean keepWifiAwake = true;
    private PlaybackSpeed playSettings = new PlaybackSpeed();

    private boolean hasNextAudio() {
        // Example: with 3 items and listIndex 2 this is 2 < 2, false, so the notification's next
        // arrow is disabled.
        return listIndex < audioList.size() - 1;
    }

    private boolean hasPreviousAudio() {
        return listIndex > 0;
    }

    private void resumePlayer() {
        if (null != player) {
            player.start();
        }
    }

    /**
     * Inflated once and then refreshed from the current state on each call, so the notification
     * always shows current buttons.
     */
    private RemoteViews getCompactRemoteViews() {
        if (compactViews == null) {
            compactViews = new RemoteViews(getPackageName(), R.layout.notification_small);
        }
        updateRemoteViews(compactViews);
        return compactViews;
    }

    private void applyNotificationIcon(RemoteViews remoteViews, Notification rawNoti) {
        remoteViews.setImageViewResource(2131362962, R.drawable.app_icon);
    }

    /**
     * Order matters: the player is reset without dropping the foreground notification, the audio
     * is selected, then the notification is shown as preparing before any data source is set. A
     * downloaded file is used only when both its record and file exist, and its headers must be
     * set before the data source. A failure is logged, then the player is released and playback
     * stops.
     */
    private void playCurrent() {
        playState = 0;
        releasePlayer(false);
        // Callers set currentIndex from listIndex before calling, so this picks up the new
        // selection.
        currentAudio = audioList.get(currentIndex);

        try {
            // State 1 makes the notification show a pause button while preparing, and lets
            // pausePlayback cancel the prepare.
            playState = 1;
            showNotification();
            // Picks playPosition before prepare; onPrepared seeks to it.
            resetSeekState();
            if (!hasPlayList) {
                stopAndReset(true);
                return;
            }
            // Creates the player with its listeners on first use, otherwise resets it so a new
            // data source can be set.
            initPlayer();
            DownloadRecord record = DownloadMapper.getDownloadManager(this).findByVideoId(currentAudio.audioId);
            if (null == record) {
                player.setDataSource(currentAudio.audio.url);
            } else {
                // The local file is found from the record's md5 and etag; if it is gone, the
                // remote url is used instead.
                File file = DownloadPaths.getDownloadFile(record.getMd5(), record.getEtag());
                if (file.exists()) {
                    if (null != record.getFlags()) {
                        player.setHeaders(AudioUrlUtils.buildHeaders(record.getFlags()));
                    }
                    player.setDataSource(file.getAbsolutePath());
                } else {
                    player.setDataSource(currentAudio.audio.url);
                }
            }
            // Applied on each new source so a changed speed setting carries over to the next item.
            applyPlaybackSpeed();

            if (currentAudio != null) {
                StatsManager.getInstance().
                        onTriggerEvent("audio-play", currentAudio.audioId, true);
                EventBus.getDefault().post(new AudioNumEvent(currentAudio.audioId, 1));
            }

            for (int i = 0; i < this.listeners.size(); ++i) {
                this.listeners.get(i).onBufferingChanged(currentAudio, playPosition);
                // Controls use currentIndex; for example index 0 of 3 items reports no previous
                // and a next.
                this.listeners.get(i).onControlsChanged(this.currentIndex > 0, this.currentIndex < this.audioList.size() - 1);
            }
            // Preparation finishes asynchronously in onPrepared(), which applies playPosition.
            player.prepareAsync();
            // The Wi-Fi lock is held only while keepWifiAwake is set, and releasePlayer drops it
            // again.
            if (keepWifiAwake) {
                wifiLock.acquire();
            } else if (wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Exception ex) {
            // Any failure while setting up the source ends in a forced release and a non-forced
            // stop.
            LogUtils.e("PlayService IOException playing next audio: " + ex.getMessage());
            releasePlayer(true);
            stopAndReset(false);
        }

    }

    /**
     * Wraps around the list; with 3 items and currentIndex 2, listIndex becomes 0, which keeps
     * going from the first item when notify is true but, from onCompletion (notify false), resets
     * listIndex to 2 and stops the service.
     */
    private void playNext(boolean notify) {
        listIndex = (currentIndex + 1) % audioList.size();
        if (listIndex == 0) {
            if (notify) {
                listIndex = 0;
            } else {
                listIndex = audioList.size() - 1;
                stopAndReset(true);
                return;
            }
        }
        currentAudioId = audioList.get(listIndex).audioId;
        loadPending = true;
        // currentAudioId now differs from the loaded audio, so playCurrentAudio takes its
        // load-and-play branch.
        playCurrentAudio();
    }

    private void pausePlayback() {
        // Neither playing nor preparing: only the notification is refreshed, and the foreground is
        // dropped unless the audio is paused.
        if (playState != 2 && playState != 1) {
            showNotification();
            if (playState != 3) {
                stopForeground(true);
            }
            return;
        }

        if (playState == 2) {
            // player.pause runs before the position is read, so the saved progress and stats match
            // where playback stopped.
            player.pause();
            playState = 3;

            playPosition = (int) player.getCurrentPosition();
            if (player != null && currentAudio != null) {
                StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, playPosition, player.getDuration());
            }
            saveProgress();
        } else {
            // A pause during preparation sets state 0, which makes onPrepared stop the player
            // instead of starting it.
            playState = 0;
        }

        showNotification();
        // Not destroying the player lets playCurrentAudio resume this same instance later.
        releasePlayer(false);
        audioFocusHelper.giveUpAudioFocus();
        for (int j = 0; j < this.listeners.size(); ++j) {
            this.listeners.get(j).onAudioClicked(currentAudio);
        }
    }

    private void playPrevious(boolean notify) {
        // Moves the selection, not the loaded index; listIndex 0 wraps to the last item.
        --listIndex;
        if (listIndex < 0) {
            listIndex = audioList.size() - 1;
        }

        currentAudioId = audioList.get(listIndex).audioId;
        loadPending = true;
        playCurrentAudio();
    }

    private void stopPlayback() {
        stopAndReset(false);
    }

    /**
     * Without force, nothing happens when already stopped (state 0); a forced stop also ends the
     * service, resets the speed and stops the countdown timer service.
     */
    private void stopAndReset(boolean force) {
        if (playState != 2 && playState != 3 && playState != 1 && playState != 4 && !force) {
            return;
        }

        if (force && player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
        }

        // Saved before the player is released, since saveProgress reads the live player position.
        saveProgress();
        playState = 0;
        currentAudioId = null;
        currentIndex = 0;
        listIndex = 0;
        // Only a forced stop destroys the player and removes the foreground notification.
        releasePlayer(force);
        audioFocusHelper.giveUpAudioFocus();
        unregisterMediaButton();

        for (int j = 0; j < this.listeners.size(); ++j) {
            // currentAudio is not cleared here, so listeners still learn which audio stopped.
            this.listeners.get(j).onPlayStateChanged(currentAudio, force);
        }

        if (force) {
            stopSelf();
            playSettings.resetSpeed();
            stopService(new Intent(this, CountDownTimerService.class));
        }
    }

    /**
     * With a list extra the list is replaced and the given index selected; without one the
     * existing list and selection are reused. autoPlay chooses between playing and only loading
     * the selection.
     */
    private void loadPlayList(Intent intent, boolean autoPlay) {
        loadPending = false;
        ArrayList<AudioView> dataList = intent.getParcelableArrayListExtra("PLAY_AUDIO_LIST");

        if (dataList != null) {
            ArrayList list = intent.getParcelableArrayListExtra("PLAY_AUDIO_LIST");
            audioList.clear();
            audioList.addAll(list);
            // Defaults to 0 when the intent carries no index.
            listIndex = intent.getIntExtra("PLAY_INDEX_IN_PLAY_LIST", 0);
            currentAudioId = audioList.get(listIndex).audioId;
            hasPlayList = true;
            if (autoPlay) {
                playCurrentAudio();
            } else {
                switchToCurrentIndex();
            }
        } else if (hasPlayList) {
            currentAudioId = audioList.get(listIndex).audioId;
            if (listIndex != -1) {
                if (autoPlay) {
                    playCurrentAudio();
                } else {
                    switchToCurrentIndex();
                }
            }
        }

    }

    /**
     * Loads the selection without playing it: state 4, the player destroyed and the foreground
     * dropped.
     */
    private void switchToCurrentIndex() {
        if (currentAudio != null) {
            for (int j = 0; j < this.listeners.size(); ++j) {
                this.listeners.get(j).onPlayStateChanged(currentAudio, false);
            }
        }
        if (playState == 2) {
            // Stats and progress are recorded for the audio being left, while the player still
            // exists.
            reportSuspend();
            audioFocusHelper.giveUpAudioFocus();
        }
        releasePlayer(true);
        currentIndex = listIndex;
        currentAudio = audioList.get(currentIndex);
        seekPosition = 0;
        lastSeekAudioId = null;

        playPosition = 0;
        // loadPlayList clears loadPending, so this replaces the 0 above with the saved progress of
        // the newly selected audio.
        resetSeekState();
        playState = 4;
        for (int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onProgressChanged(currentAudio, playPosition, playState);
            this.listeners.get(i).onControlsChanged(this.currentIndex > 0, this.currentIndex < this.audioList.size() - 1);
        }
    }

    /**
     * Next and previous start at 0; other loads resume from history, and the seek record is
     * cleared once used.
     */
    private void resetSeekState() {
        if (loadPending) {
            playPosition = 0;
        } else {
            updateResumePosition();
        }
        seekPosition = 0;
        lastSeekAudioId = null;
    }

    private void registerMediaButton() {
        ComponentName name = new ComponentName(this, MediaControllerReceiver.class);
        audioManager.registerMediaButtonEventReceiver(name);
    }

    /**
     * destroy false keeps the player and the foreground notification, only dropping the Wi-Fi
     * lock; destroy true also resets and releases the player.
     */
    private void releasePlayer(boolean destroy) {
        if (destroy) {
            stopForeground(true);
        }
        if (destroy && player != null) {
            player.reset();
            player.release();
            player = null;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

    }

    // Message 1 reports the playback position to the listeners once a second.
    private static class PlayHandler extends Handler {
        WeakReference<PlayService> serviceRef = null;
        PlayService service = null;

        public PlayHandler(PlayService service) {
            this.serviceRef = new WeakReference<PlayService>(service);
            this.service = serviceRef.get();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The loop ends on its own once playback is not in state 2; onPrepared,
                    // playCurrentAudio and onGainedAudioFocus restart it.
                    if (this.service.playState == 2 && this.service.player != null) {
                        int position = (int) this.service.player.getCurrentPosition();
                        AudioView currentAudio = this.service.currentAudio;
                        for (int i = 0; i < this.service.listeners.size(); ++i) {
                            this.service.listeners.get(i).onPositionChanged(currentAudio, position);
                        }
                        // Reposting every 1000 ms gives listeners one position update per second.
                        this.service.handler.sendEmptyMessageDelayed(1, 1000L);
                    }
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }

    public static void sendPause(Context context) {
        Intent intent = new Intent();
        intent.setAction("la.xinghui.hailuo.action.PAUSE");
        intent.setPackage(context.getPackageName());
        // Started as a foreground service; pausePlayback calls startForeground through
        // showNotification.
        ContextCompat.startForegroundService(context, intent);
    }

    public static void sendPlay(Context context) {
        Intent intent = new Intent();
        intent.setAction("la.xinghui.hailuo.action.PLAY");
        intent.setPackage(context.getPackageName());
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Same PLAY action as sendPlay, but the list extra makes loadPlayList replace the list and
     * start the given index.
     */
    public static void startPlayList(Context context, ArrayList<AudioView> audios, int index) {
        Intent intent = new Intent();
        intent.setAction("la.xinghui.hailuo.action.PLAY");
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra("PLAY_AUDIO_LIST", audios);
        intent.putExtra("PLAY_INDEX_IN_PLAY_LIST", index);
        ContextCompat.startForegroundService(context, intent);
    }

    public static void sendNext(Context context) {
        Intent intent = new Intent();
        intent.setAction("la.xinghui.hailuo.action.NEXT");
        intent.setPackage(context.getPackageName());
        // NEXT and PREVIOUS use a plain start, unlike PLAY and PAUSE.
        context.startService(intent);
    }

    public static void sendPrevious(Context context) {
        Intent intent = new Intent();
        intent.setAction("la.xinghui.hailuo.action.PREVIOUS");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Selects an audio without playing it, through loadPlayList with autoPlay false.
     */
    public static void sendViewAudio(Context context, ArrayList<AudioView> audioList, int startIndex) {
        Intent intent = new Intent();
        intent.setAction("la.xinghui.hailuo.action.VIEW_AUDIO");
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra("PLAY_AUDIO_LIST", audioList);
        intent.putExtra("PLAY_INDEX_IN_PLAY_LIST", startIndex);
        context.startService(intent);
    }

    public static PlayService getInstance() {
        return instance;
    }

    private PendingIntent createActionIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());

        // Request code 0 is shared, but intents with different actions give separate
        // PendingIntents.
        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Needs both an audio and a player, or nothing is saved; ChapterRecord fields hold the album
     * id, audio id, title, duration and position in milliseconds.
     */
    private void saveProgress() {
        if (currentAudio == null || player == null) {
            return;
        }
        ChapterRecord record = new ChapterRecord();
        record.setUrl(currentAudio.album.albumId);
        record.setBookId(currentAudio.audioId);
        record.setTitle(currentAudio.title);
        record.setCreatedTime(currentAudio.audio.getAudioDuration());
        long time = System.currentTimeMillis();
        record.setUpdatedTime(time);
        record.setSortOrder(time);
        // The live position is stored, so this must run before the player is reset or released.
        record.setPageCount((int) player.getCurrentPosition());
        playHistoryRepo.save(record);
    }

    /**
     * Each call rebuilds both layouts and calls startForeground with id 9, which also brings a
     * paused or stopped service back to the foreground.
     */
    private void showNotification() {
        Intent intent = new Intent(this, AudioDetailPlayActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        Notification rawNoti = (new NotifyUtil(this, 2)).
                setContentIntent(pendingIntent).setCustomContent(this.getCompactRemoteViews()).
                setCustomBigContent(this.getExpandedRemoteViews()).
                setPriority(NotificationCompat.PRIORITY_MAX).
                setOngoing(true).getNotification("", "", R.drawable.default_share_icon);
        applyNotificationIcon(expandedViews, rawNoti);
        applyNotificationIcon(compactViews, rawNoti);
        startForeground(9, rawNoti);
    }

    /**
     * Previous and next are enabled from listIndex; disabled buttons get no click intent so taps
     * do nothing.
     */
    private void updateRemoteViews(RemoteViews remoteViews) {
        if (currentAudio != null) {
            remoteViews.setTextViewText(2131364853, currentAudio.title);
        }
        remoteViews.setImageViewResource(2131362964, R.drawable.icon_close);

        if (hasPreviousAudio()) {
            remoteViews.setImageViewResource(R.id.imagePrevious, R.drawable.icon_pre);
            remoteViews.setOnClickPendingIntent(R.id.layoutPrevious, createActionIntent("la.xinghui.hailuo.action.PREVIOUS"));
        } else {
            remoteViews.setImageViewResource(R.id.imagePrevious, R.drawable.icon_disabled_pre);
            remoteViews.setOnClickPendingIntent(R.id.layoutPrevious, null);
        }

        if (hasNextAudio()) {
            remoteViews.setImageViewResource(R.id.imageNext, R.drawable.icon_next);
            remoteViews.setOnClickPendingIntent(R.id.layoutNext, createActionIntent("la.xinghui.hailuo.action.NEXT"));
        } else {
            remoteViews.setImageViewResource(R.id.imageNext, R.drawable.icon_disabled_next);
            remoteViews.setOnClickPendingIntent(R.id.layoutNext, null);
        }

        remoteViews.setOnClickPendingIntent(2131362175, createActionIntent("la.xinghui.hailuo.action.STOP"));
        // Preparing counts as playing here, so the button shows pause and sends PAUSE while the
        // audio loads.
        if (isPlaying()) {
            remoteViews.setImageViewResource(R.id.imagePlay, R.drawable.icon_pause);
            remoteViews.setOnClickPendingIntent(R.id.layoutPlay, createActionIntent("la.xinghui.hailuo.action.PAUSE"));
        } else {
            remoteViews.setImageViewResource(R.id.imagePlay, R.drawable.icon_play);
            remoteViews.setOnClickPendingIntent(R.id.layoutPlay, createActionIntent("la.xinghui.hailuo.action.PLAY"));
        }
    }

    private void reportSuspend() {
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
        }

        saveProgress();
    }

    private void unregisterMediaButton() {
        ComponentName name = new ComponentName(this, MediaControllerReceiver.class);
        audioManager.unregisterMediaButtonEventReceiver(name);
    }

    private void applyPlaybackSpeed() {
        if (player != null) {
            // Only the speed changes; the second argument keeps pitch at 1.
            player.setPlaybackParams(playSettings.getSpeed(), 1f);
        }
    }

    // Focus 0: no focus, must pause; 1: no focus but may duck; otherwise full focus.
    private void updateVolumeForFocus() {
        // Uses player without a null check, so it must only run while a player exists, as it does
        // after prepare and resume.
        if (audioFocusHelper.getAudioFocus() == 0) {
            if (player.isPlaying()) {
                player.pause();
                playPosition = (int) player.getCurrentPosition();
                if (currentAudio != null) {
                    StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId,
                            playPosition, currentAudio.audio.getAudioDuration());
                }
            }
            // State 3 and a kept player mean a later PLAY for this audio resumes here.
            playState = 3;
            showNotification();
            releasePlayer(false);
            for (int i = 0; i < listeners.size(); ++i) {
                listeners.get(i).onAudioClicked(currentAudio);
            }
        } else if (audioFocusHelper.getAudioFocus() == 1) {
            player.setVolume(0.1F, 0.1F);
        } else {
            player.setVolume(1.0F, 1.0F);
            if (!player.isPlaying()) {
                // The start is posted to the handler, so it runs after the current call returns.
                handler.post(() -> resumePlayer());
            }

            if (player != null && currentAudio != null) {
                StatsManager.getInstance().onBeginMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
            }

        }
    }

    /**
     * The service is passed as the player's completion, error, prepared and buffering listener.
     */
    private void initPlayer() {
        if (player == null) {
            player = new ExoMediaPlayer(this, true);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
        } else {
            player.reset();
        }

    }

    private RemoteViews getExpandedRemoteViews() {
        if (expandedViews == null) {
            expandedViews = new RemoteViews(getPackageName(), R.layout.notification_expanded);
        }
        updateRemoteViews(expandedViews);
        return expandedViews;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Sets up the repository, Wi-Fi lock, audio manager and focus helper that every command path
     * uses.
     */
    @Override
    public void onCreate() {
        instance = this;
        playHistoryRepo = new AudioListenProgressRepository();
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An active session is stopped normally first so its progress is saved.
        if (playState != 0) {
            this.stopPlayback();
        }
        playState = 0;
        playPosition = 0;
        releasePlayer(true);
        audioFocusHelper.giveUpAudioFocus();
        unregisterMediaButton();

        // listeners and audioList are nulled after clearing; the binder guards against the null
        // listeners.
        listeners.clear();
        listeners = null;
        audioList.clear();
        audioList = null;
        instance = null;
    }

    @Override
    public void onGainedAudioFocus() {
        LogUtils.i("gained audio focus.");
        // Starts playback only when neither the state nor the player shows audio playing;
        // otherwise just restores full volume.
        if (!isPlaying() && (player == null || !player.isPlaying())) {
            playState = 2;
            if (player != null) {
                player.start();
                if (keepWifiAwake && !wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
            }
            if (player != null && currentAudio != null) {
                StatsManager.getInstance().onBeginMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
            }
            showNotification();
            for (int i = 0; i < this.listeners.size(); ++i) {
                this.listeners.get(i).onProgressChanged(currentAudio, playPosition, playState);
            }
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
        } else {
            player.setVolume(1f, 1f);
        }
    }

    @Override
    public void onLostAudioFocus() {
        // Focus 0 pauses and gives up focus and the media button; focus 1 ducks the volume to 0.1.
        if (player != null && player.isPlaying()) {
            if (audioFocusHelper.getAudioFocus() == 0) {
                playState = 3;
                showNotification();
                audioFocusHelper.forceAbandonFocus();
                unregisterMediaButton();
                player.pause();
                this.reportSuspend();
                // The position is read after pause, so a later resume through onPrepared starts
                // from here.
                playPosition = (int) player.getCurrentPosition();
                for (int i = 0; i < listeners.size(); ++i) {
                    listeners.get(i).onAudioClicked(currentAudio);
                }
                releasePlayer(false);
            } else if (audioFocusHelper.getAudioFocus() == 1) {
                player.setVolume(0.1F, 0.1F);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action does nothing; other commands ask to be redelivered if the
        // service is killed.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        switch (action) {
            case "la.xinghui.hailuo.action.NEXT":
                if (hasPlayList) {
                    playNext(true);
                }
                break;
            case "la.xinghui.hailuo.action.PLAY":
                loadPlayList(intent, true);
                break;
            case "la.xinghui.hailuo.action.PAUSE":
                pausePlayback();
                break;
            case "la.xinghui.hailuo.action.PREVIOUS":
                if (hasPlayList) {
                    playPrevious(true);
                }
                break;
            case "la.xinghui.hailuo.action.STOP":
                stopAndReset(true);
                break;
            case "la.xinghui.hailuo.action.VIEW_AUDIO":
                loadPlayList(intent, false);
                break;
            default:
                break;
        }

        return START_REDELIVER_INTENT;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Stats are reported before stopAndReset clears the state; returning true marks the error
        // as handled.
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
        }

        stopAndReset(false);
        stopForeground(true);
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // State 0 means a pause or stop came during preparation, so the prepared player is stopped
        // instead of played.
        if (playState == 0) {
            player.stop();
        } else {
            playState = 2;

            // Seeks to the start position chosen in resetSeekState or set by a binder seek.
            player.seekTo(playPosition);
            for (int i = 0; i < listeners.size(); ++i) {
                listeners.get(i).onProgressChanged(currentAudio, playPosition, playState);
            }
            // Applies the current focus, which can pause at once (focus 0) or start playback
            // through the handler.
            updateVolumeForFocus();

            if (!this.handler.hasMessages(1)) {
                this.handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        stopForeground(true);

        // The full duration is reported as the end position, since the audio ran to its end.
        if (player != null && currentAudio != null) {
            StatsManager.getInstance().onEndMediaEvent("audio-suspend", currentAudio.audioId,
                    currentAudio.audio.getAudioDuration(), currentAudio.audio.getAudioDuration());
        }
        saveProgress();
        playState = 0;
        seekPosition = 0;
        for (int i = 0; i < listeners.size(); ++i) {
            listeners.get(i).onPlayStateChanged(currentAudio, false);
        }
        // notify false makes playNext stop the service after the last item instead of looping.
        playNext(false);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        for (int i = 0; i < listeners.size(); ++i) {
            // Each buffering percent is passed on to the listeners' onSpeedIndexChanged.
            listeners.get(i).onSpeedIndexChanged(percent);
        }
    }

    // Resume from the saved progress unless it is (almost) at the end.
    private void updateResumePosition() {
        // Example: progress 59500 of duration 60000 gives 0.9917, so it restarts at 0; progress
        // 30000 resumes at 30000; -1 means no saved progress.
        if (null != currentAudio && (seekPosition == 0 || !currentAudio.audioId.equals(lastSeekAudioId))) {
            int progress = playHistoryRepo.getProgress(currentAudio.audioId);
            long duration = currentAudio.audio.getAudioDuration();
            if (progress != -1) {
                float rate = progress * 1.0f / duration;
                if (rate >= 0.99f) {
                    playPosition = 0;
                } else {
                    playPosition = progress;
                }
            } else {
                playPosition = 0;
            }
        }
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Other audios report 0, so callers can ask about any item in a list.
     */
    public int getPlayStateFor(String audioId) {
        if (audioId != null && audioId.equals(currentAudioId)) {
            return playState;
        } else {
            return 0;
        }
    }

    public AudioView getCurrentAudio() {
        return currentAudio;
    }

    public boolean isPlayingAudio(String audioId) {
        // True only for the selected audio in paused state 3.
        return audioId != null && audioId.equals(currentAudioId) && playState == 3;
    }

    public boolean isPlaying() {
        return playState == 2 || playState == 1;
    }

    /**
     * True while nothing is loaded (state 0).
     */
    public boolean isIdle() {
        return playState == 0;
    }

    public boolean isActiveAudio(String audioId) {
        return audioId != null && audioId.equals(currentAudioId) && (playState == 2 || playState == 1);
    }

    public boolean isPreparingAudio(String audioId) {
        return audioId != null && audioId.equals(currentAudioId) && playState == 1;
    }

    public boolean isCurrentAudio(String audioId) {
        // audioId must not be null, since equals is called on it.
        return audioId.equals(currentAudioId);
    }

    public boolean isStopped() {
        // A loaded but unplayed audio (state 4) counts as stopped along with state 0.
        return playState == 4 || playState == 0;
    }

    public void playCurrentAudio() {
        audioFocusHelper.tryToGetAudioFocus();
        registerMediaButton();
        // Three cases: an active state with no audio loaded plays the selection; the selected
        // audio already loaded resumes only if paused; anything else leaves the old audio and
        // loads the selection.
        if (playState != 0 && currentAudio == null) {
            this.currentIndex = listIndex;
            playCurrent();
        } else if (playState != 4 && playState != 0 && currentAudio.audioId.equals(currentAudioId)) {
            if (playState == 3 && currentAudio.audioId.equals(currentAudioId)) {
                currentIndex = listIndex;
                // Resuming does not prepare again; updateVolumeForFocus starts the kept player
                // when focus is held.
                playState = 2;
                for (int i = 0; i < listeners.size(); ++i) {
                    listeners.get(i).onProgressChanged(currentAudio, playPosition, playState);
                }
                showNotification();
                applyPlaybackSpeed();
                updateVolumeForFocus();
                if (keepWifiAwake && playState == 2) {
                    wifiLock.acquire();
                }
            }
        } else {
            this.currentIndex = listIndex;
            // The audio being left reports its stats and progress only if it was playing.
            if (playState == 2) {
                reportSuspend();
            }
            if (playState != 0) {
                for (int i = 0; i < listeners.size(); ++i) {
                    listeners.get(i).onPlayStateChanged(currentAudio, false);
                }
            }
            playCurrent();
        }

        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Only the speed is applied, and only while the player is playing; otherwise it is applied at
     * the next prepare or resume.
     */
    public void refreshVolume() {
        if (player != null && player.isPlaying()) {
            applyPlaybackSpeed();
        }
    }

    public class PlayBinder extends Binder {
        public Bundle getPlaybackState() {
            Bundle bundle = new Bundle();
            // Loaded or paused audio reports the stored playPosition; otherwise the live position,
            // or 0 without a player.
            int progress = playState != 4 && playState != 3 ?
                    (player != null ? (int) player.getCurrentPosition() : 0) : playPosition;
            bundle.putParcelable("PLAYING_ITEM", currentAudio);
            bundle.putInt("CURRENT_PLAY_POSITION", progress);
            bundle.putInt("PLAYING_STATE", playState);
            bundle.putInt("PLAYING_POSITION_IN_LIST", currentIndex);
            bundle.putParcelableArrayList("DATA_LIST", audioList);
            return bundle;
        }

        public String getPlayModeLabel() {
            return playSettings.getSpeedLabel();
        }

        public void addListener(AudioViewCallback listener) {
            if (listeners != null) {
                listeners.add(listener);
            }
        }

        /**
         * Moves to the next speed in PlaybackSpeed and applies it if audio is playing.
         */
        public void cyclePlayMode() {
            playSettings.nextSpeed();
            refreshVolume();
        }

        /**
         * Seeks the live player only while playing, paused or loaded. It always records the seek
         * so that updateResumePosition keeps this position over the saved progress when the same
         * audio is started next, and onPrepared() then seeks there.
         */
        public void seekTo(int position) {
            // States 0 and 1 skip the live seek, since there is no prepared player to seek.
            if (playState != 0 && playState != 1 && player != null) {
                player.seekTo(position);
                saveProgress();
                if (currentAudio != null && player.isPlaying()) {
                    StatsManager.getInstance().onBeginMediaEvent("audio-suspend",
                            currentAudio.audioId, player.getCurrentPosition(), player.getDuration());
                }
            }

            if (currentAudio != null) {
                lastSeekAudioId = currentAudio.audioId;
                seekPosition = position;
            }
            // playPosition is updated as well, so a following prepare or resume starts at this
            // position.
            playPosition = position;
        }

        public void reportPause() {
            // Reported only while the player is actually playing a current audio.
            if (player != null && player.isPlaying() && currentAudio != null) {
                StatsManager.getInstance().onEndMediaEvent("audio-suspend",
                        currentAudio.audioId, player.getCurrentPosition(), currentAudio.audio.getAudioDuration());
            }

        }

        public int getPlayMode() {
            return playSettings.getSpeedIndex();
        }

        public void setPlayMode(int mode) {
            // An unchanged mode is ignored, so the speed is not applied again.
            if (mode != playSettings.getSpeedIndex()) {
                playSettings.setSpeedIndex(mode);
                refreshVolume();
            }
        }

        public void removeListener(AudioViewCallback listener) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }
}
