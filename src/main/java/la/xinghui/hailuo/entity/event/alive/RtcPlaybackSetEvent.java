/*
 * Pairs a lecture id with an RTCLecturePlaybackView. The constructor stores both as given, without
 * null checks, in public mutable fields.
 */
package la.xinghui.hailuo.entity.event.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;

public class RtcPlaybackSetEvent {
    public String lectureId;
    public RTCLecturePlaybackView playbackView;

    public RtcPlaybackSetEvent(String lectureId, RTCLecturePlaybackView playbackView) {
        this.lectureId = lectureId;
        this.playbackView = playbackView;
    }
}
