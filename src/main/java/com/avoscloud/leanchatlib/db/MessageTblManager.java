/*
 * Local greenDAO cache of instant-messaging messages, stored as BookCover rows keyed by
 * conversation id and message id, with each typed message serialized to UTF-8 fastjson bytes.
 * Writers build rows via buildMessage, and readers decode each row back through
 * getMessageTypeClass and parseTypedMessage. A row's sentCode tracks delivery: it is 0 after a
 * plain insert and -1 from insertSendingMessage, and any non-zero value makes the row appear in
 * listFailedMessages. Paged reads query newest first with a limit and are then reversed by
 * ListReverser, so callers receive oldest-first pages wrapped as RxJava Observables via RxUtils.
 */
package com.avoscloud.leanchatlib.db;

import android.annotation.TargetApi;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avos.avoscloud.im.v2.messages.AVIMVideoMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMActivityInformMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMInformActionMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRichTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;
import com.avoscloud.leanchatlib.leancloud.LeancloudMsgType;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.BookCover;
import la.xinghui.repository.dao.MessageDao;

public class MessageTblManager extends BaseDao<BookCover, Long> {

  public static final String TEMP_MSG_ID_PREFIX = "temp_id_";

  private int index;

  /**
   * 此方法使用的Timestamp存储的是消息的发送时间
   *
   * @param timestamp 指定截止时间
   */
  private List queryMessages(long timestamp, String conversationId, int limit) throws Exception {
    QueryBuilder<BookCover> builder = getAbstractDao().queryBuilder();
    // A timestamp of 0 or less means no cutoff, which gives the newest page. Otherwise only
    // messages strictly older than the cutoff are returned.
    if (timestamp > 0) {
      builder.where(MessageDao.Properties.ConversationId.eq(conversationId),
        MessageDao.Properties.Timestamp.lt(timestamp));
    } else {
      builder.where(MessageDao.Properties.ConversationId.eq(conversationId));
    }
    // Descending order plus the limit picks the newest rows. With timestamps 1 to 10, limit 3 and
    // no cutoff this yields 10, 9, 8, which getMessages later reverses to 8, 9, 10. Passing cutoff
    // 8 then yields 7, 6, 5.
    builder.orderDesc(MessageDao.Properties.Timestamp);
    builder.limit(limit);
    List<BookCover> results = builder.list();
    return convertToExtraIMMessage(results);
  }

  private BookCover buildMessage(AVIMTypedMessage message) {
    BookCover gmsg = new BookCover();
    gmsg.setConversationId(message.getConversationId());
    gmsg.setMessageId(message.getMessageId());
    gmsg.setMessageType(message.getMessageType());
    gmsg.setTimestamp(message.getTimestamp());
    // New rows count as sent; insertMessage with a status overwrites this code before inserting.
    gmsg.setSentCode(0);
    // Circular reference detection is turned off so fastjson writes nested objects in full instead
    // of as reference markers, keeping the JSON decodable back into the message class.
    String content = JSON.toJSONString(message, SerializerFeature.DisableCircularReferenceDetect);
    byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
    gmsg.setContent(bytes);
    return gmsg;
  }

  /**
   * Reverses the caller's list in place and returns the same instance; ListReverser uses it.
   */
  static List reverseList(List list) throws java.lang.Exception {
    Collections.reverse(list);
    return list;
  }
  /**
   * Keeps one entry per row even when the message cannot be decoded, in which case that entry's
   * message field is null.
   */
  private List<ExtraAVIMMessage> convertToExtraIMMessage(List<BookCover> messages) {
    List<ExtraAVIMMessage> extraAVIMMessages = new ArrayList<>();
    if (messages != null) {
      for (BookCover message : messages) {
        extraAVIMMessages.add(createMessage(message));
      }
    }
    return extraAVIMMessages;
  }

  /**
   * Unlike convertToExtraIMMessage, this drops rows that decode to null and file messages with
   * neither a local path nor a file URL, so the unsent list holds only usable messages.
   */
  private List<AVIMTypedMessage> convertToLiveExtraIMMessage(List<BookCover> messages) {
    List<AVIMTypedMessage> extraAVIMMessages = new ArrayList<>();
    if (messages != null) {
      AVIMTypedMessage m;
      for (BookCover message : messages) {
        m = createTypedMessage(message);
        if (m != null) {
          if(m instanceof AVIMFileMessage) {
            AVIMFileMessage imageMessage = (AVIMFileMessage) m;
            // 没有本地路径也没有远程地址的文件消息被跳过
            if (imageMessage.getLocalFilePath() == null && imageMessage.getFileUrl() == null) {
              m = null;
            }
          }
        }
        if(m != null) extraAVIMMessages.add(m);
      }
    }
    return extraAVIMMessages;
  }

  /**
   * Wraps the decoded message with the row's metadata; failed_code mirrors sentCode.
   */
  private ExtraAVIMMessage createMessage(BookCover message) {
    ExtraAVIMMessage extraAVIMMessage = new ExtraAVIMMessage();
    byte[] content = message.getContent();
    String tmp = new String(content, StandardCharsets.UTF_8);
    Class<? extends AVIMTypedMessage>  clazz = getMessageTypeClass(message.getMessageType());
    extraAVIMMessage.message = parseTypedMessage(tmp, clazz, message.getSentCode());
    extraAVIMMessage.conversation_id = message.getConversationId();
    extraAVIMMessage.message_id = message.getMessageId();
    extraAVIMMessage.timestamp = message.getTimestamp();
    extraAVIMMessage.failed_code = message.getSentCode();
    return extraAVIMMessage;
  }

  private AVIMTypedMessage createTypedMessage(BookCover message) {
    byte[] content = message.getContent();
    String tmp = new String(content, StandardCharsets.UTF_8);
    Class<? extends AVIMTypedMessage> clazz = getMessageTypeClass(message.getMessageType());
    return parseTypedMessage(tmp, clazz, message.getSentCode());
  }

  /**
   * 获取指定会话中发送中或发送失败的消息
   */
  private List queryUnsentMessages(String convId) throws Exception {
    QueryBuilder<BookCover> builder = getAbstractDao().queryBuilder();

    // Any non-zero sentCode counts as unsent, including the -1 written by insertSendingMessage.
    // Ascending time keeps the original send order.
    builder.where(MessageDao.Properties.ConversationId.eq(convId),MessageDao.Properties.SentCode.notEq(0));
    builder.orderAsc(MessageDao.Properties.Timestamp);
    List<BookCover> results = builder.list();
    return convertToLiveExtraIMMessage(results);
  }

  /**
   * Maps the stored type code to the class used for JSON decoding. It covers the LeancloudMsgType
   * constants and the custom codes 2 to 6 and -999; any other code yields null, so that row cannot
   * be decoded.
   */
  private static Class<? extends AVIMTypedMessage> getMessageTypeClass(int type) {
    Class<? extends AVIMTypedMessage> clazz;

    switch (type) {
      case LeancloudMsgType.VIDEO_MESSAGE_TYPE:
        clazz = AVIMVideoMessage.class;
        break;
      case LeancloudMsgType.AUDIO_MESSAGE_TYPE:
        clazz = AVIMAudioMessage.class;
        break;
      case LeancloudMsgType.LOCATION_MESSAGE_TYPE:
        clazz = AVIMLocationMessage.class;
        break;
      case LeancloudMsgType.FILE_MESSAGE_TYPE:
        clazz = AVIMFileMessage.class;
        break;
      case LeancloudMsgType.IMAGE_MESSAGE_TYPE:
        clazz = AVIMImageMessage.class;
        break;
      case LeancloudMsgType.TEXT_MESSAGE_TYPE:
        clazz = AVIMTextMessage.class;
        break;
      case 2:
        clazz = AVIMRichTextMessage.class;
        break;
      case 3:
        clazz = AVIMSimpleRichTextMessage.class;
        break;
      case 4:
        clazz = AVIMInformActionMessage.class;
        break;
      case 5:
        clazz = AVIMActivityInformMessage.class;
        break;
      case 6:
        clazz = AVIMProductMessage.class;
        break;
      case -999:
        clazz = AVIMUnSupportedMessage.class;
        break;
      default:
        clazz = null;
        break;
    }
    return clazz;

  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private AVIMTypedMessage parseTypedMessage(String content, Class<? extends AVIMTypedMessage> clazz, int failedCode) {
    // Unknown types arrive as null here, and callers treat the result as an undecodable message.
    if (clazz == null)
      return null;
    AVIMTypedMessage message;
    // Malformed JSON is logged and yields null instead of throwing.
    try {
      message = JSON.parseObject(content, clazz);
    } catch (Exception ex) {
      LogUtils.e(ex.getMessage());
      return null;
    }

    // 未发送成功的文件消息需要恢复本地文件路径
    if (failedCode != 0 && message instanceof AVIMFileMessage) {
      AVIMFileMessage imageMessage = (AVIMFileMessage) message;
      try {
        AVFile file = imageMessage.getAVFile();
        // Copies the message's file metadata into the file's own map when that map exists.
        if (file.getMetaData() != null) {
          file.getMetaData().putAll(imageMessage.getFileMetaData());
        }
        // The file name becomes the decimal digits of the current time in milliseconds.
        file.setName(System.currentTimeMillis() + "");
        // setLocalPath is invoked through reflection with access checks suppressed. Any reflection
        // failure is swallowed, and the message is returned without the local path set.
        Method m = AVFile.class.getDeclaredMethod("setLocalPath", String.class);
        m.setAccessible(true);
        m.invoke(file, imageMessage.getLocalFilePath());
      } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ex) {
      }
    }
    return message;
  }

  /**
   * Removes all cached messages of the conversation; an empty match deletes nothing.
   */
  public void deleteConversationData(String conversationId) {
    QueryBuilder<BookCover> builder = getAbstractDao().queryBuilder();
    builder.where(MessageDao.Properties.ConversationId.eq(conversationId));
    List<BookCover> list = builder.list();
    if (!list.isEmpty()) {
      deleteList(list);
    }
  }

  /**
   * Looks up the row by conversation id and message id and passes it, possibly null, to the
   * inherited delete.
   */
  public boolean deleteMessage(String convid, String messageId) {
    BookCover message = getMessage(convid, messageId);
    return delete(message);
  }

  @Override
  public de.greenrobot.dao.AbstractDao<BookCover, Long> getAbstractDao() {
    // Opens the database on first use; every query in this class goes through this getter.
    if (daoSession == null) {
      openWritableDb();
    }
    return daoSession.getMessageDao();
  }

  public AVIMTypedMessage getLastMessage(String convid) {
    // Count 1 with no cutoff gives the single newest message. blockingFirst waits on the calling
    // thread for the Observable's first emission.
    Observable<List<ExtraAVIMMessage>> observable = getMessages(convid, 1);
    List<ExtraAVIMMessage> results = observable.blockingFirst();
    if (results != null && !results.isEmpty()) {
      ExtraAVIMMessage last = results.get(0);
      return last.message;
    } else {
      return null;
    }
  }

  public BookCover getMessage(String convid, String messageId) {
    QueryBuilder<BookCover> builder = getAbstractDao().queryBuilder();
    builder.where(MessageDao.Properties.ConversationId.eq(convid),
      MessageDao.Properties.MessageId.eq(messageId));
    List<BookCover> results = builder.list();
    if (results.isEmpty()) {
      return null;
    } else {
      return results.get(0);
    }
  }

  /**
   * Pages backwards in time: pass the timestamp of the oldest message already shown to load the
   * previous limit messages, returned oldest first.
   */
  public Observable<List<ExtraAVIMMessage>> getMessages(String convid, long timestamp, int limit) {
    return RxUtils.makeObservable(() -> queryMessages(timestamp, convid, limit)).map(ListReverser.INSTANCE);
  }

  public String insertMessage(AVIMTypedMessage message, int status) {
    BookCover msg = buildMessage(message);
    // This status replaces the 0 set by buildMessage before the insert.
    msg.setSentCode(status);
    getAbstractDao().insert(msg);
    // Returns the id copied from the message, which later updates use for their lookup.
    return msg.getMessageId();
  }

  public void insertMessage(AVIMTypedMessage message) {
    BookCover msg = buildMessage(message);
    getAbstractDao().insert(msg);
  }

  /**
   * Non-typed messages are skipped, and the rest are inserted in one transaction.
   */
  public void insertMessages(List<AVIMMessage> messages) {
    List<BookCover> list = new ArrayList<>();
    for (AVIMMessage message : messages) {
      if (message instanceof AVIMTypedMessage) {
        list.add(buildMessage((AVIMTypedMessage) message));
      }
    }
    getAbstractDao().insertInTx(list);
  }

  public String insertSendingMessage(AVIMTypedMessage message) {
    // -1 marks the message as sending, so listFailedMessages returns it until its sentCode becomes
    // 0.
    return insertMessage(message, -1);
  }

  public Observable<List<AVIMTypedMessage>> listFailedMessages(String convid) {
    return RxUtils.makeObservable(() -> queryUnsentMessages(convid));
  }

  /**
   * 根据原始messageId更新消息内容、状态和时间戳
   *
   * @param messageId
   * @param status    指定状态，在消息状态变化时需要直接指定
   * @return 消息当前的messageId
   */
  public String updateMessage(AVIMMessage message, String messageId, int status) {
    // Looks up the row by the old messageId, such as a temporary id, then overwrites id,
    // timestamp, content and status. If no row matches, nothing is written, but the message's new
    // id is still returned.
    String convid = message.getConversationId();
    BookCover gmsg = getMessage(convid, messageId);
    if (gmsg != null) {
      gmsg.setSentCode(status);
      gmsg.setTimestamp(message.getTimestamp());
      gmsg.setMessageId(message.getMessageId());
      String content = JSON.toJSONString(message, SerializerFeature.DisableCircularReferenceDetect);
      byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
      gmsg.setContent(bytes);
      update(gmsg);
    }
    return message.getMessageId();
  }

  /**
   * 将指定会话的消息改为新的会话id
   */
  public void updateMessageConvId(String convOldId, String convNewId){
    QueryBuilder<BookCover> builder = getAbstractDao().queryBuilder();
    builder.where(MessageDao.Properties.ConversationId.eq(convOldId));
    List<BookCover> list = builder.list();
    // Rows are changed in memory first and then written back in one updateList call.
    for(BookCover item : list){
      item.setConversationId(convNewId);
    }
    updateList(list);
  }

  /**
   * 更新消息状态
   */
  public boolean updateMessageSentCode(AVIMMessage message, String messageId, int status) {
    // Uses the same lookup as updateMessage but keeps the stored timestamp. It returns false when
    // no row matches and otherwise returns the result of update.
    String convid = message.getConversationId();
    BookCover gmsg = getMessage(convid, messageId);
    boolean ret = false;
    if (gmsg != null) {
      gmsg.setSentCode(status);
      gmsg.setMessageId(message.getMessageId());
      String content = JSON.toJSONString(message, SerializerFeature.DisableCircularReferenceDetect);
      byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
      gmsg.setContent(bytes);
      ret = update(gmsg);
    }
    return ret;
  }

  /**
   * 获取指定会话最新的消息
   *
   * @param count 限制消息数
   */
  public Observable<List<ExtraAVIMMessage>> getMessages(String convid, int count) {
    // Timestamp 0 disables the cutoff in queryMessages, so this reads the newest count messages.
    return getMessages(convid, 0, count);
  }
}
