/*
 * Holds no data; instances differ only in identity, never in content.
 */
package la.xinghui.hailuo.entity.event;

public class EduExpUpdatedEvent {
    /**
     * 教育经历更新事件
     */
}
