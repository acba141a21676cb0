package com.avos.avoscloud;

public class AVUtils {
}
