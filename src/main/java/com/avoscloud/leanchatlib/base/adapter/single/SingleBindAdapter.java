package com.avoscloud.leanchatlib.base.adapter.single;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindAdapter;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;

import java.util.List;

import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * Binding adapter with one item layout. Subclasses bind each row in convert; a tap on a row's root
 * goes to onItemClick and a long press to onItemLongClick, with the item under it.
 */
public abstract class SingleBindAdapter<T, B extends ViewDataBinding>
    extends BaseBindAdapter<T, B, BaseBindViewHolder<B>> {

  public SingleBindAdapter(@LayoutRes int layoutId, List<T> datas) {
    super(layoutId, datas);
  }

  @NonNull
  @Override
  public BaseBindViewHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final BaseBindViewHolder<B> holder = super.onCreateViewHolder(parent, viewType);
    holder.itemView.setOnClickListener(v -> {
      int position = RecyclerAdapterWithHF.getRealPosition(holder);
      T item = getItem(position);
      if (item != null) {
        onItemClick(v, item, position);
      }
    });
    holder.itemView.setOnLongClickListener(v -> {
      int position = RecyclerAdapterWithHF.getRealPosition(holder);
      T item = getItem(position);
      return item != null && onItemLongClick(v, item, position);
    });
    return holder;
  }

  @Override
  public void bindItem(T item, int position, B binding, BaseBindViewHolder<B> holder) {
    convert(item, position, binding, holder);
  }

  public abstract void convert(T item, int position, B binding, BaseBindViewHolder<B> holder);

  public void onItemClick(View v, T item, int position) {
  }

  /** Return true when the long press was handled. */
  public boolean onItemLongClick(View v, T item, int position) {
    return false;
  }
}
