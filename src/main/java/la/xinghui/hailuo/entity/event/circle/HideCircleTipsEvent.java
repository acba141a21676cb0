/*
 * Carries only a circle id, stored by the constructor in a public field.
 */
package la.xinghui.hailuo.entity.event.circle;

/**
 * 隐藏小圈子页面tips
 */
public class HideCircleTipsEvent {
    public String circleId;

    public HideCircleTipsEvent(String circleId) {
        this.circleId = circleId;
    }
}
