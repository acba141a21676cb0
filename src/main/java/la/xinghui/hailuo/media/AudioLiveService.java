/*
 * Plays a live lecture's audio stream as a started and bound Android service. Callers send play,
 * pause or stop intents through the static helpers, and onStartCommand routes them to loadData and
 * startPlaying, pausePlayback or stopPlayback. These drive the shared playState field together
 * with the media player, audio focus, the Wi-Fi lock and the foreground notification. Player and
 * focus callbacks move playState further, and each change is passed on to listeners registered
 * through LocalBinder. While playState is PLAYING, a handler loop reposts itself every second to
 * report position and duration.
 */
package la.xinghui.hailuo.media;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.media.AudioFocusHelper;
import com.avoscloud.leanchatlib.media.live.OnPlayEventListener;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotifyUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.receiver.MediaControllerReceiver;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;
import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 音频直播播放服务
 */

public class AudioLiveService extends Service implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener, AudioFocusHelper.AudioFocusable {

    /**
     * These action strings are matched by the switch in onStartCommand, and setPackage keeps the
     * intents inside this app.
     */
    private final static String PLAY_ACTION = "la.xinghui.hailuo.rtclive.PLAY";
    private final static String STOP_ACTION = "la.xinghui.hailuo.rtclive.STOP";
    private final static String PAUSE_ACTION = "la.xinghui.hailuo.rtclive.PAUSE";
    /**
     * Each call to showForegroundNotification starts the foreground with this same id, so a new
     * notification replaces the old one instead of adding another.
     */
    private final static int PLAY_NOTI_ID = 18;
    /**
     * 等待
     */
    private final static int STATES_WAITING = 4;
    /**
     * 空闲
     */
    private final static int STATES_IDLE = 0;
    /**
     * 播放
     */
    private final static int STATES_PLAYING = 2;
    /**
     * 暂停
     */
    private final static int STATES_PAUSED = 3;
    /**
     * 准备
     */
    private final static int STATES_PREPARING = 1;
    /**
     * This is the message code for the progress loop; each sender checks hasMessages first, so at
     * most one tick is queued.
     */
    private static final int PROGRESS_INCREASE = 1;
    /**
     * The lock is created in onCreate and acquired when playback starts or resumes. It is released
     * in releasePlayer and onCompletion.
     */
    private WifiManager.WifiLock wifiLock;

    static public void sendPause(Context context) {
        Intent intent = new Intent();
        intent.setAction(PAUSE_ACTION);
        intent.setPackage(context.getPackageName());
        // Pause uses a plain start, since a pause that finds nothing playing never reaches
        // showForegroundNotification.
        context.startService(intent);
    }

    /**
     * Play uses a foreground-service start because startPlayback and the resume branch of
     * startPlaying both call showForegroundNotification, which calls startForeground.
     */
    static public void sendPlay(Context context, AudioLiveData liveData) {
        Intent intent = new Intent();
        intent.setAction(PLAY_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("AUDIO_LIVE_DATA", liveData);
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Stop goes through a plain start, and stopPlayback(true) then removes the foreground
     * notification and calls stopSelf.
     */
    static public void sendStop(Context context) {
        Intent intent = new Intent();
        intent.setAction(STOP_ACTION);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    public void onGainedAudioFocus() {//获取焦点
        LogUtils.i("gained audio focus.");
        // Playback resumes only when the state is neither PLAYING nor PREPARING and the player is
        // not already playing. In the other case focus has come back after a duck, so only full
        // volume is restored.
        if (!isActive() && (null == player || !player.isPlaying())) {
            playState = STATES_PLAYING;
            if (null != player) {
                player.start();
                if (!wifiLock.isHeld()) wifiLock.acquire();
            }
            if (null != player && null != liveData) {
                // This opens a suspend stats event that the onEndMediaEvent calls in the pause,
                // stop and focus-loss paths close again.
                StatsManager.getInstance().onBeginMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0L);
            }
            showForegroundNotification();
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStarted();
            }
            if (!handler.hasMessages(PROGRESS_INCREASE)) {
                handler.sendEmptyMessage(PROGRESS_INCREASE);
            }
        } else
            player.setVolume(1f, 1f);
    }

    @Override
    public void onLostAudioFocus() {//失去焦点
        if (null != player && player.isPlaying()) {
            // Focus value 0 pauses playback, abandons focus and drops the media-button receiver,
            // while value 1 only ducks the volume to 10%.
            if (audioFocusHelper.getAudioFocus() == 0) {
                playState = STATES_PAUSED;
                showForegroundNotification();
                audioFocusHelper.forceAbandonFocus();
                unregisterMediaReceiver();
                player.pause();
                reportSuspendEnd();
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPaused();
                }
                // With false, releasePlayer keeps the player instance and the notification and
                // only frees the Wi-Fi lock, so startPlaying can later resume from PAUSED.
                releasePlayer(false);
            } else if (audioFocusHelper.getAudioFocus() == 1) {
                player.setVolume(0.1f, 0.1f);
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Completion drops the foreground and the lock, but the player object is kept, so
        // preparePlayer resets and reuses it on the next play.
        stopForeground(true);
        if (wifiLock.isHeld()) wifiLock.release();
        playState = STATES_IDLE;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStopped();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Progress ticks stop while the stream buffers and restart when buffering ends, unless a
        // tick is already queued.
        if (what == ExoMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            handler.removeMessages(PROGRESS_INCREASE);
        } else if (what == ExoMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (!handler.hasMessages(PROGRESS_INCREASE)) {
                handler.sendEmptyMessage(PROGRESS_INCREASE);
            }
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // A pause or stop during preparation leaves the state IDLE, so a stream that has just
        // finished preparing is stopped here instead of started.
        if (playState == STATES_IDLE) {
            player.stop();
            return;
        }
        playState = STATES_PLAYING;
        // After seeking to the start, adjustVolumeForFocus decides from the current focus value
        // whether to start, duck or pause.
        player.seekTo(0);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStarted();
        }
        adjustVolumeForFocus();
        if (!handler.hasMessages(PROGRESS_INCREASE)) {
            handler.sendEmptyMessage(PROGRESS_INCREASE);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // These two codes end playback at once and stop the service. Other errors are counted, and
        // listeners hear only of every sixth one: counts 1 to 5 are swallowed, then on the sixth
        // they are reported and the count resets to 0.
        if (what == -2008 || what == -2) {
            stopPlayback(true);
            stopForeground(true);
            return true;
        } else {
            errorCount += 1;
            if (errorCount > 5) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onError(what, extra);
                }
                errorCount = 0;
            }
        }
        return true;
    }

    /**
     * Bound clients register here for playback events. The null checks turn these calls into
     * no-ops after onDestroy sets the list to null.
     */
    public class LocalBinder extends Binder {
        public void addListener(OnPlayEventListener listener) {
            if (null != listeners) {
                listeners.add(listener);
            }
        }

        public void removeListener(OnPlayEventListener listener) {
            if (null != listeners) {
                listeners.remove(listener);
            }
        }
    }

    private AudioFocusHelper audioFocusHelper = null;
    private AudioManager audioManager;
    /**
     * Holds one of the STATES_ constants. The service methods and the player callbacks write it,
     * and ServiceHandler reads it to decide whether to keep ticking.
     */
    private int playState = STATES_IDLE;
    /**
     * Counts errors that are not fatal for onError; it resets only after a report to listeners.
     */
    private int errorCount;
    private ArrayList<OnPlayEventListener> listeners = new ArrayList<>();
    private final LocalBinder binder = new LocalBinder();
    private AbstractMediaPlayer player = null;
    private AudioLiveData liveData;
    /**
     * Built during field initialization with Handler's no-argument constructor, so it uses the
     * looper of the thread that constructs the service.
     */
    private final ServiceHandler handler = new ServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with an action returns START_REDELIVER_INTENT, so the system delivers it again
        // if it restarts the service; this includes actions that match no case. A null intent or
        // action returns START_NOT_STICKY.
        if (null != intent && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case PLAY_ACTION:
                    // Play always loads with play set to true, which leads on to startPlaying.
                    loadData(intent, true);
                    break;
                case STOP_ACTION:
                    stopPlayback(true);
                    break;
                case PAUSE_ACTION:
                    pausePlayback();
                    break;
            }
            return START_REDELIVER_INTENT;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown frees the player and the foreground notification, gives up focus and
        // unregisters the media-button receiver. Nulling the listener list makes later LocalBinder
        // calls do nothing.
        playState = STATES_IDLE;
        releasePlayer(true);
        audioFocusHelper.giveUpAudioFocus();
        unregisterMediaReceiver();
        if (playState != STATES_IDLE)
            stop();
        listeners.clear();
        listeners = null;
        liveData = null;
    }

    private void placeholder() {

    }

    /**
     * This closes the suspend stats event, but only when both a player and live data exist.
     */
    private void reportSuspendEnd() {
        if (null != player && null != liveData) {
            StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0L);
        }
    }

    /**
     * 解注册耳机
     */
    private void unregisterMediaReceiver() {
        // This undoes the registration that startPlaying makes.
        ComponentName component = new ComponentName(this, MediaControllerReceiver.class);
        audioManager.unregisterMediaButtonEventReceiver(component);
    }

    /**
     * 调整焦点音量
     */
    private void adjustVolumeForFocus() {
        // Focus state 0 pauses and sets PAUSED, 1 lowers the volume, and any other value restores
        // full volume and starts the player.
        if (audioFocusHelper.getAudioFocus() == 0) {
            // The player is paused only if it is actually playing, but the state is always set to
            // PAUSED and listeners are always notified.
            if (player.isPlaying()) {
                player.pause();
                if (null != player && null != liveData) {
                    StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0L);
                }
            }
            playState = STATES_PAUSED;
            showForegroundNotification();
            // The player is kept so that playback can resume later; only the Wi-Fi lock is
            // dropped.
            releasePlayer(false);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPaused();
            }
        } else if (audioFocusHelper.getAudioFocus() == 1) {
            player.setVolume(0.1f, 0.1f);
        } else {
            player.setVolume(1.0f, 1.0f);
            if (!player.isPlaying()) {
                // Starting only when not playing avoids restarting a player that
                // onGainedAudioFocus may already have started.
                player.start();
            }
            if (null != player && null != liveData) {
                StatsManager.getInstance().onBeginMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0L);
            }
        }
    }

    private void preparePlayer() {
        // The first call builds the player with this service as all five of its callbacks. Later
        // calls reset the existing instance so it can take a new data source.
        if (player == null) {
            player = new ExoMediaPlayer(this, true);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnInfoListener(this);
        } else {
            player.reset();
        }
    }

    private void startPlayback() {
        // The notification is posted before any preparation work, so the foreground start demanded
        // by startForegroundService happens even if setting the data source throws.
        showForegroundNotification();
        playState = STATES_IDLE;
        // Releasing here frees any lock held from earlier playback before it is acquired again
        // below.
        releasePlayer(false);
        try {
            playState = STATES_PREPARING;
            preparePlayer();
            // startPlaying calls this method only when liveData is set, so the URL read here does
            // not fail on null.
            player.setDataSource(liveData.url);
            if (null != liveData) {
                StatsManager.getInstance().onTriggerEvent("video-play", liveData.lectureId);
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onReady();
            }
            // Preparation finishes asynchronously in onPrepared. If an exception is caught above,
            // the state stays PREPARING and the lock is not acquired.
            player.prepareAsync();
            wifiLock.acquire();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void pausePlayback() {
        // A pause during PREPARING goes to IDLE, not PAUSED. A late onPrepared then stops the
        // player, and the next startPlaying prepares again from scratch instead of resuming.
        if (playState == STATES_PLAYING || playState == STATES_PREPARING) {
            showForegroundNotification();
            if (playState == STATES_PLAYING) {
                player.pause();
                playState = STATES_PAUSED;
                if (null != player && null != liveData) {
                    StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0L);
                }
            } else {
                playState = STATES_IDLE;
            }
            releasePlayer(false);
            audioFocusHelper.giveUpAudioFocus();
            if (null != handler)
                handler.removeMessages(PROGRESS_INCREASE);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPaused();
            }
        }
    }

    private void stop() {
        stopPlayback(false);
    }

    private void stopPlayback(boolean notifyListeners) {
        // With notifyListeners true the body runs even from IDLE. Live data is cleared either way,
        // so a later play needs a new intent carrying data.
        if (playState == STATES_PLAYING || playState == STATES_PAUSED
                || playState == STATES_PREPARING || playState == STATES_WAITING || notifyListeners) {
            if (notifyListeners && null != player && null != liveData) {
                StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0L);
            }
            playState = STATES_IDLE;
            this.liveData = null;
            // True also frees the player and removes the foreground notification, while false
            // keeps the player instance.
            releasePlayer(notifyListeners);
            audioFocusHelper.giveUpAudioFocus();
            unregisterMediaReceiver();
            if (null != handler)
                handler.removeMessages(PROGRESS_INCREASE);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStopped();
            }
            if (notifyListeners) {
                stopSelf();
            }
        }
    }

    private void loadData(Intent intent, boolean play) {
        // An intent without live data is ignored and leaves the state unchanged.
        if (intent.getParcelableExtra("AUDIO_LIVE_DATA") != null) {
            this.liveData = (AudioLiveData) intent.getParcelableExtra("AUDIO_LIVE_DATA");
            if (play) {
                startPlaying();
            } else {
                markStandby();
            }
        }
    }

    /**
     * Sets the WAITING state and notifies listeners only when data is loaded; stopPlayback treats
     * WAITING as a state it must tear down.
     */
    private void markStandby() {
        if (null != liveData) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStopped();
            }
        }
        playState = STATES_WAITING;
    }

    private void registerMediaReceiver() {
        ComponentName component = new ComponentName(this, MediaControllerReceiver.class);
        audioManager.registerMediaButtonEventReceiver(component);
    }

    /**
     * PREPARING counts as active, so onGainedAudioFocus does not call start on a player that is
     * still preparing.
     */
    public boolean isActive() {
        return playState == STATES_PLAYING || playState == STATES_PREPARING;
    }

    /**
     * True removes the notification and frees the player, false keeps both; in either case a held
     * Wi-Fi lock is released.
     */
    private void releasePlayer(boolean releasePlayer) {
        if (releasePlayer) {
            stopForeground(true);
        }
        if (releasePlayer) {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        }
        if (wifiLock.isHeld()) wifiLock.release();
    }

    public void startPlaying() {
        // Focus and the media-button receiver are requested before branching, so both the
        // fresh-start path and the resume path have them.
        audioFocusHelper.tryToGetAudioFocus();
        registerMediaReceiver();
        // From any state but PAUSED the stream is prepared afresh. From PAUSED, for example after
        // pausePlayback stopped a PLAYING stream, the kept player resumes through
        // adjustVolumeForFocus without being prepared again.
        if (playState != STATES_PAUSED && liveData != null) {
            startPlayback();
        } else if (playState == STATES_PAUSED && liveData != null) {
            playState = STATES_PLAYING;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStarted();
            }
            showForegroundNotification();
            placeholder();
            wifiLock.acquire();
            adjustVolumeForFocus();
        }
        // The tick is posted whichever branch ran; the handler ignores it unless the state is
        // PLAYING.
        if (!handler.hasMessages(PROGRESS_INCREASE)) {
            handler.sendEmptyMessage(PROGRESS_INCREASE);
        }
    }

    /**
     * Tapping the notification opens the lecture entry screen, with the lecture id added when data
     * exists. FLAG_UPDATE_CURRENT replaces the extras of any earlier pending intent, and the title
     * read requires liveData to be set.
     */
    private void showForegroundNotification() {
        Intent intent = new Intent(this, RtcLectureEntryActivity.class);
        if (liveData != null) {
            intent.putExtra("LECTURE_ID", liveData.lectureId);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil notifyUtil = new NotifyUtil(this, 2);

        startForeground(PLAY_NOTI_ID, notifyUtil
                .setContentIntent(pendingIntent)
                .setPriority(2)
                .setOngoing(true)
                .getNotification("正在直播", liveData.title, 2131232222));
    }

    private static class ServiceHandler extends Handler {
        WeakReference<AudioLiveService> serviceRef = null;
        AudioLiveService service = null;

        public ServiceHandler(AudioLiveService service) {
            serviceRef = new WeakReference<>(service);
            this.service = serviceRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            switch (code) {
                case PROGRESS_INCREASE:
                    // Each tick reports the current position and duration and then reposts itself
                    // after 1000 ms. Once the state leaves PLAYING or the player is gone, the loop
                    // ends until a sender queues a new tick.
                    if (service.playState == STATES_PLAYING && service.player != null) {
                        int duration = (int) service.player.getCurrentPosition();// 获取进度
                        for (int i = 0; i < service.listeners.size(); i++) {
                            service.listeners.get(i).onPlaying(duration, service.player.getDuration());
                        }
                        service.handler.sendEmptyMessageDelayed(PROGRESS_INCREASE, 1000);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
