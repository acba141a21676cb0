/*
 * A lecture gift message, registered under LeancloudMsgType.LECTURE_GIFT_MESSAGE_TYPE. It pairs
 * message text with a gift description stored in a "gift" attribute. The factory sets the sender
 * to ChatManager's self id and converts the GiftEntity to JSON form. It then merges the shared
 * lecture attributes from MessageHelper.buildCustomMsgAttrs, including the mentioned users.
 * getGiftEntity parses the "gift" value back into a GiftEntity, and getFromUserName reads the
 * "username" attribute.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AVIMMessageType(
        type = LeancloudMsgType.LECTURE_GIFT_MESSAGE_TYPE
)
public class AVIMLectureGiftMessage extends AVIMTextMessage {
    private static final String GIFT_ATTR_KEY = "gift";
    public static final AVIMMessageCreator<AVIMLectureGiftMessage> CREATOR = new AVIMMessageCreator(AVIMLectureGiftMessage.class);

    /**
     * JSON.toJSON turns the entity into a fastjson structure, which is what lets getGiftEntity
     * cast the value to JSONObject. The shared attributes are merged afterwards, so a "gift" key
     * among them would replace this one.
     */
    public static AVIMLectureGiftMessage createLectureGiftMessage(String lectureId, AVIMLectureGiftMessage.GiftEntity giftEntity, String textMessage, List<SimpleUserView> atUsers) {
        AVIMLectureGiftMessage message = new AVIMLectureGiftMessage();
        message.setFrom(ChatManager.getInstance().getSelfId());
        message.setText(textMessage);
        Map<String, Object> customAttrs = new HashMap();
        customAttrs.put("gift", JSON.toJSON(giftEntity));
        customAttrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true, atUsers));
        message.setAttrs(customAttrs);
        return message;
    }

    public AVIMLectureGiftMessage() {
    }

    /**
     * The value is always cast to JSONObject and then re-parsed, so a raw GiftEntity object stored
     * under "gift" would throw ClassCastException.
     */
    public AVIMLectureGiftMessage.GiftEntity getGiftEntity() {
        Object obj = this.getAttrs().get("gift");
        if (obj == null) {
            return null;
        } else {
            JSONObject jsonObj = (JSONObject) obj;
            return JSON.parseObject(jsonObj.toJSONString(), AVIMLectureGiftMessage.GiftEntity.class);
        }
    }

    /**
     * An empty string when the key is missing. Unlike the control message getters, a non-String
     * value is cast directly and throws ClassCastException.
     */
    public String getFromUserName() {
        Object obj = this.getAttrs().get("username");
        return obj == null ? "" : (String) obj;
    }

    /**
     * Gift fields carried in the "gift" attribute and filled by fastjson from matching JSON keys.
     */
    public static class GiftEntity {
        public String giftId;
        public String icon;
        public String name;
        public int price;

        public GiftEntity() {
        }
    }
}
