/*
 * Groups one intro view with lists of button, subject and material views as public fields, and has
 * no logic of its own.
 */
package la.xinghui.hailuo.entity.response.game;

import java.util.List;

import la.xinghui.hailuo.entity.ui.game.GameButtonView;
import la.xinghui.hailuo.entity.ui.game.GameIntroView;
import la.xinghui.hailuo.entity.ui.game.GameMaterialView;
import la.xinghui.hailuo.entity.ui.game.GameSubjectListView;

public class GetGameIntroResponse {
    public GameIntroView intro;
    public List<GameButtonView> btns;
    public List<GameSubjectListView> subjects;
    public List<GameMaterialView> materials;
}
