package com.avos.avoscloud.im.v2;

public class AVIMException extends com.avos.avoscloud.AVException {
}
