/*
 * Playback payload with an availability flag, audio and slide timestamps, from which buildPpts
 * derives a list of distinct slides that serialization skips.
 */
package la.xinghui.hailuo.entity.response.alive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.home.AudioView;

public class GetPlaybackResponse {

    public boolean canPlayback = false;
    public AudioView audio;
    public List<RTCPPTStampView> pptStamps;


    public transient List<RTCLecturePPTView> ppts;

    /**
     * Rebuilds ppts on every call. Stamps with pptIds A, B, A yield two slides, A then B, in
     * first-seen order; null stamps yield an empty list.
     */
    public void buildPpts() {
        ppts = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        if (pptStamps != null) {
            for (RTCPPTStampView stampView : pptStamps) {

                if (!ids.contains(stampView.pptId)) {
                    ids.add(stampView.pptId);
                    ppts.add(new RTCLecturePPTView(stampView));
                }
            }
        }
    }
}
