/*
 * Stateless class; every instance carries the same empty content.
 */
package la.xinghui.hailuo.entity.event;

public class PurchaseLectureVipEvent {
    /** 成功购买会员，课堂 */
}
