/*
 * Pairs a conversation id with the BookSource holding that conversation's user information.
 */
package com.avoscloud.leanchatlib.rxobject;

import la.xinghui.repository.entity.BookSource;

public class UserConversation {
    public String convId;
    public BookSource userInfo;

    public UserConversation(String convId, BookSource userInfo) {
        this.convId = convId;
        this.userInfo = userInfo;
    }
}
