/*
 * Marker type with no fields whose only content is its class; the constructor does nothing.
 */
package la.xinghui.hailuo.entity.event.album;

public class RefreshScholarshipEvent {
    public RefreshScholarshipEvent() {

    }
}
