/*
 * An option id paired with a score and a time.
 */
package la.xinghui.hailuo.entity.ui.game;

public class GameOptionAnswerView {
    public String optionId;
    public int score;
    public int time;
}
