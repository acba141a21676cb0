/*
 * Adapts ExoPlayer to the ijk AbstractMediaPlayer interface. setDataSource turns a URI into an
 * HLS, RTMP or progressive MediaSource that carries the stored request headers, and prepare hands
 * that source to a SimpleExoPlayer created on first use. Volume, looping, speed and surface are
 * kept in fields and applied to the player whenever it exists or is next created, so they can be
 * set before or after prepare. The object listens to its own player and turns ExoPlayer state
 * changes into ijk callbacks. The preparing and buffering flags make prepared fire once per
 * prepare and pair each buffering start with one end. reset and release drop the player, and the
 * next prepare builds a fresh one.
 */
package la.xinghui.hailuo.videoplayer.exo;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

/**
 * An ijk-style media player (IMediaPlayer listeners, prepareAsync/start/pause/seekTo) over
 * ExoPlayer. HLS, RTMP (type 4) and progressive sources are built from the URI; HTTP requests carry
 * the headers given with the data source. Buffering is reported as info 701/702, the end as
 * completion, player errors as errors.
 */
public class ExoMediaPlayer extends AbstractMediaPlayer implements Player.Listener {
    /** Content type of rtmp:// URIs. */
    public static final int TYPE_RTMP = 4;
    /**
     * Info codes sent through notifyOnInfo for buffering start and end; the extra value is the
     * buffered percentage at that moment.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * The application context is held, so the player and its data sources keep no reference to the
     * context passed to the constructor.
     */
    protected final Context appContext;
    /**
     * Created lazily by ensurePlayer and set to null by releasePlayer; the methods that use it
     * check for null first and do nothing without it.
     */
    protected SimpleExoPlayer player;
    /**
     * The source built by the last setDataSource; prepare throws while it is null, and reset
     * clears it.
     */
    protected MediaSource mediaSource;
    /** Every URI is played as a progressive file, without inferring HLS. */
    protected boolean forceProgressive;

    /**
     * Decides whether HTTP transfers for HLS and progressive sources are reported to the shared
     * bandwidth meter.
     */
    private final boolean online;
    /**
     * Read only when a source is built; setHeaders and reset assign a new map, so a source already
     * created keeps the headers it was built with.
     */
    private Map<String, String> headers = new HashMap<>();
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private boolean looping;
    private float volume = 1f;
    /**
     * Null until setPlaybackParams is called, so the player keeps its default speed and pitch.
     */
    private PlaybackParameters playbackParameters;
    /**
     * True from prepare until the first STATE_READY or an error; while it is set, buffering is not
     * reported as info 701.
     */
    private boolean preparing;
    /**
     * True between a reported 701 and its 702, so repeated BUFFERING states send only one start
     * and each start gets exactly one end.
     */
    private boolean buffering;
    /**
     * Last size from onVideoSizeChanged; zero before the first size is known and after reset.
     */
    private int videoWidth;
    private int videoHeight;

    public ExoMediaPlayer(Context context) {
        this(context, true);
    }

    /**
     * online: sources come from the network (bandwidth is measured for them).
     */
    public ExoMediaPlayer(Context context, boolean online) {
        this.appContext = context.getApplicationContext();
        this.online = online;
    }

    // ------------------------------------------------------------ data source

    @Override
    public void setDataSource(String path) {
        // The path is parsed as a URI, so a file path with no scheme goes through the same type
        // inference as a URL.
        setDataSource(appContext, Uri.parse(path), null);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    /**
     * Null headers keep the current ones. The source is built right here, so headers must be in
     * place before this call to reach this source.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> requestHeaders) {
        if (requestHeaders != null) {
            headers = new HashMap<>(requestHeaders);
        }
        mediaSource = createMediaSource(uri);
    }

    /**
     * A null map clears the headers; because the map is copied, later edits to the caller's map
     * have no effect.
     */
    public void setHeaders(Map<String, String> requestHeaders) {
        headers = requestHeaders == null ? new HashMap<>() : new HashMap<>(requestHeaders);
    }

    /**
     * The key of a protected local file. Decoding such files is not part of this build; the key is
     * ignored and the file is played as stored.
     */
    public void setDecryptKey(String key) {
    }

    public void setParam(Byte param) {
    }

    /**
     * The content type of a URL: C.TYPE_HLS ..., TYPE_RTMP for rtmp://, -1 for a plain file.
     */
    protected int inferContentType(String url) {
        if (url != null && url.toLowerCase().startsWith("rtmp:")) {
            return TYPE_RTMP;
        }
        int type = Util.inferContentType(Uri.parse(url == null ? "" : url));
        // This ExoPlayer numbers plain files C.TYPE_OTHER (4), the value RTMP has here: plain files give -1.
        return type == TYPE_RTMP ? -1 : type;
    }

    /**
     * DefaultDataSourceFactory reads file, asset and content URIs itself and passes network URIs
     * to the HTTP factory. That factory sends the package-name user agent and the stored headers,
     * and follows redirects between http and https. With useBandwidthMeter, the shared
     * DefaultBandwidthMeter observes the transfers.
     */
    protected DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(appContext, appContext.getPackageName()))
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(headers);
        if (useBandwidthMeter) {
            http.setTransferListener(DefaultBandwidthMeter.getSingletonInstance(appContext));
        }
        return new DefaultDataSourceFactory(appContext, http);
    }

    private MediaSource createMediaSource(Uri uri) {
        int type = forceProgressive ? -1 : inferContentType(uri.toString());
        switch (type) {
            case C.TYPE_HLS:
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(buildDataSourceFactory(online));
                // With chunkless preparation, the HLS source can prepare from the playlist alone
                // when it declares its formats, without loading the first segments.
                factory.setAllowChunklessPreparation(true);
                return factory.createMediaSource(uri);
            case TYPE_RTMP:
                // RTMP does not use the HTTP factory, so neither the headers nor the bandwidth
                // meter apply to it.
                return new ProgressiveMediaSource.Factory(new RtmpDataSourceFactory(null)).createMediaSource(uri);
            default:
                return new ProgressiveMediaSource.Factory(buildDataSourceFactory(online)).createMediaSource(uri);
        }
    }

    // ------------------------------------------------------------ control

    @Override
    public void prepareAsync() {
        // ExoPlayer prepares asynchronously anyway and reports readiness through
        // onPlaybackStateChanged.
        prepare();
    }

    /**
     * Prepares the source set last; prepared, info, completion and errors follow through the
     * listeners.
     */
    public void prepare() throws IllegalStateException {
        if (mediaSource == null) {
            throw new IllegalStateException("no data source");
        }
        // An existing player is reused, so calling setDataSource and then prepare again swaps the
        // source in the same player.
        ensurePlayer();
        // Set before prepare, so the STATE_BUFFERING that follows counts as preparing rather than
        // a 701 stall, and the first STATE_READY sends onPrepared.
        preparing = true;
        buffering = false;
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    /**
     * Applies every setting stored while no player existed, so volume, looping, speed and surface
     * set before prepare or after reset take effect. playWhenReady starts false, so the player
     * prepares and reaches READY without playing until start is called.
     */
    private void ensurePlayer() {
        if (player != null) {
            return;
        }
        player = new SimpleExoPlayer.Builder(appContext).build();
        player.addListener(this);
        player.setPlayWhenReady(false);
        player.setVolume(volume);
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        if (playbackParameters != null) {
            player.setPlaybackParameters(playbackParameters);
        }
        // Only one of surface and surfaceHolder is non-null at a time, since setSurface and
        // setDisplay each clear the other.
        if (surface != null) {
            player.setVideoSurface(surface);
        } else if (surfaceHolder != null) {
            player.setVideoSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            // ExoPlayer's stop keeps the player object, so a later prepare reuses it.
            player.stop();
        }
    }

    @Override
    public void seekTo(long msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    /**
     * Back to the state before setDataSource: the player is released and the source forgotten.
     */
    @Override
    public void reset() {
        // The surface, looping, volume and speed are kept, so a new setDataSource and prepare play
        // into the same view with the same settings.
        releasePlayer();
        mediaSource = null;
        headers = new HashMap<>();
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void release() {
        // Unlike reset, this keeps the source and headers, so prepare can still build a new player
        // for the same source, now without a surface.
        releasePlayer();
        surface = null;
        surfaceHolder = null;
    }

    /**
     * The listener is removed before release, so the released player sends no more callbacks here;
     * the flags are cleared so the next prepare starts fresh.
     */
    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
        preparing = false;
        buffering = false;
    }

    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        // Buffering counts as playing while playWhenReady is set, so a stall does not look like a
        // pause; ENDED and IDLE give false.
        return player.getPlayWhenReady() && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    /**
     * Marks playback as started or stopped when the player itself cannot tell (after an error).
     */
    protected void setPlaying(boolean playing) {
        // Only false has an effect: it clears playWhenReady, so the player stays paused if it is
        // prepared again.
        if (!playing && player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        // C.TIME_UNSET, an unknown duration such as before preparation, is returned as 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public int getBufferedPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has a single volume, so the two channels are averaged: (1.0, 0.0) gives 0.5.
        volume = (leftVolume + rightVolume) / 2;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Media is always played as music/movie audio; the stream type is not needed by ExoPlayer.
     */
    public void setAudioStreamType(int streamType) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            // REPEAT_MODE_ALL repeats the current source, so STATE_ENDED, and with it completion,
            // is not reached while looping.
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    public void setPlaybackParams(float speed, float pitch) {
        // Kept for a player created later; the values are passed to ExoPlayer unchanged.
        playbackParameters = new PlaybackParameters(speed, pitch);
        if (player != null) {
            player.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * surfaceHolder is cleared so that ensurePlayer attaches this surface and not an earlier
     * holder.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        this.surfaceHolder = null;
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    /**
     * surface is cleared for the same reason; ExoPlayer follows the holder's surface as it is
     * created and destroyed.
     */
    public void setDisplay(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        this.surface = null;
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    // ------------------------------------------------------------ events

    /**
     * Called when the source is ready to play for the first time.
     */
    protected void onItemPrepared() {
    }

    /**
     * Called when the source has played to its end.
     */
    protected void onItemCompleted() {
    }

    /**
     * onPlayerError reports through this method, so a subclass can override it to change how
     * errors reach the listener.
     */
    protected void notifyError(int what, int extra) {
        notifyOnError(what, extra);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // A typical sequence after prepare: BUFFERING sends nothing while preparing; READY sends
        // prepared and then onItemPrepared. A later BUFFERING sends 701 and sets buffering, and
        // the next READY sends 702. A second BUFFERING while buffering is already set sends
        // nothing.
        switch (state) {
            case Player.STATE_BUFFERING:
                if (!preparing && !buffering) {
                    buffering = true;
                    notifyOnInfo(MEDIA_INFO_BUFFERING_START, getBufferedPercentage());
                }
                break;
            case Player.STATE_READY:
                if (preparing) {
                    preparing = false;
                    // Prepared is sent before the 702 check, so listeners see prepared first.
                    notifyOnPrepared();
                    onItemPrepared();
                }
                if (buffering) {
                    buffering = false;
                    notifyOnInfo(MEDIA_INFO_BUFFERING_END, getBufferedPercentage());
                }
                break;
            case Player.STATE_ENDED:
                // Clearing buffering leaves no 702 pending after the end; completion is sent each
                // time ENDED is entered.
                buffering = false;
                notifyOnCompletion();
                onItemCompleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        // Fires both when loading starts and when it stops, so the percentage is refreshed at each
        // edge.
        notifyOnBufferingUpdate(getBufferedPercentage());
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The flags are reset, so a later READY is not reported as prepared and no 702 follows;
        // playWhenReady is cleared before the listener hears of the error.
        preparing = false;
        buffering = false;
        setPlaying(false);
        // what is ExoPlaybackException.type; extra is always 1.
        notifyError(error.type, 1);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The size is stored before listeners are told, so getVideoWidth and getVideoHeight
        // already return it; the sample aspect ratio is sent as 1:1 whatever pixelWidthHeightRatio
        // is.
        videoWidth = width;
        videoHeight = height;
        notifyOnVideoSizeChanged(width, height, 1, 1);
    }
}
