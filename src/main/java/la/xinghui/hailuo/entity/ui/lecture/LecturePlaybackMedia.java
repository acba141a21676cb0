/*
 * Holds a lecture playback's audio and video lists. It answers whether videos exist, which video
 * index to resume from, whether every video can be downloaded and whether a video is already
 * listed. buildMedias merges both lists into medias with audio first, and it must be called again
 * after either list changes.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;

public class LecturePlaybackMedia {
    public List<AudioListView> audioListViews;
    public List<VideoView> videoViews;
    public List<Object> medias;
    public boolean hasMedias;
    public String playingVideoId;

    public boolean isSub;
    public boolean isFree = false;
    public String lectureId;
    public int couponCount;

    public boolean hasVideos() {
        return videoViews != null && !videoViews.isEmpty();
    }

    /**
     * Returns the index of the first video whose videoId equals playVideoId, or 0 when nothing
     * matches or either input is null, so playback then starts at the first video.
     */
    public int findLastPlayIndex(String playVideoId) {
        if (videoViews != null && playVideoId != null) {
            for (int i = 0; i < videoViews.size(); i++) {
                VideoView videoView = videoViews.get(i);
                if (playVideoId.equals(videoView.videoId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void buildMedias() {
        medias = new ArrayList<>();
        if (audioListViews != null && !audioListViews.isEmpty()) {
            medias.addAll(audioListViews);
        }
        if (videoViews != null && !videoViews.isEmpty()) {
            medias.addAll(videoViews);
        }
    }

    /**
     * False when the list is null or any video lacks a file or a meta key URL; an empty list
     * returns true.
     */
    public boolean canDownload() {
        if (videoViews == null) return false;
        for (VideoView videoView : videoViews) {
            YJFile video = videoView.video;
            if (video == null) return false;
            if (TextUtils.isEmpty(video.getMetaKeyUrl())) {
                return false;
            }
        }
        return true;
    }

    public boolean hasExistedVideo(VideoView videoView) {
        if (videoViews == null) return true;
        for (int i = 0; i < videoViews.size(); i++) {
            VideoView videoView1 = videoViews.get(i);
            if(videoView.videoId.equals(videoView1.videoId)){
                return true;
            }
        }
        return false;
    }
}
