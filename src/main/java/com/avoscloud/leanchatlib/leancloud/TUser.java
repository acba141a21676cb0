package com.avoscloud.leanchatlib.leancloud;

/**
 * A user as carried in the attrs of live-room control messages.
 */
public class TUser {
  public String userId;
  public String name;
  public String avatar;
}
