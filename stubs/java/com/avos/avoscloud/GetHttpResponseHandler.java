package com.avos.avoscloud;

public class GetHttpResponseHandler {
}
