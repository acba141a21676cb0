// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement with only the members this app calls.
package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/** Content {"_lctype":-5,"_lctext":..,"_lcattrs":{..},"_lcloc":{"latitude":..,"longitude":..}}. */
@AVIMMessageType(type = -5)
public class AVIMLocationMessage extends AVIMTypedMessage {
  /**
   * Only setters here, unlike the SDK class, which also has getters such as getText and
   * getLocation.
   */
  private String text;
  private Map<String, Object> attrs;
  private AVGeoPoint location;

  public void setText(String text) {
    this.text = text;
  }

  public void setAttrs(Map<String, Object> attrs) {
    this.attrs = attrs;
  }

  public void setLocation(AVGeoPoint location) {
    this.location = location;
  }

  @Override
  protected void writeContent(JSONObject content) {
    if (text != null) {
      content.put("_lctext", text);
    }
    if (attrs != null) {
      content.put("_lcattrs", attrs);
    }
    if (location != null) {
      JSONObject loc = new JSONObject();
      loc.put("latitude", location.getLatitude());
      loc.put("longitude", location.getLongitude());
      content.put("_lcloc", loc);
    }
  }

  @Override
  protected void readContent(JSONObject content) {
    text = content.getString("_lctext");
    attrs = content.getJSONObject("_lcattrs");
    JSONObject loc = content.getJSONObject("_lcloc");
    location = loc == null ? null : new AVGeoPoint(loc.getDoubleValue("latitude"), loc.getDoubleValue("longitude"));
  }
}
