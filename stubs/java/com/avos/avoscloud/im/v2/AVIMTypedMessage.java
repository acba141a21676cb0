package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
