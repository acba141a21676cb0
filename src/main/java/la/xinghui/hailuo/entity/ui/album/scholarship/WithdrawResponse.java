/*
 * Holds a promotion configuration, a bonus amount and an isSub flag.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import la.xinghui.hailuo.entity.ui.album.PromotionConfigView;

public class WithdrawResponse {
    public PromotionConfigView promotion;
    public int bonus;
    public boolean isSub = false;
}
