package com.avos.avoscloud.signature;

public class Base64Decoder {
}
