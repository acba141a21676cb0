/*
 * Adapts an IjkMediaPlayer to VideoPlayer, forwarding playback calls and relaying native callbacks
 * to the inherited listener. init creates the player, applies the accurate-seek option and
 * registers the listener fields, so it must precede the other calls. Looping and the
 * hardware-codec flag are cached in fields so that reset can clear the native player and re-apply
 * them, together with accurate seek and the size listener, to the same instance for the next
 * source.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.CallSuper;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerImpl extends VideoPlayer {
    protected IjkMediaPlayer ijkPlayer;

    /**
     * Last value given to setMediaCodecEnabled, re-applied by reset; false until that setter runs.
     */
    private boolean mediaCodecEnabled;
    /**
     * Last value given to setLooping, re-applied by reset.
     */
    private boolean looping;

    @Override
    public long getCurrentPosition() {
        return ijkPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ijkPlayer.getDuration();
    }

    @Override
    public void init() {
        this.ijkPlayer = new IjkMediaPlayer();

        // Applied straight after construction, before the listeners are attached and before any
        // data source is set.
        applyAccurateSeekOption();

        this.ijkPlayer.setAudioStreamType(3);
        this.ijkPlayer.setOnErrorListener(errorListener);
        this.ijkPlayer.setOnCompletionListener(completionListener);
        this.ijkPlayer.setOnInfoListener(infoListener);
        this.ijkPlayer.setOnBufferingUpdateListener(bufferingListener);
        this.ijkPlayer.setOnPreparedListener(preparedListener);
        this.ijkPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        this.ijkPlayer.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
        });
    }

    @Override
    public boolean isPlaying() {
        return ijkPlayer.isPlaying();
    }

    /**
     * Subclasses overriding this must call the superclass version, so accurate seek stays on
     * alongside any options they add; reset calls it again after each native reset.
     */
    @CallSuper
    public void applyAccurateSeekOption() {
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
    }

    @Override
    public void pause() {
        this.ijkPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        this.ijkPlayer.prepareAsync();

    }

    @Override
    public void release() {
        if(this.ijkPlayer!=null) {
            this.ijkPlayer.release();
        }
    }

    @Override
    public void reset() {
        this.ijkPlayer.reset();
        // After the native reset the size listener, looping flag, accurate seek and codec options
        // are set again; the other callbacks are not re-registered here.
        this.ijkPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        this.ijkPlayer.setLooping(looping);
        this.applyAccurateSeekOption();
        this.setMediaCodecEnabled(this.mediaCodecEnabled);
    }

    @Override
    public void seekTo(long time) {
        // An IllegalStateException from seeking in a state that does not allow it is printed and
        // swallowed, so the caller sees no failure; the int cast also wraps positions past
        // 2147483647 ms.
        try {
            this.ijkPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.ijkPlayer.setDataSource(path, headers);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.ijkPlayer.setDisplay(holder);
    }


    @Override
    public void setMediaCodecEnabled(boolean mediaCodecEnabled) {
        this.mediaCodecEnabled = mediaCodecEnabled;
        // One flag drives all three codec options: true writes 1 to mediacodec,
        // mediacodec-auto-rotate and mediacodec-handle-resolution-change, false writes 0 to each.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodecEnabled ? 1 : 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", mediaCodecEnabled ? 1 : 0);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", mediaCodecEnabled ? 1 : 0);
    }

    /**
     * This backend takes no use of the parameter; the call does nothing.
     */
    @Override
    public void setParam(Byte param) {
    }

    @Override
    public void setLooping(boolean looping) {
        // Stored before applying, so a later reset keeps the same looping mode.
        this.looping = looping;
        this.ijkPlayer.setLooping(looping);
    }

    @Override
    public void setSpeed(final float speed) {
        ijkPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        this.ijkPlayer.setSurface(surface);
    }

    @Override
    public void start() {
        this.ijkPlayer.start();
    }

    @Override
    public void stop() {
        this.ijkPlayer.stop();
    }

    /**
     * Returns true to mark the error handled; both codes pass through unchanged.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (listener != null) {
                listener.onInfo(what, extra);
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (listener != null) {
                listener.onPrepared();
            }
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Size comes from the player's current video width and height, not from the callback
            // arguments, and the sample aspect ratio is dropped.
            int vWidth = mp.getVideoWidth();
            int vHeight = mp.getVideoHeight();
            if (vWidth == 0 || vHeight == 0) return; //不处理宽或高为0的情况
            if (listener != null) {
                listener.onVideoSizeChanged(vWidth, vHeight);
            }
        }
    };
}
