/*
 * Carries one answer to a lecture question: its id, its author and its text.
 */
package la.xinghui.hailuo.entity.ui.alive.question;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;

public class LectureAnswerView {

    public String answerId;
    public RTCSimplyUserView author;
    public String content;

}
