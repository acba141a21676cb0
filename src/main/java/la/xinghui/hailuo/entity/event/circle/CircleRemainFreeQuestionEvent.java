/*
 * Carries one int count; the constructor stores it with no range check, so negative values pass
 * through.
 */
package la.xinghui.hailuo.entity.event.circle;

public class CircleRemainFreeQuestionEvent {
    public int remainFreeQuestionCount;

    public CircleRemainFreeQuestionEvent(int remainFreeQuestionCount) {
        this.remainFreeQuestionCount = remainFreeQuestionCount;
    }
}
