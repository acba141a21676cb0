/*
 * Lists one lecture question: its id, text, position index, lecture id and whether it has been
 * answered.
 */
package la.xinghui.hailuo.entity.ui.alive.question;

public class LectureQAListView {

    public String questionId;
    public String content;
    public int index;

    public String lectureId;

    public boolean isAnswer = false;

}
