package com.avos.avoscloud.im.v2.messages;

public class AVIMFileMessageAccessor {
}
