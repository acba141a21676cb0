package com.avos.avoscloud;

public class AVFile {
}
