// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

/** The query a client gives out (AVIMClient.getQuery); usable as either query type. */
public class AVIMConversationQuery extends AVIMConversationsQuery {
  AVIMConversationQuery(AVIMClient client) {
    super(client);
  }
}
