/*
 * Callback for a RecyclerView item long press, with adapter, view holder and position.
 */
package com.avoscloud.leanchatlib.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 对应databinding下recycleview长按事件
 */

public interface OnItemLongClickListener {
  void onItemLongClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder itemView, int position);
}
