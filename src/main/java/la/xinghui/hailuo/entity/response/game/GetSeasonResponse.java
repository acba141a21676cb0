/*
 * Carries season data along with an avatar, nickname and share config, and flattens them into one
 * mixed list for display through buildDisplayList.
 */
package la.xinghui.hailuo.entity.response.game;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.game.GameCurSeasonInfo;
import la.xinghui.hailuo.entity.ui.game.GameShareConfig;
import la.xinghui.hailuo.entity.ui.game.SeasonInfoView;
import la.xinghui.hailuo.ui.game.season.ranking.SeasonHeaderHolder;

public class GetSeasonResponse {
    public SeasonInfoView recent;//最近赛季
    public List<SeasonInfoView> seasons;//赛季们...

    public String avatar;
    public String nickname;
    public GameShareConfig config;

    public List buildDisplayList() {
        List datas = new ArrayList();
        // With no recent season, a header placeholder item leads the list. Otherwise the recent
        // season is packed with avatar, nickname and config into one GameCurSeasonInfo entry.
        if (recent == null) {
            datas.add(new SeasonHeaderHolder.SeasonHeaderItem());
        } else {
            GameCurSeasonInfo gameCurSeasonInfo = new GameCurSeasonInfo();
            gameCurSeasonInfo.avatar = avatar;
            gameCurSeasonInfo.nickname = nickname;
            gameCurSeasonInfo.recent = recent;
            gameCurSeasonInfo.config = config;
            datas.add(gameCurSeasonInfo);
        }
        datas.add(new DividerView());
        // A divider always follows the first entry. seasons must not be null here, because addAll
        // throws NullPointerException on a null collection.
        datas.addAll(seasons);
        return datas;
    }
}
