/*
 * Saves and restores the playback position of one video through the player's LongStore interface,
 * ignoring the key. putLong stores the position in an AudioListenProgressRepository through
 * VideoDownloadUtils and posts an album progress event for videos in an album. getLong reads the
 * position back.
 */
package la.xinghui.hailuo.ui.college.video;

import la.xinghui.hailuo.entity.event.album.AlbumVideoProgressSavedEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.listener.LongStore;
import la.xinghui.repository.repo.AudioListenProgressRepository;

import org.greenrobot.eventbus.EventBus;

public class VideoProgressListener implements LongStore {
    private VideoView video;
    private AudioListenProgressRepository repository = new AudioListenProgressRepository();

    public VideoProgressListener(VideoView video) {
        this.video = video;
    }

    @Override
    public void putLong(String key, long value) {
        VideoDownloadUtils.saveProgress(repository, video, value);
        if (video != null && video.album != null) {
            EventBus.getDefault().post(new AlbumVideoProgressSavedEvent(video.album.albumId));
        }
    }

    @Override
    public long getLong(String key) {
        long pos = 0;
        if (video != null) {
            int result = repository.getProgress(video.videoId);
            // The repository returns -1 when nothing is stored, which maps to position 0; a null
            // video also gives 0.
            if (result != -1) {
                pos = result;
            }
        }
        return pos;
    }
}
