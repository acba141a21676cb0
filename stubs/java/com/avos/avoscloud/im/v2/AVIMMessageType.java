package com.avos.avoscloud.im.v2;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface AVIMMessageType {
  int type();
}
