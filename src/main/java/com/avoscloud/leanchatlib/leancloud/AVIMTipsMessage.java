/*
 * Notice message, registered as type 888, built by copying sender, timestamp, attributes,
 * conversation id and message id from an RTC or room-state message and then setting readable text.
 * Join, leave and check-in events get text. Other types keep the copied attributes but get no
 * text.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

@AVIMMessageType(type = 888)
public class AVIMTipsMessage extends AVIMTextMessage {
  private static final String ICON_URL = "icon_url";

  public static final AVIMMessageCreator<AVIMTipsMessage> CREATOR =
          new AVIMMessageCreator<>(AVIMTipsMessage.class);


  public static AVIMTipsMessage createTipsMessage(AVIMRtcInstantMessage instantMessage) {
    AVIMTipsMessage tipsMessage = new AVIMTipsMessage();
    tipsMessage.setFrom(instantMessage.getFrom());
    tipsMessage.setTimestamp(instantMessage.getTimestamp());
    tipsMessage.setAttrs(instantMessage.getAttrs());
    tipsMessage.setConversationId(instantMessage.getConversationId());
    tipsMessage.setMessageId(instantMessage.getMessageId());

    // The name comes from the target user, falling back to "". Codes 8 and 9 produce an "entered"
    // or "left the co-host room" notice.
    String name = instantMessage.getTUser() != null
            ? instantMessage.getTUser().name : "";
    if (instantMessage.getType() == AVIMRtcInstantMessage.ConnectType.USER_JOINED.value()) {
      tipsMessage.setText(String.format("%s进入了连麦房间", name));
    } else if (instantMessage.getType() == AVIMRtcInstantMessage.ConnectType.USER_LEFT.value()) {
      tipsMessage.setText(String.format("%s离开了连麦房间", name));
    }
    return tipsMessage;
  }

  /**
   * Reads the icon URL added by the room-state overload; returns null when it is missing or not a
   * string.
   */
  public String getIconUrl() {
    Object o = getAttrs().get(ICON_URL);

    if (null == o) {
      return null;
    }

    if (o instanceof String) {
      return (String) o;
    } else {
      return null;
    }
  }

  public static AVIMTipsMessage createTipsMessage(AVIMRoomStateMessage roomStateMessage,
                                                  String icon_url) {
    AVIMTipsMessage tipsMessage = new AVIMTipsMessage();
    tipsMessage.setFrom(roomStateMessage.getFrom());
    tipsMessage.setTimestamp(roomStateMessage.getTimestamp());
    tipsMessage.setAttrs(roomStateMessage.getAttrs());
    // The icon URL is put in after the attributes are copied, so it sits beside the room-state
    // fields.
    tipsMessage.getAttrs().put(ICON_URL, icon_url);
    tipsMessage.setConversationId(roomStateMessage.getConversationId());
    tipsMessage.setMessageId(roomStateMessage.getMessageId());

    // Only check-in code 20 sets text, with an empty name when checkName is missing.
    if (roomStateMessage.getType() == AVIMRoomStateMessage.ConnectType.USER_CHECK_IN.value()) {
      String nickName = roomStateMessage.getCheckName();
      tipsMessage.setText(String.format("%s 进入直播间并签到", nickName == null ? "" : nickName));
    }
    return tipsMessage;
  }
}
