/*
 * Drives live audio playback for a slide view by binding to AudioLiveService and mirroring its
 * play events onto the view's controls. bindLiveAudio stores the stream data, makes the slide icon
 * a play/pause toggle and starts the bind. When the connection arrives, a PlayEventHandler is
 * registered and, if the lecture is ongoing, play is requested with the stored data. The handler
 * keeps the playing and started flags in step with the service. Those flags decide what the toggle
 * sends and whether showPptStamp applies a slide. releaseAudio detaches the handler, stops the
 * service and unbinds.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;

import com.avoscloud.leanchatlib.media.live.OnPlayEventListener;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.media.AudioLiveService;

/**
 * Holds at most one connection; releaseAudio clears it, so a later bindLiveAudio creates a fresh
 * one.
 */
public class AudioLivePlayController {
    private boolean serviceBound;
    private LiveServiceConnection serviceConnection;
    private AudioLiveService.LocalBinder serviceBinder = null;
    private OnPlayEventListener playListener;
    private boolean playing;
    private AudioLiveData liveData;
    private boolean started = false;
    public Context context;
    private RtcLecturePptsView pptsView;

    public AudioLivePlayController(RtcLecturePptsView ppts) {
        this.context = ppts.getContext();
        this.pptsView = ppts;
    }

    private class LiveServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast throws ClassCastException if the service hands back any other binder type.
            serviceBinder = (AudioLiveService.LocalBinder) service;
            playListener = new PlayEventHandler();
            serviceBinder.addListener(playListener);
            serviceBound = true;
            // liveData was stored by bindLiveAudio before binding, so it is set when play is
            // requested here; any other lecture status waits for a tap on the icon.
            if (pptsView.liveStatus == LiveStatus.Ongoing) {
                AudioLiveService.sendPlay(context, liveData);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            // releaseAudio may already have nulled the binder, so the listener is removed only
            // when one is held.
            if (null != serviceBinder) {
                serviceBinder.removeListener(playListener);
            }
            serviceBinder = null;

        }
    }

    private class PlayEventHandler implements OnPlayEventListener {

        @Override
        public void onCompletion() {
        }

        @Override
        public void onError(int framework_err, int impl_err) {
            // Both flags are reset, so the next tap on the icon sends play rather than pause.
            ToastUtils.showToast(context, "播放失败~");
            playing = false;
            started = false;
            pptsView.controlView.setVisibility(View.GONE);
            pptsView.pptIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onInfo(int what, int extra) {
            // Buffering start clears playing, so showPptStamp drops slides until buffering ends;
            // buffering end sets it again and jumps the view to the nearest stamp.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                playing = false;
                pptsView.controlView.setVisibility(View.VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                playing = true;
                pptsView.jumpToNearestStamp(false);
                pptsView.controlView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPaused() {
            playing = false;
            started = false;
            pptsView.controlView.setVisibility(View.GONE);
            pptsView.pptIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlaying(long position, long duration) {
            playing = true;
            // On each progress event the view's target stamp, if any, is shown, then
            // deletePreStamps is called with the view's stamp list and that stamp.
            PptStampEntity stamp = pptsView.getTargetSlidePptStamp();
            if (null != stamp) {
                pptsView.setPptEntity(stamp);
                PptStampEntity.deletePreStamps(pptsView.pptStamps, stamp);
            }
        }

        @Override
        public void onReady() {
            pptsView.controlView.setVisibility(View.VISIBLE);
            pptsView.pptIcon.setVisibility(View.GONE);
        }

        @Override
        public void onStarted() {
            playing = true;
            pptsView.jumpToNearestStamp(false);
            // started is the flag onPlayToggle reads: after this callback a tap on the icon
            // pauses.
            started = true;
            pptsView.controlView.setVisibility(View.GONE);
            pptsView.pptIcon.setVisibility(View.GONE);
        }

        @Override
        public void onStopped() {
            playing = false;
            pptsView.controlView.setVisibility(View.GONE);
            pptsView.pptIcon.setVisibility(View.VISIBLE);
            started = false;
        }
    }

    private void onPlayToggle(Activity activity, View v) {
        // Decides by started rather than playing, so a tap during buffering after a start still
        // pauses.
        if (started) {
            AudioLiveService.sendPause(activity);
        } else {
            AudioLiveService.sendPlay(activity, liveData);
        }
    }

    public void bindLiveAudio(AudioLiveData liveData, Activity activity) {
        this.liveData = liveData;
        pptsView.pptIcon.setVisibility(View.GONE);
        pptsView.controlView.setVisibility(View.GONE);
        // The lambda captures this activity and uses it for every later play or pause intent.
        pptsView.pptIcon.setOnClickListener(v -> onPlayToggle(activity, v));
        if (null == serviceConnection) {
            serviceConnection = new LiveServiceConnection();
        }
        activity.bindService(new Intent(activity, AudioLiveService.class),
                serviceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Slides pushed from outside are ignored while not playing, including while buffering.
     */
    public void showPptStamp(PptStampEntity stamp) {
        if (!playing) {
            return;
        }
        pptsView.setPptEntity(stamp);
    }

    public void releaseAudio(Activity activity) {
        // The listener is detached first, so later service callbacks no longer update the view;
        // sendStop runs even when no connection exists, and unbinding is then skipped.
        if (serviceBinder != null) {
            serviceBinder.removeListener(playListener);
            serviceBinder = null;
            playListener = null;
        }
        AudioLiveService.sendStop(activity);
        if (serviceConnection == null) {
            return;
        }
        activity.unbindService(serviceConnection);
        serviceConnection = null;
    }
}
