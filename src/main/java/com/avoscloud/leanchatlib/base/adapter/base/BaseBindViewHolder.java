/*
 * ViewHolder that wraps a data-binding object, uses its root view as the item view, and records
 * the layout id it was inflated from. The adapter creates it through the static get factory.
 */
package com.avoscloud.leanchatlib.base.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseBindViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
  private B binding;
  @LayoutRes
  private int layoutId;
  private RecyclerClickListener listener;

  protected BaseBindViewHolder(B binding, @LayoutRes int layoutId) {
    super(binding.getRoot());
    this.binding = binding;
    this.layoutId = layoutId;
  }

  public static <B extends ViewDataBinding> BaseBindViewHolder get(B binding, @LayoutRes int layoutId) {
    return new BaseBindViewHolder(binding, layoutId);
  }

  public B getBinding() {
    return binding;
  }

  @LayoutRes
  public int getLayoutId() {
    return layoutId;
  }

  public Context getContext() {
    // Taken from the item view, which is the binding's root.
    return this.itemView.getContext();
  }

  /**
   * Click callbacks that carry the clicked row's adapter position and layout id.
   */
  protected interface RecyclerClickListener {

    void onItemClick(View v, int adapterPosition, @LayoutRes int layoutId);

    boolean onItemLongClick(View v, int adapterPosition, @LayoutRes int layoutId);
  }
}
