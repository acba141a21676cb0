// Stand-in for the LeanCloud IM server (not served here): the in-process server behind the
// com.avos.avoscloud.im.v2 stand-in. It keeps the open clients, the conversations (members,
// attributes) and the messages sent to them, and pushes each message to the other members' open
// clients. Every conversation id exists: one first named is created empty.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LocalIMServer {
  /** Code of a request made by a client that is not open (the SDK's "connection failed"). */
  static final int CONNECTION_FAILED = 100;

  static final class Conversation {
    final String id;
    final Set<String> members = new LinkedHashSet<String>();
    final Map<String, Object> attributes = new HashMap<String, Object>();
    boolean isTransient;
    final List<Record> messages = new ArrayList<Record>();
    long lastTimestamp;

    Conversation(String id) {
      this.id = id;
    }
  }

  /** A kept message: its server id, sender, time and JSON content (which carries its _lctype). */
  static final class Record {
    final String id;
    final String conversationId;
    final String from;
    final long timestamp;
    final String content;

    Record(String id, String conversationId, String from, long timestamp, String content) {
      this.id = id;
      this.conversationId = conversationId;
      this.from = from;
      this.timestamp = timestamp;
      this.content = content;
    }
  }

  private static final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
  private static final Map<String, AVIMClient> openClients = new HashMap<String, AVIMClient>();

  /** Callbacks and pushes run on the main thread, as the SDK delivers them. */
  static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  static AVIMException notOpen(AVIMClient client) {
    return new AVIMException(CONNECTION_FAILED, "client " + client.getClientId() + " is not open");
  }

  static synchronized void open(AVIMClient client) {
    openClients.put(client.getClientId(), client);
  }

  static synchronized void close(AVIMClient client) {
    openClients.remove(client.getClientId());
  }

  static synchronized boolean isOpen(AVIMClient client) {
    return openClients.get(client.getClientId()) == client;
  }

  private static Conversation conversation(String id) {
    Conversation conversation = conversations.get(id);
    if (conversation == null) {
      conversation = new Conversation(id);
      conversations.put(id, conversation);
    }
    return conversation;
  }

  /** Copies the server's members, attributes and transient flag into the client's conversation. */
  static synchronized void fetch(AVIMConversation target) {
    Conversation conversation = conversation(target.getConversationId());
    target.applyServerInfo(new ArrayList<String>(conversation.members),
        new HashMap<String, Object>(conversation.attributes), conversation.isTransient);
  }

  static synchronized void join(AVIMConversation target, String clientId) {
    conversation(target.getConversationId()).members.add(clientId);
    fetch(target);
  }

  static synchronized void quit(AVIMConversation target, String clientId) {
    conversation(target.getConversationId()).members.remove(clientId);
    fetch(target);
  }

  /** Ids of the conversations that pass the query: the named ids (all existing), else every known one. */
  static synchronized List<String> find(Set<String> ids, Map<String, Object> attributeEquals, int limit) {
    List<String> found = new ArrayList<String>();
    List<Conversation> candidates = new ArrayList<Conversation>();
    if (ids != null) {
      for (String id : ids) {
        candidates.add(conversation(id));
      }
    } else {
      candidates.addAll(conversations.values());
    }
    for (Conversation conversation : candidates) {
      boolean matches = true;
      for (Map.Entry<String, Object> condition : attributeEquals.entrySet()) {
        Object value = conversation.attributes.get(condition.getKey());
        if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
          matches = false;
          break;
        }
      }
      if (matches && (limit <= 0 || found.size() < limit)) {
        found.add(conversation.id);
      }
    }
    return found;
  }

  /**
   * Takes a message from sender into the conversation: gives it an id and a time, keeps it unless
   * it is transient, makes the sender a member, and returns the open clients of the other members
   * that it is to be pushed to.
   */
  static synchronized Record send(String conversationId, String from, String content, boolean isTransient,
                                  List<AVIMClient> receivers) {
    Conversation conversation = conversation(conversationId);
    long timestamp = Math.max(System.currentTimeMillis(), conversation.lastTimestamp + 1);
    conversation.lastTimestamp = timestamp;
    Record record = new Record(UUID.randomUUID().toString().replace("-", ""), conversationId, from,
        timestamp, content);
    if (!isTransient) {
      conversation.messages.add(record);
    }
    conversation.members.add(from);
    for (String member : conversation.members) {
      AVIMClient client = openClients.get(member);
      if (client != null && !member.equals(from)) {
        receivers.add(client);
      }
    }
    return record;
  }

  /**
   * The kept messages older than the one with id messageId (or, when it is not found, older than
   * timestamp; when timestamp is not positive, from the newest), newest first, at most limit.
   */
  static synchronized List<Record> query(String conversationId, String messageId, long timestamp, int limit) {
    List<Record> kept = conversation(conversationId).messages;
    int end = kept.size();
    int anchor = -1;
    for (int i = 0; messageId != null && i < kept.size(); i++) {
      if (messageId.equals(kept.get(i).id)) {
        anchor = i;
        break;
      }
    }
    if (anchor >= 0) {
      end = anchor;
    } else if (timestamp > 0) {
      end = 0;
      while (end < kept.size() && kept.get(end).timestamp < timestamp) {
        end++;
      }
    }
    int start = limit > 0 ? Math.max(0, end - limit) : 0;
    List<Record> page = new ArrayList<Record>(kept.subList(start, end));
    Collections.reverse(page);
    return page;
  }

  /**
   * A new message object for a kept or pushed message, of the class registered for its _lctype;
   * a plain AVIMMessage when the type is not registered or its class cannot be made.
   */
  static AVIMMessage rebuild(Record record, String forClientId) {
    AVIMMessage message = null;
    JSONObject content = JSON.parseObject(record.content);
    if (content != null && content.containsKey("_lctype")) {
      Class<? extends AVIMTypedMessage> type = AVIMMessageManager.messageClass(content.getIntValue("_lctype"));
      if (type != null) {
        try {
          message = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
          message = null;
        }
      }
    }
    if (message == null) {
      message = new AVIMMessage();
    }
    message.setContent(record.content);
    message.setConversationId(record.conversationId);
    message.setFrom(record.from);
    message.setMessageId(record.id);
    message.setTimestamp(record.timestamp);
    message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
    message.setMessageIOType(record.from.equals(forClientId) ? AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut
        : AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn);
    return message;
  }
}
