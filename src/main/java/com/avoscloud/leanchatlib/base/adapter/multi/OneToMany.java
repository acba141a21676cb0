package com.avoscloud.leanchatlib.base.adapter.multi;

/**
 * For an item class bound to several holders: picks the holder class for one item.
 */
public interface OneToMany<T> {
  Class<? extends VHolder<T>> index(int position, T item);
}
