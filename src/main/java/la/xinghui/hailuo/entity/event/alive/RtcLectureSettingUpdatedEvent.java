/*
 * Wraps a single RTCLectureSettingsView reference, which the constructor stores as given in a
 * public field.
 */
package la.xinghui.hailuo.entity.event.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureSettingsView;

public class RtcLectureSettingUpdatedEvent {
    public RTCLectureSettingsView settingsView;

    public RtcLectureSettingUpdatedEvent(RTCLectureSettingsView settingsView) {
        this.settingsView = settingsView;
    }
}
