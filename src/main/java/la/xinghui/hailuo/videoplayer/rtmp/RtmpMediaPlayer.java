package la.xinghui.hailuo.videoplayer.rtmp;

import android.content.Context;

import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;

/**
 * Plays live audio streams (rtmp:// among them) with ExoPlayer. In live mode the stream is played
 * as one progressive source and never loops.
 */
public class RtmpMediaPlayer extends ExoMediaPlayer {
    private final boolean liveMode;

    public RtmpMediaPlayer(Context context, boolean liveMode) {
        super(context, true);
        this.liveMode = liveMode;
        this.forceProgressive = false;
    }

    @Override
    public void setLooping(boolean looping) {
        super.setLooping(!liveMode && looping);
    }

    /**
     * The position of the audio played so far in the stream, in milliseconds.
     */
    public long getAudioTimestamp() {
        return getCurrentPosition();
    }
}
