/*
 * Game intro data: an id, name, banner and player.
 */
package la.xinghui.hailuo.entity.ui.game;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GameIntroView {
    public String gameId;
    public String name;
    public YJFile banner;
    public GamePlayerView player;
}
