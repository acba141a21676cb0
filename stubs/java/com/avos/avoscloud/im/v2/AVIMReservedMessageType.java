// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

public enum AVIMReservedMessageType {
  TextMessageType(-1), ImageMessageType(-2), AudioMessageType(-3);

  private final int type;

  AVIMReservedMessageType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
