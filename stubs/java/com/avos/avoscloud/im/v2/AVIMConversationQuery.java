package com.avos.avoscloud.im.v2;

public class AVIMConversationQuery extends AVIMConversationsQuery {
}
