package com.avoscloud.leanchatlib.helper;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMActivityInformMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMInformActionMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRichTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMTipsMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedInstMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;
import com.avoscloud.leanchatlib.leancloud.LeanClientEventListener;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

/**
 * The IM connection of the signed-in user: the AVIMClient of the self id, its open/closed state,
 * the listeners told when that state changes, and the host app's ChatManagerAdapter. init must run
 * once (from the Application) before the chat is used.
 */
public class ChatManager {
  /** The self id of the customer-service account. */
  private static final String SECRETARY_ID = "Secretary";

  private static volatile ChatManager chatManager;
  private static Context context;

  private ChatManagerAdapter chatManagerAdapter;
  private volatile String selfId;
  private volatile AVIMClient imClient;
  private volatile boolean connect = false;
  private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

  public interface ConnectionListener {
    void onConnectionChanged(boolean connect);
  }

  private ChatManager() {
  }

  public static ChatManager getInstance() {
    if (chatManager == null) {
      synchronized (ChatManager.class) {
        if (chatManager == null) {
          chatManager = new ChatManager();
        }
      }
    }
    return chatManager;
  }

  public static Context getContext() {
    return context;
  }

  /**
   * Keeps the application context, registers the chat's message types and makes MessageHandler
   * receive the pushed messages.
   */
  public void init(Context ctx) {
    context = ctx.getApplicationContext();
    AVIMMessageManager.registerAVIMMessageType(AVIMLectureInstantMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMLectureGiftMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMLiveInstantMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMRtcInstantMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMRoomStateMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMControlMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMProductMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMRichTextMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMSimpleRichTextMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMTipsMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMActivityInformMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMInformActionMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMUnSupportedInstMessage.class);
    AVIMMessageManager.registerAVIMMessageType(AVIMUnSupportedMessage.class);
    AVIMMessageManager.registerAVIMMessageType(LectureTipsMessage.class);
    AVIMMessageManager.registerDefaultMessageHandler(new MessageHandler(context));
  }

  public ChatManagerAdapter getChatManagerAdapter() {
    return chatManagerAdapter;
  }

  public void setChatManagerAdapter(ChatManagerAdapter chatManagerAdapter) {
    this.chatManagerAdapter = chatManagerAdapter;
  }

  /** Sets the user the next openClient connects as; a client of another user is let go. */
  public void setupManagerWithUserId(String userId) {
    if (imClient != null && !imClient.getClientId().equals(userId)) {
      imClient = null;
      setConnect(false);
    }
    this.selfId = userId;
  }

  public String getSelfId() {
    return selfId;
  }

  public boolean isSecretarySelf() {
    return SECRETARY_ID.equals(selfId);
  }

  public AVIMClient getImClient() {
    return imClient;
  }

  public boolean isConnect() {
    return connect;
  }

  private void setConnect(boolean connect) {
    if (this.connect != connect) {
      this.connect = connect;
      for (ConnectionListener listener : connectionListeners) {
        listener.onConnectionChanged(connect);
      }
    }
  }

  public void registerConnectionListener(ConnectionListener listener) {
    if (listener != null && !connectionListeners.contains(listener)) {
      connectionListeners.add(listener);
    }
  }

  public void unRegisterConnectionListener(ConnectionListener listener) {
    connectionListeners.remove(listener);
  }

  /**
   * Opens the client of the self id. Without a self id the callback gets an error at once.
   */
  public void openClient(final AVIMClientCallback callback) {
    if (selfId == null) {
      if (callback != null) {
        callback.done(null, new AVIMException(-1, "selfId is null, please call setupManagerWithUserId"));
      }
      return;
    }
    imClient = AVIMClient.getInstance(selfId);
    imClient.open(new AVIMClientCallback() {
      @Override
      public void done(AVIMClient client, AVIMException e) {
        setConnect(e == null);
        if (callback != null) {
          callback.done(client, e);
        }
      }
    });
  }

  /**
   * Opens the client, and after a failure tries again retryDelayMillis later, up to maxRetries
   * times, telling the listener each countdown second and each failed retry. Emits true once open.
   */
  public Observable<Boolean> openClientWithAutoRetry(final LeanClientEventListener listener, int maxRetries,
                                                    int retryDelayMillis) {
    return Observable.<Boolean>create(emitter -> openClient(new AVIMClientCallback() {
      @Override
      public void done(AVIMClient client, AVIMException e) {
        if (e == null) {
          emitter.onNext(true);
          emitter.onComplete();
        } else {
          emitter.onError(e);
        }
      }
    })).retryWhen(new RetryWithDelay(maxRetries, retryDelayMillis, new RetryWithDelay.OnRetryListener() {
      @Override
      public void onRetryError(int attemptCount) {
        if (listener != null) {
          listener.onRetryError(attemptCount);
        }
      }

      @Override
      public void onAttemptRetry(int attemptCount, int countDown) {
        if (listener != null) {
          listener.onAttemptToRetry(attemptCount, countDown);
        }
      }
    }));
  }

  /**
   * Closes the client; the callback is answered also when none was open.
   */
  public void closeWithCallback(final AVIMClientCallback callback) {
    AVIMClient client = imClient;
    if (client == null) {
      if (callback != null) {
        callback.done(null, null);
      }
      return;
    }
    client.close(new AVIMClientCallback() {
      @Override
      public void done(AVIMClient avimClient, AVIMException e) {
        imClient = null;
        setConnect(false);
        if (callback != null) {
          callback.done(avimClient, e);
        }
      }
    });
  }

  /** The client of the self id, opened or not; null without a self id. */
  private AVIMClient client() {
    if (imClient == null && selfId != null) {
      imClient = AVIMClient.getInstance(selfId);
    }
    return imClient;
  }

  /** The conversation as the self id's client sees it; null without a self id. */
  public AVIMConversation getConversation(String conversationId) {
    AVIMClient client = client();
    return client == null ? null : client.getConversation(conversationId);
  }

  /** A new conversation query of the self id's client; null without a self id. */
  public AVIMConversationQuery getConversationQuery() {
    AVIMClient client = client();
    return client == null ? null : client.getQuery();
  }
}
