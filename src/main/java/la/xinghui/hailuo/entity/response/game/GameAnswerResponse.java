/*
 * Holds the reply after a game answer: a tip string, the answer view and an end-of-game view.
 */
package la.xinghui.hailuo.entity.response.game;

import la.xinghui.hailuo.entity.ui.game.GameAnswerView;
import la.xinghui.hailuo.entity.ui.game.GameEndView;

public class GameAnswerResponse {
    public String pkTips;
    public GameAnswerView detail;
    public GameEndView endView;
}
