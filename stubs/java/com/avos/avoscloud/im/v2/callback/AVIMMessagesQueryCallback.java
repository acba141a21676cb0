// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {
  public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
