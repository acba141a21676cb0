// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement with only the members this app calls.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.IOException;

/** An image file message; metaData carries width and height when the image can be read. */
@AVIMMessageType(type = -2)
public class AVIMImageMessage extends AVIMFileMessage {
  public AVIMImageMessage() {
  }

  public AVIMImageMessage(String localPath) throws IOException {
    super(localPath);
  }

  public AVIMImageMessage(AVFile file) {
    super(file);
  }
}
