package com.avos.avoscloud;

public class SendCallback {
}
