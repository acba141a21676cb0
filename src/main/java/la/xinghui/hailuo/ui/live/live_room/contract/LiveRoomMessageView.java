/*
 * Declares the callbacks a live room screen receives as instant-messaging traffic arrives, split
 * by message kind: control messages for kicks, mutes, room and question events, typed chat
 * messages, instant messages, and link and announcement updates. It adds switches to enable input,
 * mute, show tips and hide the chat, on top of the base room view.
 */
package la.xinghui.hailuo.ui.live.live_room.contract;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.entity.AnnouncementView;
import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;

public interface LiveRoomMessageView extends LiveRoomView {

    void onKickMessage(AVIMControlMessage message);

    void onLiveStarted();

    void onInstantMessage(AVIMLiveInstantMessage instantMessage);

    void onLiveEnded();

    void onLiveStateMessage(AVIMControlMessage message);

    void showAnnouncement(AnnouncementView announcementView);

    void onLinkUpdated(LinkView linkView, boolean first);

    void onMuteMessage(AVIMControlMessage message);

    void onMessageListChanged();

    void onControlMessage(AVIMControlMessage message);

    void onTypedMessage(AVIMTypedMessage message);

    void setInputEnabled(boolean enabled);

    void showTip(String text);

    void setChatVisible(boolean visible);

    void onRoomMessage(AVIMControlMessage message);

    void onQuestionMessage(AVIMControlMessage message);

    void setMuted(boolean muted);

    void onLinkRemoved(LinkView payload, boolean needRefresh);
}
