// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avos.avoscloud.im.v2.messages.AVIMVideoMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of typed message classes (by their _lctype) and of the handlers that receive pushed
 * messages. The SDK's own types are registered from the start.
 */
public class AVIMMessageManager {
  private static final Map<Integer, Class<? extends AVIMTypedMessage>> types =
      new HashMap<Integer, Class<? extends AVIMTypedMessage>>();
  private static final Map<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> handlers =
      new LinkedHashMap<Class<? extends AVIMMessage>, List<AVIMMessageHandler>>();
  private static AVIMMessageHandler defaultHandler;

  static {
    registerAVIMMessageType(AVIMTextMessage.class);
    registerAVIMMessageType(AVIMImageMessage.class);
    registerAVIMMessageType(AVIMAudioMessage.class);
    registerAVIMMessageType(AVIMVideoMessage.class);
    registerAVIMMessageType(AVIMLocationMessage.class);
    registerAVIMMessageType(AVIMFileMessage.class);
  }

  /** Messages of the class's @AVIMMessageType number are rebuilt as this class (a later class wins). */
  public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageClass) {
    types.put(messageClass.getAnnotation(AVIMMessageType.class).type(), messageClass);
  }

  /** The handler receives every pushed message that is an instance of messageClass. */
  public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> messageClass,
                                                         AVIMMessageHandler handler) {
    List<AVIMMessageHandler> list = handlers.get(messageClass);
    if (list == null) {
      list = new ArrayList<AVIMMessageHandler>();
      handlers.put(messageClass, list);
    }
    if (!list.contains(handler)) {
      list.add(handler);
    }
  }

  public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> messageClass,
                                                           AVIMMessageHandler handler) {
    List<AVIMMessageHandler> list = handlers.get(messageClass);
    if (list != null) {
      list.remove(handler);
    }
  }

  /** Receives the pushed messages that no class handler takes. */
  public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
    defaultHandler = handler;
  }

  static synchronized Class<? extends AVIMTypedMessage> messageClass(int type) {
    return types.get(type);
  }

  /** Called on the main thread for a message pushed to client. */
  static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    List<AVIMMessageHandler> targets = new ArrayList<AVIMMessageHandler>();
    synchronized (AVIMMessageManager.class) {
      for (Map.Entry<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> entry : handlers.entrySet()) {
        if (entry.getKey().isInstance(message)) {
          for (AVIMMessageHandler handler : entry.getValue()) {
            if (!targets.contains(handler)) {
              targets.add(handler);
            }
          }
        }
      }
      if (targets.isEmpty() && defaultHandler != null) {
        targets.add(defaultHandler);
      }
    }
    for (AVIMMessageHandler handler : targets) {
      handler.onMessage(message, conversation, client);
    }
  }
}
