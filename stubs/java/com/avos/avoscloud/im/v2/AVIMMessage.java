// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
  public enum AVIMMessageStatus {
    AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusReceipt,
    AVIMMessageStatusFailed
  }

  public enum AVIMMessageIOType {
    AVIMMessageIOTypeIn, AVIMMessageIOTypeOut
  }

  private String content;
  private String conversationId;
  private String from;
  private String messageId;
  private long timestamp;
  private AVIMMessageStatus messageStatus = AVIMMessageStatus.AVIMMessageStatusNone;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getConversationId() {
    return conversationId;
  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public AVIMMessageStatus getMessageStatus() {
    return messageStatus;
  }

  public void setMessageStatus(AVIMMessageStatus messageStatus) {
    this.messageStatus = messageStatus;
  }

  public void setMessageIOType(AVIMMessageIOType messageIOType) {
  }

  /**
   * Two copies of one message (say one from a query and one from a push) are equal: same id,
   * conversation, sender and time. Messages without an id are equal only to themselves.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AVIMMessage) || messageId == null) {
      return false;
    }
    AVIMMessage other = (AVIMMessage) o;
    return messageId.equals(other.messageId) && timestamp == other.timestamp
        && java.util.Objects.equals(conversationId, other.conversationId)
        && java.util.Objects.equals(from, other.from);
  }

  @Override
  public int hashCode() {
    return messageId == null ? System.identityHashCode(this) : messageId.hashCode();
  }
}
