// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not served here: a small working replacement
// with only the members this app calls.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * A player device without a decoder. prepareAsync() checks the source: a missing or unreadable
 * file (or content uri) fails with onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO), an unknown scheme
 * with onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED); http(s), rtmp and rtsp streams are
 * taken as playable without being fetched. A playable source reports buffering 100% and prepared;
 * start() reports rendering start (info 3) once, and the position then advances with the clock (at
 * the set speed) up to {@link #SOURCE_DURATION_MS}, where completion is reported, or playback starts
 * over when looping. rtmp/rtsp sources are live: duration 0, no completion. Callbacks come on the
 * main thread; no picture or sound is produced.
 */
public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Length given to an on-demand source, as the media itself is not read. */
    private static final long SOURCE_DURATION_MS = 60_000;
    /** Info code for the first frame being rendered. */
    private static final int INFO_RENDERING_START = 3;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completionTask = this::onReachedEnd;
    private State state = State.IDLE;
    private Context context;
    private String source;
    private boolean live;
    private long duration;
    private long position;
    private long startedAt;
    private float speed = 1f;
    private boolean looping;
    private boolean renderingReported;
    /** Bumped on reset/release so a pending prepare of an old source is dropped. */
    private int generation;

    /** Options tune the native player; this one has nothing to tune, so they are accepted and ignored. */
    public void setOption(int category, String name, long value) {
    }

    /** The stream type only routes sound, of which none is made here. */
    public void setAudioStreamType(int streamType) {
    }

    /** There is no native layer here, so the listener is never called. */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) {
        setDataSource(path, null);
    }

    public void setDataSource(String path, Map<String, String> headers) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        source = path;
        state = State.INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        this.context = context;
        setDataSource(uri == null ? null : uri.toString(), null);
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int gen = generation;
        handler.post(() -> {
            if (gen != generation || state != State.PREPARING) {
                return;
            }
            int problem = checkSource();
            if (problem != 0) {
                state = State.ERROR;
                notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, problem);
                return;
            }
            String scheme = Uri.parse(source).getScheme();
            live = "rtmp".equals(scheme) || "rtsp".equals(scheme);
            duration = live ? 0 : SOURCE_DURATION_MS;
            position = 0;
            state = State.PREPARED;
            notifyOnBufferingUpdate(100);
            notifyOnPrepared();
        });
    }

    /** 0 for a playable source, else the MEDIA_ERROR_* extra code saying why not. */
    private int checkSource() {
        if (source == null || source.isEmpty()) {
            return MediaPlayer.MEDIA_ERROR_IO;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(scheme == null ? source : uri.getPath());
            return file.isFile() && file.canRead() ? 0 : MediaPlayer.MEDIA_ERROR_IO;
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            if (context == null) {
                return MediaPlayer.MEDIA_ERROR_IO;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in != null ? 0 : MediaPlayer.MEDIA_ERROR_IO;
            } catch (Exception e) {
                return MediaPlayer.MEDIA_ERROR_IO;
            }
        }
        if ("http".equals(scheme) || "https".equals(scheme) || "rtmp".equals(scheme) || "rtsp".equals(scheme)) {
            return 0;
        }
        return MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
    }

    @Override
    public void start() {
        if (state == State.COMPLETED) {
            position = 0;
        } else if (state != State.PREPARED && state != State.PAUSED && state != State.STARTED) {
            return;
        }
        if (state != State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            state = State.STARTED;
            scheduleCompletion();
        }
        if (!renderingReported) {
            renderingReported = true;
            final int gen = generation;
            handler.post(() -> {
                if (gen == generation) {
                    notifyOnInfo(INFO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completionTask);
            state = State.PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.COMPLETED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completionTask);
            state = State.STOPPED;
        }
    }

    @Override
    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.COMPLETED) {
            return;
        }
        position = live ? 0 : Math.max(0, Math.min(msec, duration));
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == State.STARTED) {
            position = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (state == State.STARTED) {
            scheduleCompletion();
        }
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state != State.STARTED) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return live ? now : Math.min(now, duration);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        source = null;
        live = false;
        duration = 0;
        position = 0;
        renderingReported = false;
    }

    @Override
    public void release() {
        reset();
        state = State.END;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        if (!live) {
            long left = (long) ((duration - getCurrentPosition()) / speed);
            handler.postDelayed(completionTask, Math.max(0, left));
        }
    }

    private void onReachedEnd() {
        if (state != State.STARTED) {
            return;
        }
        if (looping) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        position = duration;
        state = State.COMPLETED;
        notifyOnCompletion();
    }

    /** Listener for calls from the native player. */
    public interface OnNativeInvokeListener {
    }
}
