/*
 * Carries one lecture's id and whether its slide-sync toggle is on; the constructor takes the id
 * before the flag.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class PptSyncBtnOpenEvent {
    public boolean isOpen;
    public String lectureId;
    public PptSyncBtnOpenEvent(String lectureId, boolean isOpen) {
        this.lectureId = lectureId;
        this.isOpen = isOpen;
    }
}
