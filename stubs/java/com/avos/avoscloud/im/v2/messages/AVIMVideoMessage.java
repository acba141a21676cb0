// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement with only the members this app calls.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;

@AVIMMessageType(type = -4)
public class AVIMVideoMessage extends AVIMFileMessage {
}
