/*
 * Adapts an ExoMediaPlayer to the VideoPlayer interface, forwarding playback calls and relaying
 * the player's callbacks to the listener inherited from VideoPlayer. init must run before the
 * other calls, since it creates the wrapped player and registers the six listener fields on it;
 * only release checks exoPlayer for null. reset restores full volume and resets the current
 * player, then calls init, which replaces it with a new instance carrying the same callbacks.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ExoPlayerImpl extends VideoPlayer {
    /**
     * Kept for init, which needs it to build each new ExoMediaPlayer, and for setDataSource, which
     * resolves the URI against it.
     */
    private Context context;
    protected ExoMediaPlayer exoPlayer;

    public ExoPlayerImpl(final Context context) {
        this.context = context;
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    /**
     * Creates a new player on each call and wires every callback field to it; reset relies on this
     * to rebuild the player.
     */
    @Override
    public void init() {
        this.exoPlayer = new ExoMediaPlayer(this.context);
        this.exoPlayer.setAudioStreamType(3);
        this.exoPlayer.setOnErrorListener(errorListener);
        this.exoPlayer.setOnCompletionListener(completionListener);
        this.exoPlayer.setOnInfoListener(infoListener);
        this.exoPlayer.setOnBufferingUpdateListener(bufferingListener);
        this.exoPlayer.setOnPreparedListener(preparedListener);
        this.exoPlayer.setOnVideoSizeChangedListener(videoSizeListener);
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    @Override
    public void pause() {
        exoPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        exoPlayer.prepareAsync();

    }

    @Override
    public void release() {
        if(this.exoPlayer!=null) {
            this.exoPlayer.release();
        }

    }

    @Override
    public void reset() {
        // Volume is put back to 1 on both channels before the reset, so a muted or lowered level
        // does not carry over.
        this.exoPlayer.setVolume(1, 1);
        this.exoPlayer.reset();
        this.init();
    }

    @Override
    public void seekTo(long time) {
        // The cast to int keeps only the low 32 bits, so positions past 2147483647 ms wrap to
        // negative values.
        this.exoPlayer.seekTo((int) time);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The path string is parsed into a Uri and resolved with the stored context; headers are
        // passed through unchanged.
        this.exoPlayer.setDataSource(this.context, Uri.parse(path), headers);

    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.exoPlayer.setDisplay(holder);
    }

    /**
     * The codec choice is not forwarded to this backend, so the call does nothing.
     */
    @Override
    public void setMediaCodecEnabled(boolean mediaCodecEnabled) {

    }

    @Override
    public void setParam(Byte param) {
        exoPlayer.setParam(param);
    }

    @Override
    public void setLooping(boolean looping) {
        this.exoPlayer.setLooping(looping);
    }

    @Override
    public void setSpeed(final float speed) {
        // Only the first argument follows the requested speed; the second is always held at 1.0f.
        exoPlayer.setPlaybackParams(speed, 1.0f);
    }

    @Override
    public void setSurface(Surface surface) {
        this.exoPlayer.setSurface(surface);
    }

    @Override
    public void start() {

        exoPlayer.start();
    }

    @Override
    public void stop() {
        this.exoPlayer.stop();

    }

    /**
     * Returning true marks the error as handled by this wrapper; what and extra reach the listener
     * unchanged.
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
            // Dimensions are read back from the player rather than taken from the callback
            // arguments, and the sample aspect ratio values are not passed on.
            int vWidth = mp.getVideoWidth();
            int vHeight = mp.getVideoHeight();
            if (vWidth == 0 || vHeight == 0) return; //不处理宽或高为0的情况
            if (listener != null) {
                listener.onVideoSizeChanged(vWidth, vHeight);
            }
        }
    };
}
