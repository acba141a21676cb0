/*
 * Pairs a lecture id with a MaterialView, both stored as public fields; the view reference is
 * shared with the caller.
 */
package la.xinghui.hailuo.entity.event.alive;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialView;

public class DemoPptEvent {
    public String lectureId;
    public MaterialView materialView;

    public DemoPptEvent(String lectureId, MaterialView materialView) {
        this.lectureId = lectureId;
        this.materialView = materialView;
    }
}
