/*
 * Turns player lifecycle callbacks into media statistics for one video. Each callback runs only
 * when both the video entity and the player are non-null. It takes the player's duration and falls
 * back to the entity's audio duration when the player reports a negative one. Start and seek-start
 * open a "video-suspend" interval at the current position. Stop, pause, release and error close it
 * at the current position, and completion closes it at the full duration. Context and player view
 * are used only by the error path to recover a corrupt download.
 */
package la.xinghui.hailuo.ui.college.video;

import android.content.Context;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.constants.ErrorCodes;
import la.xinghui.hailuo.videoplayer.listener.EmptyPlayerListener;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

/**
 * Extends the empty listener, so any callback not overridden here does nothing.
 */
public class VideoPlaybackStatsListener extends EmptyPlayerListener {

    /**
     * Held only so that onError can pass it to the download recovery helper.
     */
    private Context context;
    private IjkVideoView playerView;
    /**
     * Source of the video id sent with every event, and of the fallback duration; while null, no
     * stats are sent.
     */
    private VideoView videoView;

    public VideoPlaybackStatsListener(Context context, IjkVideoView playerView, VideoView videoView) {
        this.context = context;
        this.playerView = playerView;
        this.videoView = videoView;
    }

    @Override
    public void onStop(VideoPlayer player) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            // A negative player duration means the player does not know it yet. For example, if
            // the player returns -1 and the entity's audio duration is 300, then 300 is reported.
            // If the video is also null, -1 is sent.
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            // Stop, pause, release and error all end the same "video-suspend" interval that
            // onStart and onSeekStart begin.
            StatsManager.getInstance().onEndMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration);
        }
    }

    @Override
    public void onPause(VideoPlayer player) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            StatsManager.getInstance().onEndMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration);
        }
    }

    @Override
    public void onRelease(VideoPlayer player) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            StatsManager.getInstance().onEndMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration);
        }
    }

    @Override
    public void onCompletion(VideoPlayer player) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            // Completion passes the duration as both position and length, so the closed interval
            // always reaches the end even if the player's last position falls short.
            StatsManager.getInstance().onEndMediaEvent("video-suspend", videoView.videoId, duration, duration);
        }
    }

    @Override
    public void onStart(VideoPlayer player) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            // Each start also fires a separate "video-play" trigger before opening the timed
            // interval.
            StatsManager.getInstance().onTriggerEvent("video-play", videoView.videoId, true);
            StatsManager.getInstance().onBeginMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration);
        }
    }

    @Override
    public void onError(VideoPlayer player, int what, int extra) {
        // The recovery check runs before the null guard, so it runs even when no stats can be
        // sent.
        if(what == ErrorCodes.ERROR)
            VideoDownloadUtils.recoverCorruptDownload(context, playerView, videoView);
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            StatsManager.getInstance().onEndMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration);
        }

    }

    @Override
    public void onSeekStart(VideoPlayer player, long position) {
        if (videoView != null && player != null) {
            long duration = player.getDuration();
            if (duration < 0 && videoView.video != null) {
                duration = videoView.video.getAudioDuration();
            }
            // Seek-start opens an interval at the position before the seek; no matching end is
            // sent from the seek itself.
            StatsManager.getInstance().onBeginMediaEvent("video-suspend", videoView.videoId, player.getCurrentPosition(), duration);
        }
    }
}
