/*
 * Current season data: a nullable share flag and its config, the player's nickname and avatar, and
 * recent season info.
 */
package la.xinghui.hailuo.entity.ui.game;

public class GameCurSeasonInfo {
    public Boolean isShowShare;
    public GameShareConfig config;
    public String nickname;
    public String avatar;
    public SeasonInfoView recent;
}
