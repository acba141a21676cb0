/*
 * Holds no data; receivers can react only to its type.
 */
package la.xinghui.hailuo.entity.event;

public class WorkExpUpdatedEvent {
    /** 工作经历更新事件 */
}
