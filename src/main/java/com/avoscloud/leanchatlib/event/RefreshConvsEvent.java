package com.avoscloud.leanchatlib.event;

/**
 * The list of recent conversations should be read again.
 */
public class RefreshConvsEvent {
}
