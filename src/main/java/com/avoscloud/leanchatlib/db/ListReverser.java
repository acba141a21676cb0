/*
 * Stateless RxJava mapping function that reverses a List in place through
 * MessageTblManager.reverseList and returns that same list.
 */
package com.avoscloud.leanchatlib.db;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListReverser implements Function {

  public static final ListReverser INSTANCE = new ListReverser();
  private ListReverser () {
  }

  @Override
  public final Object apply(Object input) throws java.lang.Exception {
    List list = (List) input;
    return MessageTblManager.reverseList(list);
  }
}
