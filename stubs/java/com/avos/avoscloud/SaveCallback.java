package com.avos.avoscloud;

public class SaveCallback {
}
