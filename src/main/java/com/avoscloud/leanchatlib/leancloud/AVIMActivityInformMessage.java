/*
 * A text message registered as message type 5 whose payload sits in an "rc" attribute object.
 * getContentObj fetches that object from the attribute map. getPicObject reads its nested "pic"
 * object. The string getters return the "content", "url" or pic "url" value, and return an empty
 * string when the object they need is missing.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Map;

@AVIMMessageType(
        type = 5
)
public class AVIMActivityInformMessage extends AVIMTextMessage {
    private static final String RC_KEY = "rc";
    public static final AVIMMessageCreator<AVIMActivityInformMessage> CREATOR = new AVIMMessageCreator(AVIMActivityInformMessage.class);

    public AVIMActivityInformMessage() {
    }

    public static String getPicUrl(AVIMActivityInformMessage msg) {
        JSONObject picObj = getPicObject(msg);
        // An empty string when there is no pic object, but a pic object without a "url" key still
        // gives null from fastjson's getString.
        return picObj == null ? "" : picObj.getString("url");
    }

    public static String getContent(AVIMActivityInformMessage msg) {
        JSONObject contentObj = getContentObj(msg);
        return contentObj == null ? "" : contentObj.getString("content");
    }

    public static String getActionUrl(AVIMActivityInformMessage msg) {
        JSONObject contentObj = getContentObj(msg);
        return contentObj == null ? "" : contentObj.getString("url");
    }

    public static JSONObject getPicObject(AVIMActivityInformMessage msg) {
        JSONObject contentObj = getContentObj(msg);
        return contentObj != null && contentObj.containsKey("pic") ? contentObj.getJSONObject("pic") : null;
    }

    public static JSONObject getContentObj(AVIMActivityInformMessage msg) {
        Map<String, Object> attrs = msg.getAttrs();
        // A missing "rc" key yields null, which the callers above turn into an empty string or
        // null. An "rc" value that is not a JSONObject makes the cast throw ClassCastException.
        return attrs.containsKey("rc") ? (JSONObject)attrs.get("rc") : null;
    }
}
