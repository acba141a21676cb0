package com.avoscloud.leanchatlib.event;

/**
 * Asks the open chat screen to close.
 */
public class CloseChatActivityEvent {
}
