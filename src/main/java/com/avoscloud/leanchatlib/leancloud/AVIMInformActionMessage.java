/*
 * A text message registered as message type 4 whose payload sits in an "adv" attribute object.
 * getContentObj pulls that object from the attribute map. The other static getters return its
 * "url", "actionTitle" or "content" string, or an empty string when the object is missing.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Map;

@AVIMMessageType(
        type = 4
)
public class AVIMInformActionMessage extends AVIMTextMessage {
    public static final AVIMMessageCreator<AVIMInformActionMessage> CREATOR = new AVIMMessageCreator(AVIMInformActionMessage.class);
    private static final String ADV_KEY = "adv";

    public AVIMInformActionMessage() {
    }

    public static String getActionUrl(AVIMInformActionMessage msg) {
        JSONObject contentObj = getContentObj(msg);
        return contentObj == null ? "" : contentObj.getString("url");
    }

    public static String getActionTitle(AVIMInformActionMessage msg) {
        JSONObject contentObj = getContentObj(msg);
        return contentObj == null ? "" : contentObj.getString("actionTitle");
    }

    public static String getContent(AVIMInformActionMessage msg) {
        JSONObject contentObj = getContentObj(msg);
        return contentObj == null ? "" : contentObj.getString("content");
    }

    public static JSONObject getContentObj(AVIMInformActionMessage msg) {
        Map<String, Object> attrs = msg.getAttrs();
        // A missing "adv" key yields null. A value that is not a JSONObject makes the cast throw
        // ClassCastException, and a present object without the asked key gives null from
        // getString.
        return attrs.containsKey("adv") ? (JSONObject)attrs.get("adv") : null;
    }
}
