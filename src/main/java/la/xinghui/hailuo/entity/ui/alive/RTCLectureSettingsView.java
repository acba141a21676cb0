/*
 * Lecture settings layered on the intro fields. Playback and PDF download default to allowed, and
 * isEnd defaults to false.
 */
package la.xinghui.hailuo.entity.ui.alive;

import java.util.List;

import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public class RTCLectureSettingsView extends RTCLectureIntroView {
    public boolean allowPlayback = true;
    public boolean allowDownloadPDF = true;
    public List<String> images;
    public String pdfId;
    public String password;
    public String convId;
    public boolean isEnd = false;
    public LiveStatus liveStatus;
    public String code;
}
