/*
 * Carries live-broadcast events as typed LeanCloud text messages whose values sit in the attrs
 * map. These events are status, member count, likes, questions and comments. Static factories fill
 * a new map with a category number and its payload, merge the shared attrs from
 * MessageHelper.buildCustomLiveMsgAttrs, and set it on a fresh message. A receiver reads
 * getCategory and then the getter for that payload, and absent keys fall back to defaults. The
 * username and delete flag are added to an existing message afterwards and take effect only when
 * its attrs are already set.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.utils.GsonUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under LeancloudMsgType.LIVE_INSTANT_MESSAGE_TYPE; this is a separate message type
 * from the lecture one, even where keys and category numbers coincide.
 */
@AVIMMessageType(type = LeancloudMsgType.LIVE_INSTANT_MESSAGE_TYPE)
public class AVIMLiveInstantMessage extends AVIMTextMessage {

  /**
   * There is no category 0 here, so the 0 that getCategory returns for an absent key matches none
   * of these constants.
   */
  public static final int CATEGORY_MEMBERS_COUNT_CHANGE = 1;
  public static final int CATEGORY_LIVE_STATUS_CHANGE = 2;
  public static final int CATEGORY_LIKE = 3;
  public static final int CATEGORY_NEW_QUESTION = 4;//提问
  public static final int CATEGORY_NEW_COMMENT = 5;//留言

  private static final String STATUS_DESC = "statusDesc";
  private static final String CATEGORY = "category";
  private static final String LIVESTATUS = "liveStatus";
  private static final String MEMBERSCOUNT = "membersCount";
  private static final String INCREASELIKENUM = "increaseLikeNum";
  /**
   * Live and lecture questions use separate keys, read by getLiveQuestion and getLectureQuestion
   * respectively.
   */
  private static final String LIVEQUESION = "liveQuestion";
  private static final String LECTUREQUESION = "lectureQuestion";
  private static final String COMMENT_CONTENT = "content";
  private static final String IS_TOP = "isTop";
  private static final String IS_HIGHLIGHT = "isHighlight";
  private static final String CAN_DELETE = "can_delete";

  /**
   * Serialized whole by createNewQuestion through JSON.toJSON, so its public field names are the
   * keys that getLiveQuestion reads back.
   */
  public static class LiveQuesion {
    public String liveId;
    public String questionId;
    public String content;
    public long ts;
    public int index;
    public int likeNum;
    public boolean isTop;
    public boolean isHighlight;
  }

  /**
   * Same shape as LiveQuesion but keyed by lectureId, and parsed from the lectureQuestion entry.
   */
  public static class LectureQuesion {
    public String lectureId;
    public String questionId;
    public String content;
    public long ts;
    public int index;
    public int likeNum;
    public boolean isTop;
    public boolean isHighlight;
  }

  /**
   * getName gives the display label; getLectureStatus parses by constant name, not by label.
   */
  public static enum LiveStatus {
    Ready("未开始"), Ongoing("进行中"), Pause("暂停中"), End("直播已结束"), PlaybackEnd("回放已结束");

    String name;

    LiveStatus(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Public so callers can build the replyAttrs map for createComment; two of these keys are read
   * back by the reply getters.
   */
  public final static String REPLY_USER_ID = "replyUserId";
  public final static String REPLY_USER_NAME = "replyUserName";
  public final static String REPLY_QUESTION_INDEX = "replyQuestionIndex";

  public LiveQuesion getLiveQuestion() {
    // The stored value must be a JSONObject, the form createNewQuestion writes; flags pass through
    // Boolean.valueOf, which is true only for the text true, and counts through Integer.valueOf,
    // which throws NumberFormatException on non-numeric text.
    Object value = this.getAttrs().get(LIVEQUESION);
    if (value == null) return null;

    JSONObject jsonQuestion = (JSONObject)value;
    LiveQuesion question = new LiveQuesion();
    question.liveId = jsonQuestion.getString("liveId");
    question.questionId = jsonQuestion.getString("questionId");
    question.content = jsonQuestion.getString("content");
    question.ts = jsonQuestion.getLongValue("ts");
    question.isHighlight = Boolean.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("isHighlight"), "0"));
    question.isTop = Boolean.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("isTop"), "0"));
    question.index = Integer.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("index"), "0"));
    question.likeNum = Integer.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("likeNum"), "0"));

    return question;
  }

  public LectureQuesion getLectureQuestion() {
    // Parses the lectureQuestion entry by the same rules as getLiveQuestion.
    Object value = this.getAttrs().get(LECTUREQUESION);
    if (value == null) return null;

    JSONObject jsonQuestion = (JSONObject)value;
    LectureQuesion question = new LectureQuesion();
    question.lectureId = jsonQuestion.getString("lectureId");
    question.questionId = jsonQuestion.getString("questionId");
    question.content = jsonQuestion.getString("content");
    question.ts = jsonQuestion.getLongValue("ts");
    question.isHighlight = Boolean.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("isHighlight"), "0"));
    question.isTop = Boolean.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("isTop"), "0"));
    question.index = Integer.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("index"), "0"));
    question.likeNum = Integer.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("likeNum"), "0"));

    return question;
  }

  public LiveStatus getLectureStatus() {
    // Reads the liveStatus key: missing gives End, an unknown String name throws
    // IllegalArgumentException, and a type other than String or LiveStatus gives null.
    Object value = this.getAttrs().get(LIVESTATUS);
    if (value == null) return LiveStatus.End;

    if (value instanceof String) {
      return LiveStatus.valueOf((String) value);
    } else if (value instanceof LiveStatus) {
      return (LiveStatus) value;
    }

    return null;
  }

  public String getStatusDesc() {
    // Never null: absent and non-String values both give an empty string.
    Object value = this.getAttrs().get(STATUS_DESC);
    if (value == null) return "";

    if (value instanceof String) {
      return (String) value;
    }

    return "";
  }

  public int getCategory() {
    // The number may be text, Integer or BigDecimal, so "2" and 2 give 2 and a BigDecimal of 2.5
    // truncates to 2; absent or another type, such as Long, gives 0.
    Object value = this.getAttrs().get(CATEGORY);

    if (value == null) return 0;

    if (value instanceof String) {
      return Integer.valueOf((String) value);
    } else if (value instanceof Integer) {
      return (Integer) value;
    } else if (value instanceof BigDecimal) {
      return ((BigDecimal)value).intValue();
    }

    return 0;
  }

  public int getMemberCount() {
    // 0 covers both an absent key and a real count of zero.
    Object value = this.getAttrs().get(MEMBERSCOUNT);

    if (value == null) return 0;

    if (value instanceof String) {
      return Integer.valueOf((String) value);
    } else if (value instanceof Integer) {
      return (Integer) value;
    } else if (value instanceof BigDecimal) {
      return ((BigDecimal)value).intValue();
    }

    return 0;
  }

  public int getIncreaseLikeNum() {
    // Returns the number createLikeMessage stored, converted as in getCategory.
    Object value = this.getAttrs().get(INCREASELIKENUM);

    if (value == null) return 0;

    if (value instanceof String) {
      return Integer.valueOf((String) value);
    } else if (value instanceof Integer) {
      return (Integer) value;
    } else if (value instanceof BigDecimal) {
      return ((BigDecimal)value).intValue();
    }

    return 0;
  }

  public void setUserName(String userName) {
    // Does nothing when attrs is null, so the name is kept only on a message whose attrs already
    // exist; getFromUserName reads it back.
    if(this.getAttrs() != null) {
      this.getAttrs().put("username", userName);
    }
  }

  public String getFromUserName() {
    Object value = this.getAttrs().get("username");
    if (value == null) return "";

    return (String) value;
  }

  public String getCommentContent() {
    Object value = this.getAttrs().get(COMMENT_CONTENT);
    if (value == null) return "";

    return (String) value;
  }

  public String getCommentReplyUserName() {
    Object value = this.getAttrs().get(REPLY_USER_NAME);
    if (value == null) return "";

    return (String) value;
  }

  public int getCommentReplyQuestionIndex() {
    Object value = this.getAttrs().get(REPLY_QUESTION_INDEX);

    // -1 means no reply target, which keeps index 0 usable.
    if (value == null) return -1;

    if (value instanceof String) {
      return Integer.valueOf((String) value);
    } else if (value instanceof Integer) {
      return (Integer) value;
    } else if (value instanceof BigDecimal) {
      return ((BigDecimal)value).intValue();
    }

    return -1;
  }

  public void markCanDelete(boolean b) {
    // Writes into this message's own attrs; canDelete counts only a stored Boolean true.
    if(this.getAttrs() != null) {
      this.getAttrs().put(CAN_DELETE, b);
    }
  }

  public boolean canDelete() {
    // A missing key or a non-Boolean value, even the text true, gives false.
    Object b = this.getAttrs().get(CAN_DELETE);
    if (b == null) {
      return false;
    }
    if (b instanceof Boolean) {
      return (Boolean) b;
    } else {
      return false;
    }
  }

  /**
   * Lets the SDK instantiate this class when a message of the annotated type arrives.
   */
  public static final AVIMMessageCreator<AVIMLiveInstantMessage> CREATOR = new AVIMMessageCreator<AVIMLiveInstantMessage>(
    AVIMLiveInstantMessage.class);

  public static AVIMLiveInstantMessage createLectureStatusMessage(String liveId, LiveStatus status, List<SimpleUserView> members) {
    AVIMLiveInstantMessage imMessage = new AVIMLiveInstantMessage();
    // Status and like messages call buildCustomLiveMsgAttrs with a second argument of true, and
    // the other factories use the one-argument form; in both cases the shared attrs merge after
    // category and payload, so a same-named key from the helper wins.
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_LIVE_STATUS_CHANGE);
    // The enum instance is stored as is; getLectureStatus accepts it or its name as a String.
    attrsMap.put(LIVESTATUS, status);

    attrsMap.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId, true));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLiveInstantMessage createLectureMembersCount(String liveId, int membersCount, List<SimpleUserView> members) {
    AVIMLiveInstantMessage imMessage = new AVIMLiveInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_MEMBERS_COUNT_CHANGE);
    attrsMap.put(MEMBERSCOUNT, membersCount);

    attrsMap.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLiveInstantMessage createLikeMessage(String liveId, int increaseLikeNum, List<SimpleUserView> members) {
    AVIMLiveInstantMessage imMessage = new AVIMLiveInstantMessage();

    // for show username
    imMessage.setFrom(ChatManager.getInstance().getSelfId());

    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_LIKE);
    attrsMap.put(INCREASELIKENUM, increaseLikeNum);

    attrsMap.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId, true));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLiveInstantMessage createNewQuestion(String liveId, LiveQuesion question, List<SimpleUserView> members) {
    AVIMLiveInstantMessage imMessage = new AVIMLiveInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_NEW_QUESTION);
    // Flags are stored at the top level as well as inside the serialized question object.
    attrsMap.put(IS_TOP, question.isTop);
    attrsMap.put(IS_HIGHLIGHT, question.isHighlight);
    // JSON.toJSON yields the JSONObject that getLiveQuestion casts back.
    attrsMap.put(LIVEQUESION, JSON.toJSON(question));

    attrsMap.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLiveInstantMessage createNewComment(String liveId, String content, List<SimpleUserView> members) {
    AVIMLiveInstantMessage imMessage = new AVIMLiveInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_NEW_COMMENT);
    attrsMap.put(COMMENT_CONTENT, content);

    attrsMap.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLiveInstantMessage createComment(String liveId, String content, Map<String, Object> replyAttrs, List<SimpleUserView> members) {
    AVIMLiveInstantMessage imMessage = new AVIMLiveInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_NEW_COMMENT);
    attrsMap.put(COMMENT_CONTENT, content);

    attrsMap.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));

    // Reply entries merge last and replace any earlier entry with the same name; null gives a
    // plain comment, like createNewComment.
    if (replyAttrs != null) {
      attrsMap.putAll(replyAttrs);
    }

    imMessage.setAttrs(attrsMap);

    return imMessage;
  }
}
