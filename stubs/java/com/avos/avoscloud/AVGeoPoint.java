package com.avos.avoscloud;

public class AVGeoPoint {
}
