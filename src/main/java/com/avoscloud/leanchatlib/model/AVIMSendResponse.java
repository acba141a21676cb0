package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 用于回调发送 Rx 的数据 model
 */
public class AVIMSendResponse {

    /**
     * Public mutable fields with no defaults: unset objects stay null and errorCode stays 0.
     */
    public int errorCode;         //errorCode

    public AVIMException avimException;//Exception

    public AVIMTypedMessage typedMessage;//Message

}
