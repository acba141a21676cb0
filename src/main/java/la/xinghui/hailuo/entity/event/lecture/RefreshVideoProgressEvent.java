/*
 * Carries an optional id; the no-argument constructor leaves it null.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class RefreshVideoProgressEvent {
    public String id;
    public RefreshVideoProgressEvent() {
    }
    public RefreshVideoProgressEvent(String id) {
        this.id = id;
    }
}
