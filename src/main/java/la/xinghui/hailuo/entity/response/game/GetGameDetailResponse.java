/*
 * Wraps a single GameDetailView in a field named detail.
 */
package la.xinghui.hailuo.entity.response.game;

import la.xinghui.hailuo.entity.ui.game.GameDetailView;

public class GetGameDetailResponse {
    public GameDetailView detail;
}
