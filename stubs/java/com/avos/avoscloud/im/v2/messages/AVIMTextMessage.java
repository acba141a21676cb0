package com.avos.avoscloud.im.v2.messages;

public class AVIMTextMessage extends com.avos.avoscloud.im.v2.AVIMTypedMessage {
}
