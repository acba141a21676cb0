// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement with only the members this app calls.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.IOException;
import java.util.Map;

/** An audio file message; metaData carries the duration in seconds when the audio can be read. */
@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMFileMessage {
  public AVIMAudioMessage() {
  }

  public AVIMAudioMessage(String localPath) throws IOException {
    super(localPath);
  }

  /** Seconds; 0 without a duration. */
  public double getDuration() {
    Map<String, Object> metaData = getFileMetaData();
    Object duration = metaData != null ? metaData.get("duration") : null;
    return duration instanceof Number ? ((Number) duration).doubleValue() : 0;
  }
}
