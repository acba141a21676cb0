/*
 * Carries a single isComplete flag set through the constructor.
 */
package la.xinghui.hailuo.entity.event;

public class UserProfileUpdatedEvent {

    public boolean isComplete;

    public UserProfileUpdatedEvent(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
