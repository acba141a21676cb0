package com.avos.avoscloud;

public class AVMixPushManager {
}
