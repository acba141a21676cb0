/*
 * Response payload carrying a lecture's playback view in one field.
 */
package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;

public class GetLecturePlaybackResponse {
    public RTCLecturePlaybackView detail;
}
