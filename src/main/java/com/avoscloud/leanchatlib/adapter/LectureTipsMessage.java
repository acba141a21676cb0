/*
 * Text message registered with the IM library under type 996, which LiveRoomMsgItemAdapter matches
 * to show it as a tips row.
 */
package com.avoscloud.leanchatlib.adapter;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

@AVIMMessageType(type = LectureTipsMessage.LECTURE_TIPS_TYPE)
public class LectureTipsMessage extends AVIMTextMessage {
    public static final int LECTURE_TIPS_TYPE = 996;

    public LectureTipsMessage() {
        super();
    }

    public static final AVIMMessageCreator<LectureTipsMessage> CREATOR = new AVIMMessageCreator<>(LectureTipsMessage.class);


    public static LectureTipsMessage createTipsMessage(String text) {

        LectureTipsMessage tipsMessage = new LectureTipsMessage();
        tipsMessage.setText(text);
        // Builds a local-only message: the id is "temp_id_" plus the current milliseconds, and the
        // timestamp is set to the current time.
        tipsMessage.setMessageId("temp_id_" + System.currentTimeMillis());
        tipsMessage.setTimestamp(System.currentTimeMillis());
        return tipsMessage;
    }
}
