/*
 * Adapts the video progress repository to the player's long-store interface for the single video
 * given at construction. Both methods ignore the key, so every key maps to that video's saved
 * progress.
 */
package la.xinghui.hailuo.ui.lecture.view.video;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.listener.LongStore;
import la.xinghui.repository.repo.AudioListenProgressRepository;

public class PlaybackProgressStore implements LongStore {
    public PlaybackProgressStore(VideoView video) {
        this.video = video;
    }

    private VideoView video;
    private AudioListenProgressRepository videoProgressRepository = new AudioListenProgressRepository();

    @Override
    public void putLong(String key, long value) {
        VideoDownloadUtils.saveProgress(videoProgressRepository, video, value);
    }

    @Override
    public long getLong(String key) {
        // Returns 0 when there is no video, no saved progress (-1), progress at or past 99% of the
        // duration, or progress under 10000. Example: duration 600000 with saved 595000 gives
        // about 0.992, so 0; saved 120000 gives 120000; saved 5000 gives 0.
        long progress = 0;
        if (video != null) {
            int localProgress = videoProgressRepository.getProgress(video.videoId);
            long duration = video.video.getAudioDuration();
            if (localProgress != -1) {
                // Float division does not throw on a zero duration; any positive progress then
                // gives infinity and returns 0.
                if ((localProgress * 1.0f / duration) >= 0.99f) {
                    progress = 0;
                } else {
                    if (localProgress < 10000) return progress;
                    progress = localProgress;
                }
            }
        }
        return progress;
    }
}
