/*
 * Response payload carrying a lecture's settings view in one field.
 */
package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureSettingsView;

public class GetLectureSettingsResponse {
    public RTCLectureSettingsView detail;
}
