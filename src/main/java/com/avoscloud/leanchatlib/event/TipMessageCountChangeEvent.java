package com.avoscloud.leanchatlib.event;

/**
 * A change of the unread count behind one of the badges.
 */
public class TipMessageCountChangeEvent {
  public enum TipType {
    PROFILE_TAB_SETTING, CONVERSATION_TAB_FRI_MSG, CONTACT_TAB_NEW_FRI, CONTACT_TAB_RECOMMEND_FRI
  }

  public enum Oper {
    Add, Minus, Update
  }

  public TipType msgType;
  public Oper operation;
  public int count;
}
