package la.xinghui.hailuo.entity.ui.lecture;

/**
 * One question's text, id and integer questionNum.
 */
public class LectureQAView {
    public int questionNum;
    public String question;
    public String questionId;
}
