package com.avos.avoscloud.im.v2;

public class AVIMMessageOption {
}
