/*
 * Holds the state an audio player screen is built from: the playlist, the current audio, the like
 * state, share settings and the slide data for lectures. The nested LecturePpt takes the
 * slide-related fields out of a player view into a smaller object and reports whether slides or a
 * slide timeline exist.
 */
package la.xinghui.hailuo.entity.ui.audio;

import com.avoscloud.leanchatlib.leancloud.PptTimeLine;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;

public class AudioPlayerView {
    /**
     * 音频列表
     */
    public List<AudioView> playlist = new ArrayList<>();

    /**
     * 当前播放的音频
     */
    public AudioView audio;

    /**
     * 按钮列表
     */
    @Deprecated
    public List<AudioPlayerButton> btns = new ArrayList<>();

    //是否点赞
    public boolean isLike = false;
    public int likeNum = 0;

    public int type;
    public String cmd;
    public String email;
    public String contentUrl;
    public String mode;
    public String albumId;//专辑字段


    public ShareConfigView shareConfig;
    //ppt播放
    public List<PptMaterialView> ppts;
    public List<PptTimeLine> timelinePpts;

    /**true播放器Activity为横屏，false播放器Activity为竖屏*/
    public boolean isLandscape = true;

    public static class LecturePpt{
        public List<PptMaterialView> ppts;
        public List<PptTimeLine> timelinePpts;

        public String cmd;
        public String email;
        public String mode;

        public String lectureId;

        public boolean isLandscape = true;

        /**
         * Assigns the source's list references rather than copying the lists, so later changes to
         * those lists show up here too; albumId becomes lectureId.
         */
        public LecturePpt(AudioPlayerView v) {
        this.lectureId = v.albumId;

        this.ppts = v.ppts;
        this.timelinePpts = v.timelinePpts;

        this.cmd = v.cmd;
        this.email = v.email;
        this.mode = v.mode;
        this.isLandscape = v.isLandscape;
        }

        /**
         * True only for a non-null, non-empty timeline, so an empty list counts as having none,
         * and the same holds for hasPpts.
         */
        public boolean hasPptTimeLine() {
             return timelinePpts != null && !timelinePpts.isEmpty();
        }

        public boolean hasPpts() {
            return ppts != null && !ppts.isEmpty();
        }
    }
}
