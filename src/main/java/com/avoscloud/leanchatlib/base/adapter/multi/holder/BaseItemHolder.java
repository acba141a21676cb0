package com.avoscloud.leanchatlib.base.adapter.multi.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.VHolder;

/**
 * A VHolder whose rows are inflated from one layout. A holder without a layout passes 0 and
 * builds its view in onCreateViewHolder.
 */
public abstract class BaseItemHolder<T> extends VHolder<T> {
  protected Context context;
  @LayoutRes
  protected int layoutId;

  public BaseItemHolder(Context context, @LayoutRes int layoutId) {
    this.context = context;
    this.layoutId = layoutId;
  }

  @NonNull
  @Override
  protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new BaseHolder(inflater.inflate(layoutId, parent, false));
  }
}
