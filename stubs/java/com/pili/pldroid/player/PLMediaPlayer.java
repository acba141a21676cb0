// Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player), not served here: a small working
// replacement with only the members this app calls.
package com.pili.pldroid.player;

import android.content.Context;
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
 * file (or content uri), or an unknown scheme, fails with onError({@link #ERROR_OPEN_FAILED});
 * http(s), rtmp and rtsp streams are taken as playable without being fetched. A playable source
 * reports buffering 100% and prepared; start() reports rendering start (info 3) once, and the
 * position then advances with the clock (at the set speed) up to {@link #SOURCE_DURATION_MS},
 * where completion is reported, or playback starts over when looping. With the "live-streaming"
 * option set to 1, or an rtmp/rtsp source, the stream is live: duration 0, no completion.
 * Callbacks come on the main thread; no picture or sound is produced.
 */
public class PLMediaPlayer {
    /** Length given to an on-demand source, as the media itself is not read. */
    private static final long SOURCE_DURATION_MS = 60_000;
    /** Error code for a source that could not be opened. */
    private static final int ERROR_OPEN_FAILED = -2;
    /** Info code for the first frame being rendered. */
    private static final int INFO_RENDERING_START = 3;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completionTask = this::onReachedEnd;
    private State state = State.IDLE;
    private AVOptions avOptions = new AVOptions();
    private String source;
    private boolean live;
    private long duration;
    private long position;
    private long startedAt;
    private float speed = 1f;
    private boolean looping;
    private boolean renderingReported;
    private int generation;
    private PLOnPreparedListener onPreparedListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private PLOnInfoListener onInfoListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;

    public PLMediaPlayer(Context context) {
        this.context = context;
    }

    public void setAVOptions(AVOptions avOptions) {
        this.avOptions = avOptions == null ? new AVOptions() : avOptions;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /** No frames are decoded here, so the listener is never called. */
    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    /**
     * Empty body: no picture ever reaches the holder here, unlike the PLDroidPlayer SDK, which
     * renders decoded video onto the display it is given.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * The surface is ignored here as well, while the SDK draws its decoded frames onto it.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * The headers argument is ignored here; the SDK sends these headers with its request for a
     * network source.
     */
    public void setDataSource(String path, Map<String, String> headers) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        source = path;
        state = State.INITIALIZED;
    }

    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int gen = generation;
        final long begin = SystemClock.uptimeMillis();
        handler.post(() -> {
            if (gen != generation || state != State.PREPARING) {
                return;
            }
            if (!isPlayable()) {
                state = State.ERROR;
                boolean handled = onErrorListener != null && onErrorListener.onError(ERROR_OPEN_FAILED);
                if (!handled && onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
                return;
            }
            String scheme = Uri.parse(source).getScheme();
            live = avOptions.getInteger("live-streaming", 0) == 1 || "rtmp".equals(scheme) || "rtsp".equals(scheme);
            // An on-demand source always gets the fixed 60-second length here, whatever its
            // content, whereas the SDK reports the duration it reads from the media.
            duration = live ? 0 : SOURCE_DURATION_MS;
            position = 0;
            state = State.PREPARED;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(100);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared((int) (SystemClock.uptimeMillis() - begin));
            }
        });
    }

    private boolean isPlayable() {
        if (source == null || source.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(scheme == null ? source : uri.getPath());
            return file.isFile() && file.canRead();
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in != null;
            } catch (Exception e) {
                return false;
            }
        }
        return "http".equals(scheme) || "https".equals(scheme) || "rtmp".equals(scheme) || "rtsp".equals(scheme);
    }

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
                if (gen == generation && onInfoListener != null) {
                    onInfoListener.onInfo(INFO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completionTask);
            state = State.PAUSED;
        }
    }

    public void stop() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.COMPLETED) {
            position = getCurrentPosition();
            handler.removeCallbacks(completionTask);
            state = State.STOPPED;
        }
    }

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

    public void setPlaySpeed(float speed) {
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

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public long getCurrentPosition() {
        if (state != State.STARTED) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return live ? now : Math.min(now, duration);
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Always 0 here, and getVideoHeight likewise, because nothing is decoded; the SDK returns the
     * size of the video being played.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void release() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = State.END;
        source = null;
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
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }
}
