/*
 * Declares no members; every instance carries the same empty content.
 */
package la.xinghui.hailuo.entity.event;

public class UpdateTimelineEvent {

    /** 更新时间线事件 */
}
