/*
 * Pairs a class id with a chapter id, passed to the constructor in that order.
 */
package la.xinghui.hailuo.entity.event.college;

public class RefreshCourseItemEvent {
    public String classId;
    public String chapterId;

    public RefreshCourseItemEvent(String classId, String chapterId){
        this.classId = classId;
        this.chapterId = chapterId;
    }

}
