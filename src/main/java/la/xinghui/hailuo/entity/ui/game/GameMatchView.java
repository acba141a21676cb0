/*
 * One match: its id, a time, its questions and the option answers.
 */
package la.xinghui.hailuo.entity.ui.game;

import java.util.List;

public class GameMatchView {
    public String matchId;
    public int time;
    public List<GameQuestionView> questions;
    public List<GameOptionAnswerView> answers;
}
