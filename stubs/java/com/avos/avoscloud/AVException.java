package com.avos.avoscloud;

public class AVException extends Exception {
}
