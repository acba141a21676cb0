/*
 * Carries lecture-room events as typed LeanCloud text messages, with each value held in the
 * inherited attrs map and not in the text. These events are status, member count, likes,
 * questions, comments, votes and slide sync. Each static factory fills a new map with a category
 * number and its payload, then merges the shared attrs from MessageHelper.buildCustomMsgAttrs and
 * sets the map on a fresh message. A receiver reads getCategory first, then the getter for that
 * category's payload. Getters return a default when a key is absent. The username and delete flag
 * are written onto an existing message afterwards and need its attrs to be set already.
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
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.GsonUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type annotation ties this class to LeancloudMsgType.LECTURE_INSTANT_MESSAGE_TYPE; the
 * factories here put all payload into attrs and set no text.
 */
@AVIMMessageType(type = LeancloudMsgType.LECTURE_INSTANT_MESSAGE_TYPE)
public class AVIMLectureInstantMessage extends AVIMTextMessage {

  /**
   * Values stored under the category key; getCategory returns 0 when the key is absent, which
   * reads the same as CATEGORY_BEAT_HEART, and no factory in this class builds that category.
   */
  public static final int CATEGORY_BEAT_HEART = 0;
  public static final int CATEGORY_MEMBERS_COUNT_CHANGE = 1;
  public static final int CATEGORY_LECTURE_STATUS_CHANGE = 2;
  public static final int CATEGORY_LIKE = 3;
  public static final int CATEGORY_NEW_QUESTION = 4;//提问
  public static final int CATEGORY_NEW_COMMENT = 5;//留言
  public static final int CATEGORY_VOTE = 6; // 投票推送
  public static final int CATEGORY_CLICK_VOTE = 7; // 学生点击投票
  public static final int CATEGORY_SLIDE_PPT = 8;

  /**
   * Keys into the attrs map; changing one makes the getters miss values written under the old key.
   */
  private static final String STATUS_DESC = "statusDesc";
  private static final String CATEGORY = "category";
  private static final String LIVESTATUS = "liveStatus";
  private static final String LECTURESTATUS = "lectureStatus";
  private static final String MEMBERSCOUNT = "membersCount";
  private static final String INCREASELIKENUM = "increaseLikeNum";
  private static final String LECTUREQUESION = "lectureQuestion";
  private static final String COMMENT_CONTENT = "content";
  private static final String IS_TOP = "isTop";
  private static final String IS_HIGHLIGHT = "isHighlight";
  private static final String CAN_DELETE = "can_delete";
  private static final String PPT_STAMP = "pptStamp"; //pptStamp 对象
  private static final String VOTE_ID = "voteId";

  private static final String BAN_MSG = "banMsg";

  /**
   * Slide-sync payload; createPptStampMsg stores it as a JSON object under pptStamp and
   * getPptStamp rebuilds it field by field.
   */
  public static class PptStamp {
    public String pptId; // ppt文档id
    public long ts; // 时间戳
  }
    
  /**
   * Serialized whole by createNewQuestion through JSON.toJSON, so its public field names are the
   * keys that getLectureQuestion reads back.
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
   * Each constant carries a display label returned by getName; getLiveStatus parses by constant
   * name, not by label.
   */
  public static enum LiveStatus {
    Ready("未开始"),
    Ongoing("进行中"),
    Pause("暂停中"),
    End("直播已结束"),
    PlaybackEnd("回放已结束");

    String name;

    LiveStatus(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * createLectureStatusMessage stores the enum instance itself; getLectureStatus also accepts its
   * name as a String.
   */
  public static enum LectureStatus {
    Ongoing, End;
  }

  /**
   * Public so callers can build the replyAttrs map for createComment; getCommentReplyUserName and
   * getCommentReplyQuestionIndex read two of these back.
   */
  public final static String REPLY_USER_ID = "replyUserId";
  public final static String REPLY_USER_NAME = "replyUserName";
  public final static String REPLY_QUESTION_INDEX = "replyQuestionIndex";

  public String getVoteId() {
    // An absent vote id gives an empty string, not null; any present value must be a String for
    // the cast to succeed.
    Object value = this.getAttrs().get(VOTE_ID);
    if (value == null) return "";

    return (String)value;
  }

  /**
   * 获取PPT同步信息
   */
  public PptStamp getPptStamp() {
    // Absent gives null; the stored value must be a JSONObject, the form JSON.toJSON produces, and
    // getLongValue yields 0 when ts is missing.
    Object value = this.getAttrs().get(PPT_STAMP);
    if (value == null) return null;

    JSONObject jsonPptStamp = (JSONObject)value;
    PptStamp pptStamp = new PptStamp();
    pptStamp.pptId = jsonPptStamp.getString("pptId");
    pptStamp.ts = jsonPptStamp.getLongValue("ts");

    return pptStamp;
  }
   
  public String getLectureQuesionId() {
    // Reads only the question id from the same object getLectureQuestion parses, without building
    // the full LectureQuesion.
    Object value = this.getAttrs().get(LECTUREQUESION);
    if (value == null) return null;

    JSONObject jsonQuestion = (JSONObject)value;
    return jsonQuestion.getString("questionId");
  }

  public LectureQuesion getLectureQuestion() {
    Object value = this.getAttrs().get(LECTUREQUESION);
    if (value == null) return null;

    JSONObject jsonQuestion = (JSONObject)value;
    LectureQuesion question = new LectureQuesion();
    question.lectureId = jsonQuestion.getString("lectureId");
    question.questionId = jsonQuestion.getString("questionId");
    question.content = jsonQuestion.getString("content");
    question.ts = jsonQuestion.getLongValue("ts");
    // Flags and counts pass through their string form: Boolean.valueOf is true only for the text
    // true in any case, so 0 or other text gives false, and Integer.valueOf throws
    // NumberFormatException on non-numeric text such as 3.5.
    question.isHighlight = Boolean.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("isHighlight"), "0"));
    question.isTop = Boolean.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("isTop"), "0"));
    question.index = Integer.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("index"), "0"));
    question.likeNum = Integer.valueOf(GsonUtil.removeTrim(jsonQuestion.getString("likeNum"), "0"));

    return question;
  }

  public LiveStatus getLiveStatus() {
    Object value = this.getAttrs().get(LIVESTATUS);
    // A missing status reads as End, not Ready; an unknown name makes LiveStatus.valueOf throw
    // IllegalArgumentException, and a type other than String or LiveStatus returns null.
    if (value == null) return LiveStatus.End;

    if (value instanceof String) {
      return LiveStatus.valueOf((String) value);
    } else if (value instanceof LiveStatus) {
      return (LiveStatus) value;
    }

    return null;
  }

  public LectureStatus getLectureStatus() {
    Object value = this.getAttrs().get(LECTURESTATUS);
    // Missing reads as End; a String is parsed by name, and any other value is cast directly, so
    // it must already be a LectureStatus, which is the form createLectureStatusMessage stores.
    if (value == null) return LectureStatus.End;

    if (value instanceof String) {
      return LectureStatus.valueOf((String) value);
    }

    return (LectureStatus) value;
  }

  public String getStatusDesc() {
    // Never returns null: an absent value and a non-String value both give an empty string.
    Object value = this.getAttrs().get(STATUS_DESC);
    if (value == null) return "";

    if (value instanceof String) {
      return (String) value;
    }

    return "";
  }

  public int getCategory() {
    // Accepts the number as text, Integer or BigDecimal, so "4" and 4 both give 4, and a
    // BigDecimal of 4.9 truncates to 4 through intValue; absent or any other type, such as Long,
    // gives 0.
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
    // Same conversion as getCategory; 0 stands both for an absent key and for a real count of
    // zero.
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
    // Does nothing when attrs is null, so call it only once attrs exist; getFromUserName reads the
    // name back from the same key.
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

    // -1 marks no reply target, so index 0 stays a usable value; otherwise the conversion matches
    // getCategory.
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
    // Writes into this message's own attrs and, like setUserName, does nothing when attrs is null.
    if(this.getAttrs() != null) {
      this.getAttrs().put(CAN_DELETE, b);
    }
  }

  public boolean canDelete() {
    // Only a stored Boolean true counts; a missing key or a non-Boolean, even the text true, gives
    // false.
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

    public boolean hasBannedMsg() {
      // Same rule as canDelete, applied to the banMsg key.
      Object b = this.getAttrs().get(BAN_MSG);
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
  public static final AVIMMessageCreator<AVIMLectureInstantMessage> CREATOR = new AVIMMessageCreator<AVIMLectureInstantMessage>(
    AVIMLectureInstantMessage.class);

  public static AVIMLectureInstantMessage createLectureStatusMessage(String lectureId, LectureStatus status, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    // Every factory follows this order: category and payload go in first, then putAll merges the
    // helper's shared attrs, so a key the helper also returns overwrites the earlier entry.
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_LECTURE_STATUS_CHANGE);
    // The enum instance goes in as is; getLectureStatus handles it directly and also handles its
    // name as a String.
    attrsMap.put(LECTURESTATUS, status);

    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, members));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLectureInstantMessage createLectureMembersCount(String lectureId, int membersCount, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_MEMBERS_COUNT_CHANGE);
    attrsMap.put(MEMBERSCOUNT, membersCount);

    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, members));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLectureInstantMessage createLikeMessage(String lectureId, int increaseLikeNum, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();

    // for show username
    imMessage.setFrom(ChatManager.getInstance().getSelfId());

    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_LIKE);
    attrsMap.put(INCREASELIKENUM, increaseLikeNum);

    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, members));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLectureInstantMessage createNewQuestion(String lectureId, LectureQuesion question, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_NEW_QUESTION);
    // isTop and isHighlight are stored twice, as top-level entries and inside the serialized
    // question, so they can be read without parsing the question.
    attrsMap.put(IS_TOP, question.isTop);
    attrsMap.put(IS_HIGHLIGHT, question.isHighlight);
    // JSON.toJSON yields a JSONObject, the type that getLectureQuestion and getLectureQuesionId
    // cast back to.
    attrsMap.put(LECTUREQUESION, JSON.toJSON(question));

    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, members));
    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  public static AVIMLectureInstantMessage createNewComment(String lectureId, String content, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    // Same category as createComment, but this form carries no reply keys.
    attrsMap.put(CATEGORY, CATEGORY_NEW_COMMENT);
    attrsMap.put(COMMENT_CONTENT, content);

    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, members));
    imMessage.setAttrs(attrsMap);

    return imMessage;    
  }

  public static AVIMLectureInstantMessage createComment(String lectureId, String content, Map<String, Object> replyAttrs, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_NEW_COMMENT);
    attrsMap.put(COMMENT_CONTENT, content);

    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, members));

    // Reply entries merge last, so a key in replyAttrs replaces any earlier entry with the same
    // name; null gives a plain comment.
    if (replyAttrs != null) {
      attrsMap.putAll(replyAttrs);
    }

    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

  /**
   * 通知直播间的内容改变(投票)
   * @param lectureId 直播id
   */
  public static AVIMLectureInstantMessage createVoteInstMsg(String lectureId, String voteId, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    // Carries only the vote id, read back with getVoteId; createClickVoteInstMsg differs only in
    // its category.
    attrsMap.put(CATEGORY, CATEGORY_VOTE);
    attrsMap.put(VOTE_ID, voteId);
    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, null));

    imMessage.setAttrs(attrsMap);
    return imMessage;
  }

  public static AVIMLectureInstantMessage createClickVoteInstMsg(String lectureId, String voteId, List<SimpleUserView> members) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    attrsMap.put(CATEGORY, CATEGORY_CLICK_VOTE);
    attrsMap.put(VOTE_ID, voteId);
    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, null));

    imMessage.setAttrs(attrsMap);
    return imMessage;
  }

  /**
   * 推送PPT文档同步
   */
  public static AVIMLectureInstantMessage createPptStampMsg(String lectureId, String pptId) {
    AVIMLectureInstantMessage imMessage = new AVIMLectureInstantMessage();
    Map<String, Object> attrsMap = new HashMap<String, Object>();

    // category
    attrsMap.put(CATEGORY, CATEGORY_SLIDE_PPT);

    //pptStamp 对象
    PptStamp pptStamp = new PptStamp();
    pptStamp.pptId = pptId;
    // The timestamp comes from DateUtils.getSyncCurrentTime when the message is built, and
    // getPptStamp returns it as ts.
    pptStamp.ts = DateUtils.getSyncCurrentTime();
    attrsMap.put(PPT_STAMP, JSON.toJSON(pptStamp));

    attrsMap.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, null));

    imMessage.setAttrs(attrsMap);

    return imMessage;
  }

}
