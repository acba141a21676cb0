/*
 * Carries one chapter id, stored by the constructor in a public field.
 */
package la.xinghui.hailuo.entity.event.college;

public class CollegeRateCompletedEvent {
    public String chapterId;

    public CollegeRateCompletedEvent(String chapterId) {
        this.chapterId = chapterId;
    }
}
