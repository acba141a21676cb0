package la.xinghui.hailuo.entity.model;

import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;

import java.util.Map;

/**
 * A room visitor as the avatar row shows it: id and nickname. Two views of the same user are
 * equal, so the row shows each user once.
 */
public class UserBasicView {
    public String userId;
    public String nickname;

    public UserBasicView() {
    }

    /**
     * The user a room-state (user online) message is about: its sender, named by the message's
     * "username" attribute.
     */
    public UserBasicView(AVIMRoomStateMessage message) {
        this.userId = message.getFrom();
        Map<String, Object> attrs = message.getAttrs();
        if (attrs != null && attrs.get("username") instanceof String) {
            this.nickname = (String) attrs.get("username");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserBasicView that = (UserBasicView) o;
        return userId != null ? userId.equals(that.userId) : that.userId == null;
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }
}
