// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

/** Names the class a typed message is rebuilt as; the types themselves are registered with AVIMMessageManager. */
public class AVIMMessageCreator<T extends AVIMTypedMessage> {
  public AVIMMessageCreator(Class<T> type) {
  }
}
