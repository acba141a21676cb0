/*
 * One game answer: question and option ids, a score, a time and a correctness flag, all zero or
 * false by default.
 */
package la.xinghui.hailuo.entity.ui.game;

public class GameAnswerView {
    public String questionId;
    public String optionId;
    public int score=0;
    public int time=0;
    public boolean isCorrect=false;
}
