/*
 * Reports the player's suspend-begin and suspend-end notifications as the start and end of a
 * "video-suspend" media interval for one video. Both calls pass an extra true flag to the stats
 * manager. Duration falls back to the entity's audio duration when the player reports a negative
 * value. The context argument is accepted but not kept.
 */
package la.xinghui.hailuo.ui.college.video;

import android.content.Context;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.videoplayer.listener.PlayerObserver;
import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

public class VideoSuspendStatsListener implements PlayerObserver {

    /**
     * When null, both callbacks send nothing.
     */
    private VideoView videoView;

    public VideoSuspendStatsListener(Context context, VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSuspendEnd(VideoPlayer player) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            // Same fallback as the playback listener: a player duration of -1 with an audio
            // duration of 300 sends 300.
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            // Closes the interval with the trailing true flag, matching the begin call below.
            StatsManager.getInstance().onEndMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration, true);
        }
    }

    @Override
    public void onSuspendBegin(VideoPlayer player) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            StatsManager.getInstance().onBeginMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration, true);
        }
    }
}
