/*
 * Holds an avatar id and URL, both stored as given by the constructor.
 */
package la.xinghui.hailuo.entity.event;

public class UserAvatarUpdatedEvent {
    public String avatarId, avatarUrl;

    public UserAvatarUpdatedEvent(String avatarId, String avatarUrl) {
        this.avatarId = avatarId;
        this.avatarUrl = avatarUrl;
    }
}
