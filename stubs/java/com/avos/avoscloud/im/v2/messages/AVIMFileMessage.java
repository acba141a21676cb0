package com.avos.avoscloud.im.v2.messages;

public class AVIMFileMessage extends com.avos.avoscloud.im.v2.AVIMTypedMessage {
}
