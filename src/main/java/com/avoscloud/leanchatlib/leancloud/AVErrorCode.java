/*
 * Three named integer error codes as public constants, with no state or logic.
 */
package com.avoscloud.leanchatlib.leancloud;

public class AVErrorCode {
    public static final int CONVERSATION_NOT_FOUND = 9100;
    public static final int SEND_MESSAGE_TIMEOUT = 4201;
    public static final int INVALID_MESSAGING_TARGET = 4401;
}
