package com.avoscloud.leanchatlib.base.adapter.multi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;

import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * Makes and binds the rows of one item class in a MultiTypeAdapter.
 */
public abstract class VHolder<T> {
  MultiTypeAdapter adapter;

  @NonNull
  protected abstract BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

  protected abstract void onBindViewHolder(@NonNull BaseHolder holder, @NonNull T item);

  protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
  }

  /** The adapter this holder is registered in; null until it has made a row. */
  public final MultiTypeAdapter getAdapter() {
    return adapter;
  }

  protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
    return RecyclerAdapterWithHF.getRealPosition(holder);
  }
}
