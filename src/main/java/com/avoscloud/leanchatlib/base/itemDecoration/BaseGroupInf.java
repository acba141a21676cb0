package com.avoscloud.leanchatlib.base.itemDecoration;

/**
 * An item that belongs to a named group; grouping decorations draw a header where it changes.
 */
public interface BaseGroupInf {
  String getGroup();
}
