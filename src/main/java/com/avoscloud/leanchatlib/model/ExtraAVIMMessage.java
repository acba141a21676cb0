/*
 * Wraps an AVIMTypedMessage with list and delivery state. The message-based constructors copy the
 * message id, conversation id and timestamp into plain fields. failed_code holds one of the
 * MsgCode values, and questionId and questionName carry question-reply data.
 */
package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.entity.AtEntity;

/**
 * 扩展 AVIMMessage，记录发送失败状态
 */
public class ExtraAVIMMessage {
    public boolean isShowUserInfo = true;

    public boolean isDownloading = false;

    public AtEntity atEntity;

    public String message_id;

    public String conversation_id;

    public long timestamp;

    public int failed_code;

    public boolean isRead;

    // 回复问题ID
    public String tempMsgId;
    public String questionId;
    public String questionName;

    /**
     * failed_code is an int, so it starts at 0, which equals SUCC_CODE, unless a constructor or
     * caller sets another code.
     */
    public static class MsgCode {
        public static final int SENDING_CODE = -1;
        public static final int SUCC_CODE = 0;
        public static final int COMMON_ERROR_CODE = 1;
        public static final int NOT_FRIENDSHIP_CODE = 4401;
        public static final int OTHER_ERROR_CODE = 2;
    }

    public AVIMTypedMessage message;


    public ExtraAVIMMessage() {

    }

    // 问答回复
    public ExtraAVIMMessage(String questionName, AVIMTypedMessage imTypedMessage) {
        this.questionName = questionName;
        // Appends "0" so the entry's id differs from the wrapped message's own id, e.g. "m1"
        // becomes "m10".
        message_id = imTypedMessage.getMessageId() + "0";
        conversation_id = imTypedMessage.getConversationId();
        timestamp = imTypedMessage.getTimestamp();
        message = imTypedMessage;
    }


    public ExtraAVIMMessage(AVIMTypedMessage message) {
        this.message = message;
        message_id = message.getMessageId();
        conversation_id = message.getConversationId();
        timestamp = message.getTimestamp();
        failed_code = MsgCode.SUCC_CODE;
        isRead = false;
    }

}
