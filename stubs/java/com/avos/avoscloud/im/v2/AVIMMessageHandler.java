// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

/** Receives, on the main thread, the messages pushed to an open client; register it with AVIMMessageManager. */
public class AVIMMessageHandler {
  public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
  }

  public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
  }
}
