/*
 * Carries a count of new questions, which defaults to zero.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

public class CheckNewQuestionResponse {
    public int num = 0;

}
