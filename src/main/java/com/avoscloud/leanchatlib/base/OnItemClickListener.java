/*
 * Callback for a RecyclerView item click, giving the adapter, holder and position.
 */
package com.avoscloud.leanchatlib.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 对应databinding下recycleview点击事件
 */

public interface OnItemClickListener {
  void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder view, int position);
}
