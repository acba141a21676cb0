/*
 * Adapts a PLMediaPlayer to VideoPlayer, forwarding playback calls and translating its callbacks
 * to the inherited listener's signatures. init builds the player, applies a fixed set of
 * AVOptions, then registers the listener fields; the other player calls assume init has run. reset
 * tears the player down completely and calls init again, so looping and speed set earlier are not
 * carried to the new instance.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.CallSuper;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.IOException;
import java.util.Map;

public class PLPlayerImpl extends VideoPlayer {
    /**
     * Needed by init each time a new PLMediaPlayer is built, including on every reset.
     */
    private Context context;
    protected PLMediaPlayer mediaPlayer;

    public PLPlayerImpl(final Context context) {
        this.context = context;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void init() {
        mediaPlayer = new PLMediaPlayer(this.context);
        // Options are set before any listener or data source, so they are in place for the first
        // open.
        applyAvOptions();
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();

    }

    @Override
    public void release() {
        if(mediaPlayer!=null) {
            mediaPlayer.release();
        }

    }

    @Override
    public void reset() {
        // Display and surface are detached before release so the old instance no longer renders
        // into them; the field is then cleared and init replaces it with a fresh player.
        mediaPlayer.stop();
        mediaPlayer.setDisplay(null);
        mediaPlayer.setSurface(null);
        mediaPlayer.release();
        mediaPlayer = null;
        this.init();
    }

    @Override
    public void seekTo(long time) {
        try {
            // Seek errors from an invalid state are printed and swallowed; the int cast wraps
            // positions past 2147483647 ms.
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(path, headers);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }


    /**
     * This backend ignores the codec flag; decoding is fixed by the mediacodec value written in
     * applyAvOptions.
     */
    @Override
    public void setMediaCodecEnabled(boolean mediaCodecEnabled) {

    }

    @Override
    public void setParam(Byte param) {
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setSpeed(final float speed) {
        mediaPlayer.setPlaySpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        this.mediaPlayer.stop();
    }

    /**
     * Overriders must call this version. It sets mediacodec to 0, turns on the live-streaming and
     * fast-open flags, allows 10 open retries and sets cache-buffer-duration to 500, all applied
     * together in one setAVOptions call on the current player.
     */
    @CallSuper
    public void applyAvOptions() {
        AVOptions avOptions = new AVOptions();
        avOptions.setInteger("mediacodec", 0);
        avOptions.setInteger("live-streaming", 1);  // 是否是直播用的
        avOptions.setInteger("fast-open", 1);
        avOptions.setInteger("open-retry-times", 10);
        avOptions.setInteger("cache-buffer-duration", 500);
        mediaPlayer.setAVOptions(avOptions);
    }

    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            if (listener != null) {
                // The callback supplies only an error code, so -1 fills the extra argument the
                // listener expects.
                listener.onError(errorCode, -1);
            }
            return true;
        }
    };

    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };


    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        // This info callback returns nothing, so unlike the other backends there is no handled
        // flag to report.
        @Override
        public void onInfo(int what, int extra) {
            if (listener != null) {
                listener.onInfo(what, extra);
            }
        }
    };

    private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }
    };

    private PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            // The preparation time supplied by the player is dropped; the listener only learns
            // that preparation finished.
            if (listener != null) {
                listener.onPrepared();
            }
        }
    };

    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // Reads the size from the current mediaPlayer field rather than from the callback
            // values.
            int vWidth = mediaPlayer.getVideoWidth();
            int vHeight = mediaPlayer.getVideoHeight();
            if (vWidth == 0 || vHeight == 0) return; //不处理宽或高为0的情况
            if (listener != null) {
                listener.onVideoSizeChanged(vWidth, vHeight);
            }
        }
    };
}
