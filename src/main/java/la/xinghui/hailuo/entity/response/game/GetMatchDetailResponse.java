/*
 * Holds a match detail view, a player view and an opponent view, plus a tip string and an integer
 * energy cost.
 */
package la.xinghui.hailuo.entity.response.game;

import la.xinghui.hailuo.entity.ui.game.GameMatchView;
import la.xinghui.hailuo.entity.ui.game.GamePlayerView;

public class GetMatchDetailResponse {
    public GameMatchView detail;
    public GamePlayerView player;
    public GamePlayerView opponent;
    public String pkTips;
    public int energyCost;
}
