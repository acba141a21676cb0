package com.avos.avoscloud;

public class PushService {
}
