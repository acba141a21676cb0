// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement over the in-process IM server (LocalIMServer), with only the members this app calls.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.SaveCallback;

/**
 * A message whose content is the JSON {"_lctype": type, ...the fields of its class}. The type is
 * the @AVIMMessageType of the class (or of its nearest annotated superclass).
 */
public class AVIMTypedMessage extends AVIMMessage {

  public int getMessageType() {
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
      AVIMMessageType type = c.getAnnotation(AVIMMessageType.class);
      if (type != null) {
        return type.type();
      }
    }
    return 0;
  }

  @Override
  public String getContent() {
    JSONObject content = new JSONObject();
    content.put("_lctype", getMessageType());
    writeContent(content);
    return content.toJSONString();
  }

  @Override
  public void setContent(String content) {
    JSONObject json = content == null ? null : JSON.parseObject(content);
    readContent(json != null ? json : new JSONObject());
  }

  /** Puts the fields of this class into the content (subclasses of the SDK fill this). */
  protected void writeContent(JSONObject content) {
  }

  /** Reads the fields of this class back from the content. */
  protected void readContent(JSONObject content) {
  }

  /** Runs before the message goes to the server (file messages upload their file here). */
  protected void prepareSend(SaveCallback ready) {
    ready.internalDone(null);
  }
}
