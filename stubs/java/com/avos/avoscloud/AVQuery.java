package com.avos.avoscloud;

public class AVQuery {
}
