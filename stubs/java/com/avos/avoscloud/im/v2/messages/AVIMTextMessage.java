// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement with only the members this app calls.
package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/** Content {"_lctype":-1,"_lctext":text,"_lcattrs":{attrs}}; received attrs are fastjson JSONObjects. */
@AVIMMessageType(type = -1)
public class AVIMTextMessage extends AVIMTypedMessage {
  private String text;
  private Map<String, Object> attrs;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Map<String, Object> getAttrs() {
    return attrs;
  }

  public void setAttrs(Map<String, Object> attrs) {
    this.attrs = attrs;
  }

  @Override
  protected void writeContent(JSONObject content) {
    if (text != null) {
      content.put("_lctext", text);
    }
    if (attrs != null) {
      content.put("_lcattrs", attrs);
    }
  }

  @Override
  protected void readContent(JSONObject content) {
    text = content.getString("_lctext");
    attrs = content.getJSONObject("_lcattrs");
  }
}
