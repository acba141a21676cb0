// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

public class AVIMMessageOption {
  private boolean isTransient;

  /** A transient message goes to the members online now and is not kept in the conversation. */
  public void setTransient(boolean isTransient) {
    this.isTransient = isTransient;
  }

  boolean isTransient() {
    return isTransient;
  }
}
