package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A typed IM message received (or taken from the local store) for a conversation.
 */
public class ImTypeMessageEvent {
  public AVIMTypedMessage message;
  public AVIMConversation conversation;
  /** MessageHandler.PLAIN_DIALOG (0) or LIVE_ROOM (-1). */
  public int convType;
  /** The message was read from local storage, not received live. */
  public boolean fromLocal;
  /** The message arrived through the long-polling backup channel. */
  public boolean longPollingMsg;
}
