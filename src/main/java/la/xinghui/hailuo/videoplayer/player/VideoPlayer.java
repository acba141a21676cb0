/*
 * Abstract contract that each playback engine implements and the video view drives. Data source,
 * preparation, transport controls, the rendering target and options such as looping and speed all
 * go through it. Engines send events back through the protected listener field, which subclasses
 * read directly.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import la.xinghui.hailuo.videoplayer.listener.MediaEventListener;

/**
 * One playback engine (ijk, Exo or Pili) behind the video view. Call init() first; the engine
 * reports its events to the listener set with setMediaEventListener.
 */
public abstract class VideoPlayer {
    /**
     * Stays null until setMediaEventListener is called, so subclasses reporting through it must
     * allow for that.
     */
    protected MediaEventListener listener;

    public void setMediaEventListener(MediaEventListener listener) {
        this.listener = listener;
    }

    public abstract void init();

    /**
     * IOException is checked, so every caller has to handle it; the other declared exceptions are
     * unchecked.
     */
    public abstract void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setMediaCodecEnabled(boolean enabled);

    public abstract void setParam(Byte param);

    public abstract void setLooping(boolean looping);

    public abstract void setSpeed(float speed);
}
