/*
 * Base lecture fields, plus a formatter that renders startTs as display text.
 */
package la.xinghui.hailuo.entity.ui.alive;

import java.text.SimpleDateFormat;

public class RTCLectureBaseView {
    public String lectureId;
    public String name;
    public String start;
    public String poster;
    public long startTs;

    public String buildStartTxt() {
        // Builds a new formatter on each call, using the default time zone and locale. startTs is
        // read as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(startTs);
    }

}
