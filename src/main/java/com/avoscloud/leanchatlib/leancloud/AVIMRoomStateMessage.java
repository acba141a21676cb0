/*
 * Custom message type for live-room state events: users going online, going offline or checking
 * in. createRtcInstantMessage sets the sender to the current self id, stores the numeric connect
 * type and merges in buildTarget's fields for the sender and the lecture or live module. Receivers
 * read values back through getType, getCheckName and getMsgUserAvatar. Each of these returns a
 * default when the attribute is missing or has an unexpected type.
 */
package com.avoscloud.leanchatlib.leancloud;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.entity.BookSource;

@AVIMMessageType(type = LeancloudMsgType.LIVE_ROOM_STATE_MESSAGE_TYPE)
public class AVIMRoomStateMessage extends AVIMTextMessage {
  private static final String CONNECT_TYPE = "connectType";
  private static final String CHECK_NAME = "checkName";
  private static final String TARGET = "target";

  public static final AVIMMessageCreator<AVIMRoomStateMessage> CREATOR =
          new AVIMMessageCreator<>(AVIMRoomStateMessage.class);

  /**
   * Numeric codes written into the "connectType" attribute; the codes are not contiguous (1, 2,
   * 20).
   */
  public enum ConnectType {
    USER_ON_LINE(1),

    USER_OFF_LINE(2),

    USER_CHECK_IN(20);

    private int value = 0;

    ConnectType(int value) {
      this.value = value;
    }

    public int value() {
      return this.value;
    }

    /**
     * Maps a received code back to a constant and returns null for any unlisted code, e.g. 3.
     */
    public static ConnectType valueOf(int value) {
      switch (value) {
        case 1:
          return USER_ON_LINE;
        case 2:
          return USER_OFF_LINE;
        case 20:
          return USER_CHECK_IN;
        default:
          return null;
      }
    }
  }

  public static AVIMRoomStateMessage createRtcInstantMessage(String moduleId,
                                                             int connectType,
                                                             boolean isLecture) {
    AVIMRoomStateMessage message = new AVIMRoomStateMessage();
    message.setFrom(ChatManager.getInstance().getSelfId());
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(CONNECT_TYPE, connectType);
    attrs.putAll(buildTarget(moduleId, isLecture));
    message.setAttrs(attrs);
    return message;
  }

  public String getCheckName() {
    Object o = getAttrs().get(CHECK_NAME);
    if (null == o) {
      return null;
    }
    if (o instanceof String) {
      return (String) o;
    } else {
      return null;
    }
  }

  /**
   * The attribute may hold a String, Integer or BigDecimal, and each is turned into an int. A
   * missing or other-typed value gives 0, and a non-numeric string throws NumberFormatException.
   */
  public int getType() {
    Object o = getAttrs().get(CONNECT_TYPE);
    if (null == o) {
      return 0;
    }
    if (o instanceof String) {
      return Integer.valueOf((String) o);
    } else if (o instanceof Integer) {
      return (Integer) o;
    } else if (o instanceof BigDecimal) {
      return ((BigDecimal) o).intValue();
    } else {
      return 0;
    }
  }

  public static Map<String, Object> buildTarget(String id, boolean isLecture) {
    Map<String, Object> targetMap = new HashMap<String, Object>();
    UserInfoRepository repository = new UserInfoRepository();
    // Loads the sender's stored record by self id. Its getSearchUrl value is sent as the display
    // name and getIconUrl as the avatar.
    BookSource user = repository.selectByPrimaryKey(ChatManager.getInstance().getSelfId());
    String name = user.getSearchUrl();
    targetMap.put("username", TextUtils.isEmpty(name) ? "" : name);
    targetMap.put("avatar", user.getIconUrl());
    // isLecture picks both the module label and the key that holds the id: "lectureId" for
    // lectures, otherwise "liveId".
    if (isLecture) {
      targetMap.put("module", "lecture");
      targetMap.put("lectureId", id);
    } else {
      targetMap.put("module", "live");
      targetMap.put("liveId", id);
    }
    targetMap.put("device", "android");
    return targetMap;
  }

  public String getMsgUserAvatar() {
    Object o = getAttrs().get("avatar");
    if (null == o) {
      return null;
    }
    if (o instanceof String) {
      return (String) o;
    } else {
      return null;
    }
  }
}
