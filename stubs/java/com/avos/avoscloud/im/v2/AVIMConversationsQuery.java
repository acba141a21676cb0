// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A query over the conversations on the server. "objectId" names conversations by id; any other key
 * (with or without the "attr." prefix) is compared with the conversation's attribute of that name.
 * No limit unless set. The cache policy is ignored: every query reads the server.
 */
public class AVIMConversationsQuery {
  private final AVIMClient client;
  private Set<String> ids;
  private final Map<String, Object> attributeEquals = new HashMap<String, Object>();
  private int limit;

  AVIMConversationsQuery(AVIMClient client) {
    this.client = client;
  }

  public AVIMConversationsQuery whereEqualTo(String key, Object value) {
    if ("objectId".equals(key)) {
      List<Object> values = new ArrayList<Object>();
      values.add(value);
      restrictIds(values);
    } else {
      attributeEquals.put(key.startsWith("attr.") ? key.substring(5) : key, value);
    }
    return this;
  }

  public AVIMConversationsQuery whereContainsIn(String key, Collection<?> values) {
    if ("objectId".equals(key)) {
      restrictIds(values);
    }
    return this;
  }

  private void restrictIds(Collection<?> values) {
    Set<String> named = new LinkedHashSet<String>();
    for (Object value : values) {
      named.add(String.valueOf(value));
    }
    if (ids != null) {
      named.retainAll(ids);
    }
    ids = named;
  }

  public AVIMConversationsQuery setLimit(int limit) {
    this.limit = limit;
    return this;
  }

  public void setQueryPolicy(AVQuery.CachePolicy policy) {
  }

  public void findInBackground(final AVIMConversationQueryCallback callback) {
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
    final List<AVIMConversation> found = new ArrayList<AVIMConversation>();
    for (String id : LocalIMServer.find(ids, attributeEquals, limit)) {
      AVIMConversation conversation = client.getConversation(id);
      LocalIMServer.fetch(conversation);
      found.add(conversation);
    }
    LocalIMServer.post(new Runnable() {
      @Override
      public void run() {
        callback.done(found, null);
      }
    });
  }
}
