package com.avos.avoscloud.im.v2.messages;

public class AVIMLocationMessage extends com.avos.avoscloud.im.v2.AVIMTypedMessage {
}
