// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

/** One client per client id; it talks to the IM server once open. */
public class AVIMClient {
  private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();

  private final String clientId;
  private final Map<String, AVIMConversation> conversations = new HashMap<String, AVIMConversation>();

  private AVIMClient(String clientId) {
    this.clientId = clientId;
  }

  public static synchronized AVIMClient getInstance(String clientId) {
    AVIMClient client = clients.get(clientId);
    if (client == null) {
      client = new AVIMClient(clientId);
      clients.put(clientId, client);
    }
    return client;
  }

  public String getClientId() {
    return clientId;
  }

  /** From now on the client receives the messages of its conversations. */
  public void open(final AVIMClientCallback callback) {
    LocalIMServer.open(this);
    if (callback != null) {
      LocalIMServer.post(new Runnable() {
        @Override
        public void run() {
          callback.done(AVIMClient.this, null);
        }
      });
    }
  }

  public void close(final AVIMClientCallback callback) {
    LocalIMServer.close(this);
    if (callback != null) {
      LocalIMServer.post(new Runnable() {
        @Override
        public void run() {
          callback.done(AVIMClient.this, null);
        }
      });
    }
  }

  /** This client's object for the conversation, the same one each time (with the server's info when first made). */
  public AVIMConversation getConversation(String conversationId) {
    AVIMConversation conversation;
    synchronized (conversations) {
      conversation = conversations.get(conversationId);
      if (conversation == null) {
        conversation = new AVIMConversation(this, conversationId);
        conversations.put(conversationId, conversation);
        LocalIMServer.fetch(conversation);
      }
    }
    return conversation;
  }

  public AVIMConversationQuery getQuery() {
    return new AVIMConversationQuery(this);
  }
}
