package com.avos.avoscloud.utils;

public class StringUtils {
}
