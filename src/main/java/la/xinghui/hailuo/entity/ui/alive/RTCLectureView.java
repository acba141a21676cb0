/*
 * Full lecture state for the live screen: status, counters, slide list, slide stamps and media.
 * getLastPptView resolves the current slide. It prefers a slide chosen through the setters and
 * otherwise falls back to the newest entry in pptStamps. The stamp helpers wrap the first or the
 * current slide as a PptStampEntity. The status checks compare lectureStatus with fixed strings
 * and need it to be non-null.
 */
package la.xinghui.hailuo.entity.ui.alive;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;

public class RTCLectureView extends RTCLectureBaseView {
    public String lectureStatus;
    public int questionCount = 0;
    public int likeCount;
    public int memberCount = 0;
    public int viewCount = 0;
    public boolean canPlayback = false;
    /**
     * Defaults to the password style, while RTCLecturePlaybackView defaults to no gate.
     */
    public int style = RTCLecturePlaybackView.Style_Password;
    public boolean isPlaybackSet = false;
    public List<RTCLecturePPTView> ppts;
    public int creatorAgoraId;
    public String pdfId;
    public boolean ban;
    public VideoView video;
    public AudioView audio;
    public String code;

    /**
     * Set only through the two setters. Being transient keeps it out of any serialization that
     * honours that modifier.
     */
    private transient RTCLecturePPTView lastPptView;
    public List<RTCPPTStampView> pptStamps;

    public RTCLecturePPTView getFirstPptView() {
        if (ppts != null && !ppts.isEmpty()) {
            return ppts.get(0);
        }
        return null;
    }

    /**
     * The returned stamp has ts 0, because only the slide id and url are copied.
     */
    public PptStampEntity getFirstPptStampView() {
        RTCLecturePPTView pptView = getFirstPptView();
        if (pptView != null) {
            PptStampEntity ret = new PptStampEntity();
            ret.pptId = pptView.pptId;
            ret.url = pptView.url;
            return ret;
        }
        return null;
    }

    /**
     * When no slide has been chosen, it wraps the last element of pptStamps in a fresh view on
     * each call and does not store it. Returns null if neither source has data.
     */
    public RTCLecturePPTView getLastPptView() {
        if (lastPptView != null) {
            return lastPptView;
        } else if (pptStamps != null && !pptStamps.isEmpty()) {
            return new RTCLecturePPTView(pptStamps.get(pptStamps.size() - 1));
        }
        return null;
    }

    public void setLastPptView(RTCLecturePPTView lastPptView) {
        this.lastPptView = lastPptView;
    }

    /**
     * Picks the first slide with a matching id. A null id, or no match, leaves the current choice
     * unchanged.
     */
    public void setLastPptViewByPptId(String pptId) {
        if (ppts != null) {
            for (RTCLecturePPTView ppt : ppts) {
                if (pptId != null && pptId.equals(ppt.pptId)) {
                    lastPptView = ppt;
                    break;
                }
            }
        }
    }

    public boolean hasPpts() {
        return ppts != null && !ppts.isEmpty();
    }

    /**
     * Any exception while starting the prefetches is sent to the crash reporter and ends the loop,
     * so the later slides are not prefetched.
     */
    public void prefetchPpts() {
        try {
            if (ppts != null) {
                for (RTCLecturePPTView ppt : ppts) {
                    ppt.prefetchPptImage();
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * As with the first stamp, ts stays 0 and only the id and url are copied from the current
     * slide.
     */
    public PptStampEntity getLastPptStampView() {
        RTCLecturePPTView pptView = getLastPptView();
        if (pptView != null) {
            PptStampEntity entity = new PptStampEntity();
            entity.pptId = pptView.pptId;
            entity.url = pptView.url;
            return entity;
        }
        return null;
    }

    public boolean isLectureEnd() {
        // Throws if lectureStatus is null. The same holds for the two checks below.
        return lectureStatus.equals("End");
    }

    public boolean isLectureReady() {
        return lectureStatus.equals("Ready");
    }

    public boolean isLectureOngoing() {
        return lectureStatus.equals("Ongoing");
    }

    public boolean hasValidVideo() {
        return video != null && video.video != null;
    }

    public boolean showPlayAudio() {
        return canPlayback && audio != null;
    }

    /**
     * Returns an empty string when there is no audio or no audio payload. Otherwise it returns a
     * label followed by the duration as formatted by DateUtils.
     */
    public String getPlaybackTimeStr() {
        if (audio != null && audio.audio != null) {
            return "时长：" + DateUtils.milliSecondsToFormatTimeString(audio.audio.getAudioDuration());
        }
        return "";
    }
}
