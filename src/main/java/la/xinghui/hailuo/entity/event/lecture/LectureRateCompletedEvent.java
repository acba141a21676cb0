/*
 * Carries only the id of a lecture whose rating has been completed.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class LectureRateCompletedEvent {
    public String lectureId;
    public LectureRateCompletedEvent(String lectureId) {
        this.lectureId = lectureId;
    }
}
