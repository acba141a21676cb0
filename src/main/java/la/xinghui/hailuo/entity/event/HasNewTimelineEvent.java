/*
 * Contains no state, so receivers learn nothing beyond its type.
 */
package la.xinghui.hailuo.entity.event;

public class HasNewTimelineEvent {
    /** 有新的新鲜事动态更新 */
}
