package com.avos.avoscloud.im.v2.callback;

public abstract class AVIMClientCallback {
}
