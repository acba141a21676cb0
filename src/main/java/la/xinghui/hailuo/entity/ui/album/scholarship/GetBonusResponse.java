/*
 * Holds total and bonus integers plus a promotion configuration.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import la.xinghui.hailuo.entity.ui.album.PromotionConfigView;

public class GetBonusResponse {
    public int total;
    public int bonus;
    public PromotionConfigView promotion;
}
