package com.avoscloud.leanchatlib.entity;

/**
 * The message a reply refers to, kept in the reply's attrs: who wrote it, its text, and whether
 * that user has seen the reply.
 */
public class AtEntity {
  public String msgId;
  public String userId;
  public String userName;
  public String msgText;
  public boolean isRead;
}
