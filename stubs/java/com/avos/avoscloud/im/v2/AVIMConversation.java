// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client's view of a conversation. Attributes set here stay local until fetchInfoInBackground
 * replaces them with the server's.
 */
public class AVIMConversation {
  private final AVIMClient client;
  private final String conversationId;
  private List<String> members = new ArrayList<String>();
  private Map<String, Object> attributes = new HashMap<String, Object>();
  private boolean isTransient;

  AVIMConversation(AVIMClient client, String conversationId) {
    this.client = client;
    this.conversationId = conversationId;
  }

  synchronized void applyServerInfo(List<String> members, Map<String, Object> attributes, boolean isTransient) {
    this.members = members;
    this.attributes = attributes;
    this.isTransient = isTransient;
  }

  public String getConversationId() {
    return conversationId;
  }

  public synchronized List<String> getMembers() {
    return new ArrayList<String>(members);
  }

  public synchronized Object getAttribute(String key) {
    return attributes.get(key);
  }

  public synchronized void setAttribute(String key, Object value) {
    attributes.put(key, value);
  }

  public synchronized boolean isTransient() {
    return isTransient;
  }

  /** The next fetch reads the server; every fetch here does. */
  public void setMustFetch() {
  }

  public void fetchInfoInBackground(final AVIMConversationCallback callback) {
    AVIMException error = null;
    if (LocalIMServer.isOpen(client)) {
      LocalIMServer.fetch(this);
    } else {
      error = LocalIMServer.notOpen(client);
    }
    done(callback, error);
  }

  public void join(AVIMConversationCallback callback) {
    AVIMException error = null;
    if (LocalIMServer.isOpen(client)) {
      LocalIMServer.join(this, client.getClientId());
    } else {
      error = LocalIMServer.notOpen(client);
    }
    done(callback, error);
  }

  public void quit(AVIMConversationCallback callback) {
    AVIMException error = null;
    if (LocalIMServer.isOpen(client)) {
      LocalIMServer.quit(this, client.getClientId());
    } else {
      error = LocalIMServer.notOpen(client);
    }
    done(callback, error);
  }

  /** Marks the conversation read for this client; the stand-in keeps no unread counts. */
  public void read() {
  }

  public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
    sendMessage(message, new AVIMMessageOption(), callback);
  }

  /**
   * On success the message gets the server's id and time, this client as sender, and status Sent
   * before the callback; each other member's open client gets its own copy, rebuilt as the class
   * registered for its type, through the registered handlers.
   */
  public void sendMessage(final AVIMMessage message, final AVIMMessageOption option,
                          final AVIMConversationCallback callback) {
    if (!LocalIMServer.isOpen(client)) {
      message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
      done(callback, LocalIMServer.notOpen(client));
      return;
    }
    message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
    SaveCallback ready = new SaveCallback() {
      @Override
      public void done(AVException e) {
        if (e != null) {
          message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
          AVIMConversation.this.done(callback, new AVIMException(e));
          return;
        }
        deliver(message, option != null && option.isTransient(), callback);
      }
    };
    if (message instanceof AVIMTypedMessage) {
      ((AVIMTypedMessage) message).prepareSend(ready);
    } else {
      ready.internalDone(null);
    }
  }

  private void deliver(final AVIMMessage message, boolean isTransient, final AVIMConversationCallback callback) {
    final List<AVIMClient> receivers = new ArrayList<AVIMClient>();
    final LocalIMServer.Record record = LocalIMServer.send(conversationId, client.getClientId(),
        message.getContent(), isTransient, receivers);
    LocalIMServer.post(new Runnable() {
      @Override
      public void run() {
        message.setConversationId(conversationId);
        message.setFrom(record.from);
        message.setMessageId(record.id);
        message.setTimestamp(record.timestamp);
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        if (callback != null) {
          callback.done(null);
        }
      }
    });
    for (final AVIMClient receiver : receivers) {
      final AVIMMessage copy = LocalIMServer.rebuild(record, receiver.getClientId());
      final AVIMConversation conversation = receiver.getConversation(conversationId);
      LocalIMServer.post(new Runnable() {
        @Override
        public void run() {
          AVIMMessageManager.dispatch(copy, conversation, receiver);
        }
      });
    }
  }

  /** The kept messages before msgId (or before timestamp), newest first, at most limit. */
  public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
    if (!LocalIMServer.isOpen(client)) {
      final AVIMException error = LocalIMServer.notOpen(client);
      LocalIMServer.post(new Runnable() {
        @Override
        public void run() {
          callback.done(null, error);
        }
      });
      return;
    }
    final List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
    for (LocalIMServer.Record record : LocalIMServer.query(conversationId, msgId, timestamp, limit)) {
      messages.add(LocalIMServer.rebuild(record, client.getClientId()));
    }
    LocalIMServer.post(new Runnable() {
      @Override
      public void run() {
        callback.done(messages, null);
      }
    });
  }

  private void done(final AVIMConversationCallback callback, final AVIMException error) {
    if (callback == null) {
      return;
    }
    LocalIMServer.post(new Runnable() {
      @Override
      public void run() {
        callback.done(error);
      }
    });
  }
}
