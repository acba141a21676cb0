/*
 * Holds a static map from conversation id to conversation and looks conversations up by id.
 * findConversationByConversationId asks for at most one conversation whose objectId matches,
 * reading the local cache first and the network only if the cache has none.
 */
package com.avoscloud.leanchatlib.utils;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.helper.ChatManager;

import java.util.HashMap;
import java.util.Map;

public class AVIMConversationCacheUtils {


  private static Map<String, AVIMConversation> conversationMap = new HashMap<String, AVIMConversation>();

  public static AVIMConversation getCacheConversation(String conversationId) {
    // Returns null for an id that has no entry.
    return conversationMap.get(conversationId);
  }

  /**
   * 根据conversation_id查询Conversation
   *
   * @param conversationId
   * @param callback
   */
  public static void findConversationByConversationId(
      String conversationId, AVIMConversationQueryCallback callback) {
    // A null id is answered at once with a null list and a null error, without building a query.
    if (null == conversationId) {
      callback.done(null, null);
      return;
    }
    AVIMConversationQuery query = ChatManager.getInstance().getConversationQuery();
    query.setQueryPolicy(AVQuery.CachePolicy.CACHE_ELSE_NETWORK);
    query.whereEqualTo("objectId", conversationId).setLimit(1).findInBackground(callback);
  }
}
