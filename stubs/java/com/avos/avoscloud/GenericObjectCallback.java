package com.avos.avoscloud;

public class GenericObjectCallback {
}
