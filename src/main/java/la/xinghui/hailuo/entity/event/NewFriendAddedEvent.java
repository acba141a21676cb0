/*
 * The flag defaults to true through both its initializer and the no-argument constructor; only the
 * boolean constructor can set it to false.
 */
package la.xinghui.hailuo.entity.event;

public class NewFriendAddedEvent {

    public boolean isFromContactNewFriendActivity = true;

    public NewFriendAddedEvent() {
        this.isFromContactNewFriendActivity = true;
    }

    public NewFriendAddedEvent(boolean isFromContactNewFriendActivity) {
        this.isFromContactNewFriendActivity = isFromContactNewFriendActivity;
    }
}
