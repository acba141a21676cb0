/*
 * Static helpers around instant-messaging conversations, all reached through the ChatManager
 * singleton. They find the member who is not the current user and turn that member into a display
 * string from the local UserInfoRepository. They also reset unread badges through the app adapter
 * and wipe a conversation's local messages, read states and files. Online lookups bypass the query
 * cache, and fetchExpiredConversations wraps one such lookup in an Observable that reports stored
 * chapters whose conversation no longer comes back from the server.
 */
package com.avoscloud.leanchatlib.helper;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationsQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.db.MessageReadStatusTblManager;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PathUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.entity.BookSource;

public class ConversationHelper {

  /**
   * Shared across all callers with weak keys, so an entry can disappear once nothing else holds
   * its String key strongly.
   */
  public static WeakHashMap<String, ChatManagerAdapter.GetConversationIdResponse> convsMap = new WeakHashMap<>();


  /**
   * 将某一聊天会话的未读消息数置为0
   */
  public static void deleteBadgeNumberOfOneConv(String conversationId){
    // Only delegates; the actual badge reset is whatever the app's adapter does with this id.
    ChatManager.getInstance().getChatManagerAdapter().handleReadFriendMsgCount(conversationId);
  }
  /**
   * 输入一个 Conversation 对象即可得到对应的另一个聊天用户
   */
  public static String otherIdOfConversation(AVIMConversation conversation) {
    // Returns the first member that differs from the current user. If every member is the current
    // user, as in a conversation with only oneself, the loop finds nothing and the self id is
    // returned.
    for (String memberId : conversation.getMembers()) {
      if (!memberId.equals(ChatManager.getInstance().getSelfId())) {
        return memberId;
      }
    }
    return ChatManager.getInstance().getSelfId();
  }

  public static String nameOfConversation(String conversation) {
    AVIMConversation avimConversation = ChatManager.getInstance().getConversation(conversation);
    String otherId = otherIdOfConversation(avimConversation);
    // Looks up the other member in the local repository. When no row exists the name becomes an
    // empty string, so callers never get null.
    BookSource user = new UserInfoRepository().selectByPrimaryKey(otherId);
    String name;
    if (user != null) {
      name= user.getSiteUrl();
    } else {
      LogUtils.e("use is null");
      name = "";
    }
    return name;
  }
  /**
   * 检查 Conversation 是否正常
   */
  public static boolean isValidConversation(AVIMConversation conversation) {
    if (conversation == null) {
      LogUtils.d("invalid reason : conversation is null");
      return false;
    }
  return true;

  }
  /**
   * Clears the messages table, then the read-status table, then the chat files on disk for this
   * id. No step depends on another, so a failure in a later step leaves the earlier deletions in
   * place.
   */
  public static void deleteChatRecordByConversavationId(String conversationId){
    new MessageTblManager().deleteConversationData(conversationId);
    new MessageReadStatusTblManager().deleteConversationData(conversationId);
    PathUtils.deleteChatFilesByConvId(conversationId);
  }


  /**
   * 根据会话id查询会话信息,查询在线
   */
  public static void fetchConversation(String conversationId, AVIMConversationQueryCallback callback) {
    // A null id ends the request at once with both result and error null, unlike the list
    // overload, which reports an AVIMException with code -1.
    if (conversationId == null){
      callback.done(null, null);
      return;
    }

    AVIMConversationsQuery q = ChatManager.getInstance().getConversationQuery();
    // NETWORK_ONLY forces a server round trip, so a deleted conversation is not returned from
    // cache.
    q.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
    q.whereEqualTo("objectId", conversationId)
        .findInBackground(callback);
  }

  /**
   * 根据会话id查询会话信息,查询在线
   */
  public static void fetchConversation(List<String> conversationIds, AVIMConversationQueryCallback callback) {
    if (conversationIds == null){
      callback.done(null, new AVIMException(-1, "会话id不能为空"));
      return;
    }

    AVIMConversationsQuery q = ChatManager.getInstance().getConversationQuery();
    q.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
    q.whereContainsIn("objectId", conversationIds)
        .findInBackground(callback);
  }

  public static Observable<List<Chapter>> fetchExpiredConversations(List<Chapter> conversations) {
    return Observable.create((emitter) -> {
      if (conversations == null){
        emitter.onError(new AVIMException(-1, "会话id不能为空"));
        emitter.onComplete();
        return;
      }
      List<String> conversationIds = new ArrayList<>();
      final List<Chapter> tempConvs = new ArrayList<>();
      for (Chapter chapter : conversations) {
        // Only chapters that are not downloaded, or whose title is Secretary, are checked against
        // the server; all others can never appear in the expired list.
        if (!chapter.getDownloaded() || "Secretary".equals(chapter.getTitle())) {
          conversationIds.add(chapter.getBookId());
          tempConvs.add(chapter);
        }
      }
      AVIMConversationsQuery q = ChatManager.getInstance().getConversationQuery();
      q.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
      q.whereContainsIn("objectId", conversationIds)
          .findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> avimConversations, AVIMException e) {
              if (e == null) {
                // With no error and a null result list, the whole input list is emitted, not just
                // the filtered candidates.
                if (avimConversations == null) {
                  emitter.onNext(conversations);
                } else {
                  List<Chapter> expiredConvs = new ArrayList<>();
                  // A candidate counts as expired when no returned conversation has an id equal to
                  // its bookId. For example, if candidates A and B are sent and the server returns
                  // only A, the emitted list is [B].
                  for (Chapter commentChapter : tempConvs) {
                    boolean found = false;
                    for (AVIMConversation conv : avimConversations) {
                      if (commentChapter.getBookId().equals(conv.getConversationId())) {
                        found = true;
                        break;
                      }
                    }
                    if (!found) {
                      expiredConvs.add(commentChapter);
                    }
                  }
                  emitter.onNext(expiredConvs);
                }
              } else {
                emitter.onError(e);
              }
              // Runs after both onNext and onError; an RxJava emitter ignores onComplete once
              // onError has already ended the stream.
              emitter.onComplete();
            }
          });
    });

  }


}
