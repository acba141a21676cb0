package com.avoscloud.leanchatlib.event;

/**
 * Carries nothing: screens subscribe to it so that they have at least one subscriber method.
 */
public class EmptyEvent {
}
