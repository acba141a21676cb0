/*
 * Binding view holder that receives pressed and cleared states through
 * ItemTouchCallBack.OnStateChangedListener. It forwards each state, with its item view, to an
 * optional listener.
 */
package com.avoscloud.leanchatlib.base.adapter.itemtouch;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;

public class ItemTouchBindViewHolder<B extends ViewDataBinding> extends BaseBindViewHolder<B> implements ItemTouchCallBack.OnStateChangedListener {
  private ItemViewStateChangeListener listener;

  /**
   * The constructor is private, so instances are created only through get.
   */
  private ItemTouchBindViewHolder(B binding, @LayoutRes int layoutId, ItemViewStateChangeListener listener) {
    super(binding, layoutId);
    this.listener = listener;
  }

  public static <B extends ViewDataBinding> ItemTouchBindViewHolder get(B binding, @LayoutRes int layoutId,
                                                                        ItemViewStateChangeListener listener) {
    return new ItemTouchBindViewHolder(binding, layoutId, listener);
  }

  @Override
  public void onItemPressed() {
    // A null listener is allowed; both state callbacks then do nothing.
    if (this.listener != null) {
      this.listener.onItemPressed(this.itemView);
    }
  }

  @Override
  public void onItemClear() {
    if (this.listener != null) {
      this.listener.onItemClear(this.itemView);
    }
  }

  /**
   * Implemented by callers of get to react when the row's root view is pressed and when that state
   * is cleared.
   */
  protected interface ItemViewStateChangeListener {
    void onItemPressed(View itemView);

    void onItemClear(View itemView);
  }
}
