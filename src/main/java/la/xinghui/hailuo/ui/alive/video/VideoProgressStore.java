/*
 * Backs the LongStore interface with the listen-progress repository for one video and ignores the
 * key argument. putLong saves the position through VideoDownloadUtils. getLong returns the stored
 * position, or 0 when none is stored or playback should start over.
 */
package la.xinghui.hailuo.ui.alive.video;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.listener.LongStore;
import la.xinghui.repository.repo.AudioListenProgressRepository;

public class VideoProgressStore implements LongStore {
    private VideoView videoView;
    private AudioListenProgressRepository progressRepository = new AudioListenProgressRepository();

    public VideoProgressStore(VideoView vv){
        videoView = vv;
    }


    @Override
    public void putLong(String s, long l) {
        VideoDownloadUtils.saveProgress(progressRepository, videoView, l);
    }

    @Override
    public long getLong(String s) {
        if(videoView !=null) {
            int progress = progressRepository.getProgress(videoView.videoId);
            long duration = videoView.video.getAudioDuration();
            // Progress resets to 0 at 99% or more watched, or below 10 * 1000; for example, 597000
            // of 600000 is 0.995. A duration of 0 also ends at 0.
            if (progress != -1) {
                float listenPrecent = (float) progress * 1.0f / duration;
                if (listenPrecent >= 0.99f) {
                    progress = 0;
                } else if (progress < 10 * 1000) {
                    progress = 0;
                }
                return progress;
            }
        }
        return 0;
    }
}
