package com.avoscloud.leanchatlib.utils;

public class Constants {
  /** Intent extra: the other user's id; the chat opens (or creates) the single chat with them. */
  public static final String MEMBER_ID = "member_id";
  /** Intent extra: the id of an existing conversation to open. */
  public static final String CONVERSATION_ID = "conversation_id";
  /** Intent extra naming which kind of notification started the screen. */
  public static final String NOTOFICATION_TAG = "notification_tag";
  public static final String NOTIFICATION_SINGLE_CHAT = "notification_single_chat";
}
