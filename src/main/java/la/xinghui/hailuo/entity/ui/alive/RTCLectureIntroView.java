/*
 * Lecture base fields extended with a brief description text.
 */
package la.xinghui.hailuo.entity.ui.alive;

public class RTCLectureIntroView extends RTCLectureBaseView {
    public String brief;
}
