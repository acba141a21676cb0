package com.avos.avoscloud;

public class AVHttpClient {
}
