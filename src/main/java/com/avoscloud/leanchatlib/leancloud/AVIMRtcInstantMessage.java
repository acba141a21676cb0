/*
 * Custom message type for signalling co-host (RTC line) events in a live room or lecture, from
 * applying and approving to joining, leaving and rejecting. Every factory overload sets the sender
 * to the current self id and stores the numeric code under "connectType". It then merges the map
 * from the private buildTarget, which adds sender name, avatar, module, module id, device and,
 * unless excluded, a "target" user. Receivers call getType, getTUser and the predicates built on
 * them to decide how to react.
 */
package com.avoscloud.leanchatlib.leancloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.entity.BookSource;

@AVIMMessageType(type = LeancloudMsgType.LIVE_RTC_INSTANT_MESSAGE_TYPE)
public class AVIMRtcInstantMessage extends AVIMTextMessage {
  private static final String CONNECT_TYPE = "connectType";
  private static final String REASON = "reason";
  private static final String TARGET = "target";

  public static final AVIMMessageCreator<AVIMRtcInstantMessage> CREATOR =
          new AVIMMessageCreator<>(AVIMRtcInstantMessage.class);

  /**
   * Codes written to "connectType" run from 1 to 13 without gaps; valueOf must be kept in step
   * with any new constant.
   */
  public enum ConnectType {
    APPLY_RTC_LINE(1),
    APPROVE_RTC_LINE(2),
    REJECT_RTC_LINE(3),
    USER_RTC_CONNECTED(4),
    USER_QUIT_RTC(5),
    HOSTER_OFFLINE(6),
    HOSTER_ONLINE(7),
    USER_JOINED(8),
    USER_LEFT(9),
    INVITE_RTC_LINE(10),
    USER_ON_LINE(11),
    USER_OFF_LINE(12),
    CANCEL_RTC_LINE(13);

    private int value = 0;

    ConnectType(int value) {
      this.value = value;
    }

    public int value() {
      return this.value;
    }

    /**
     * Returns null for any code outside 1 to 13, including the 0 that getType returns when the
     * attribute is missing.
     */
    public static ConnectType valueOf(int value) {
      switch (value) {
        case 1:
          return APPLY_RTC_LINE;
        case 2:
          return APPROVE_RTC_LINE;
        case 3:
          return REJECT_RTC_LINE;
        case 4:
          return USER_RTC_CONNECTED;
        case 5:
          return USER_QUIT_RTC;
        case 6:
          return HOSTER_OFFLINE;
        case 7:
          return HOSTER_ONLINE;
        case 8:
          return USER_JOINED;
        case 9:
          return USER_LEFT;
        case 10:
          return INVITE_RTC_LINE;
        case 11:
          return USER_ON_LINE;
        case 12:
          return USER_OFF_LINE;
        case 13:
          return CANCEL_RTC_LINE;
        default:
          return null;
      }
    }
  }

  /**
   * Always treats the id as a live id, and the target is the sender itself.
   */
  public static AVIMRtcInstantMessage createRtcInstantMessage(String moduleId, int connectType) {
    AVIMRtcInstantMessage message = new AVIMRtcInstantMessage();
    message.setFrom(ChatManager.getInstance().getSelfId());
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(CONNECT_TYPE, connectType);
    attrs.putAll(buildTarget(moduleId, false));
    message.setAttrs(attrs);
    return message;
  }

  /**
   * Lets the caller choose the lecture or live module; the target is still the sender.
   */
  public static AVIMRtcInstantMessage createRtcInstantMessage(String moduleId,
                                                              int connectType,
                                                              boolean isLecture) {
    AVIMRtcInstantMessage message = new AVIMRtcInstantMessage();
    message.setFrom(ChatManager.getInstance().getSelfId());
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(CONNECT_TYPE, connectType);
    attrs.putAll(buildTarget(moduleId, isLecture));
    message.setAttrs(attrs);
    return message;
  }

  /**
   * Targets the given user instead of the sender; a null user falls back to the sender inside
   * buildTarget.
   */
  public static AVIMRtcInstantMessage createRtcInstantMessage(String moduleId,
                                                              int connectType,
                                                              boolean isLecture,
                                                              TUser user) {
    AVIMRtcInstantMessage message = new AVIMRtcInstantMessage();
    message.setFrom(ChatManager.getInstance().getSelfId());
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(CONNECT_TYPE, connectType);
    attrs.putAll(buildTarget(moduleId, isLecture, user, false));
    message.setAttrs(attrs);
    return message;
  }

  /**
   * With excludeTarget true the "target" attribute is left out entirely, so receivers see
   * getTUser() return null.
   */
  public static AVIMRtcInstantMessage createRtcInstantMessage(String moduleId,
                                                              int connectType,
                                                              boolean isLecture,
                                                              TUser user,
                                                              boolean excludeTarget) {
    AVIMRtcInstantMessage message = new AVIMRtcInstantMessage();
    message.setFrom(ChatManager.getInstance().getSelfId());
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(CONNECT_TYPE, connectType);
    attrs.putAll(buildTarget(moduleId, isLecture, user, excludeTarget));
    message.setAttrs(attrs);
    return message;
  }

  /**
   * A rejection always uses code 3 and adds the caller's reason, which getRejectReason reads back.
   */
  public static AVIMRtcInstantMessage createRtcRejectCallMessage(String moduleId,
                                                                 boolean isLecture,
                                                                 TUser user,
                                                                 String reason) {
    AVIMRtcInstantMessage message = new AVIMRtcInstantMessage();
    message.setFrom(ChatManager.getInstance().getSelfId());
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(CONNECT_TYPE, ConnectType.REJECT_RTC_LINE.value());
    attrs.put(REASON, reason);
    attrs.putAll(buildTarget(moduleId, isLecture, user, false));
    message.setAttrs(attrs);
    return message;
  }

  /**
   * True for codes 8 and 9, which AVIMTipsMessage turns into join and leave notices.
   */
  public boolean isUserJoinedOrLeftMsg() {
    return getType() == ConnectType.USER_JOINED.value()
            || getType() == ConnectType.USER_LEFT.value();
  }

  /**
   * A quit (code 5) that carries no target, e.g. one built with excludeTarget true, counts as
   * addressed to all users.
   */
  public boolean isHangDownAllUserMsg() {
    return getType() == ConnectType.USER_QUIT_RTC.value() && getTUser() == null;
  }

  /**
   * A missing target, a null target id or a non-matching id all give false.
   */
  public boolean isSentToMe(String userId) {
    TUser tUser = getTUser();
    if (tUser == null) {
      return false;
    }
    String targetUserId = tUser.userId;
    return null != targetUserId && targetUserId.equals(userId);
  }

  /**
   * Returns "" when there is no target, but returns the target's name as stored, which may be
   * null.
   */
  public String getUserName() {
    TUser tUser = getTUser();
    if (tUser == null) {
      return "";
    }
    return tUser.name;
  }

  /**
   * A TUser stored by the local builder is returned as it is. Any other value is treated as a
   * JSONObject, re-serialised and parsed into a TUser.
   */
  public TUser getTUser() {
    Object o = getAttrs().get(TARGET);
    if (null == o) {
      return null;
    }

    if (o instanceof TUser) {
      return (TUser) o;
    }

    return JSON.parseObject(((JSONObject) o).toJSONString(), TUser.class);
  }

  /**
   * Reads the "reason" set by createRtcRejectCallMessage; returns null when it is missing or not a
   * string.
   */
  public String getRejectReason() {
    Object o = getAttrs().get(REASON);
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
   * A String, Integer or BigDecimal becomes an int. A missing or other-typed value gives 0, and a
   * non-numeric string throws NumberFormatException.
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

  /**
   * Shortcut with no explicit target user, so the sender becomes the target.
   */
  public static Map<String, Object> buildTarget(String id, boolean isLecture) {
    return buildTarget(id, isLecture, null, false);
  }

  public static Map<String, Object> buildTarget(String id,
                                                boolean isLecture,
                                                boolean excludeTarget) {
    return buildTarget(id, isLecture, null, excludeTarget);
  }

  /**
   * Loads the sender's record by self id. getSearchUrl supplies the name, turned into "" when
   * empty or null, and getIconUrl the avatar. Both go into the default target and the top-level
   * "username" and "avatar" keys.
   */
  private static Map<String, Object> buildTarget(String id,
                                                 boolean isLecture,
                                                 TUser tuser,
                                                 boolean excludeTarget) {
    Map<String, Object> targetMap = new HashMap<String, Object>();
    BaseDao<BookSource, String> userInfoRepository = new UserInfoRepository();
    String userId = ChatManager.getInstance().getSelfId();
    BookSource user = userInfoRepository.selectByPrimaryKey(userId);
    String name = user.getSearchUrl();
    name = TextUtils.isEmpty(name) ? "" : name;
    // When excludeTarget is false and tuser is null, the target is the sender (userId = self id,
    // name = the normalised name). A tuser that is passed in is stored as it is.
    if (!excludeTarget) {
      if (null == tuser) {
        TUser targetUser = new TUser();
        targetUser.userId = userId;
        targetUser.name = name;
        targetUser.avatar = user.getIconUrl();
        targetMap.put(TARGET, targetUser);
      } else {
        targetMap.put(TARGET, tuser);
      }
    }
    targetMap.put("username", name);
    targetMap.put("avatar", user.getIconUrl());
    // isLecture picks module "lecture" with key "lectureId", otherwise "live" with "liveId";
    // receivers must read the matching key.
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

  /**
   * Reads the sender avatar written by buildTarget; returns null when it is missing or not a
   * string.
   */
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

  /**
   * Reads the sender name written by buildTarget; returns null when it is missing or not a string.
   */
  public String getMsgUserName() {
    Object o = getAttrs().get("username");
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
