package com.avos.avoscloud;

public class AVInstallation {
}
