package com.avoscloud.leanchatlib.base.adapter.multi;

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
 * Binding adapter whose rows may use different layouts: getItemLayoutId picks each row's layout,
 * which is also its view type, and convert binds it. A tap on a row goes to onItemClick.
 */
public abstract class MultiBindAdapter<T>
    extends BaseBindAdapter<T, ViewDataBinding, BaseBindViewHolder<ViewDataBinding>> {

  public MultiBindAdapter(List<T> datas) {
    super(0, datas);
  }

  @LayoutRes
  public abstract int getItemLayoutId(T item, int position);

  public abstract void convert(T item, int position, ViewDataBinding binding, @LayoutRes int layoutId);

  @LayoutRes
  @Override
  public int getItemViewType(int position) {
    return getItemLayoutId(getItem(position), position);
  }

  @NonNull
  @Override
  public BaseBindViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final BaseBindViewHolder<ViewDataBinding> holder = super.onCreateViewHolder(parent, viewType);
    holder.itemView.setOnClickListener(v -> {
      int position = RecyclerAdapterWithHF.getRealPosition(holder);
      T item = getItem(position);
      if (item != null) {
        onItemClick(v, item, position, holder.getLayoutId());
      }
    });
    return holder;
  }

  @Override
  public void bindItem(T item, int position, ViewDataBinding binding, BaseBindViewHolder<ViewDataBinding> holder) {
    convert(item, position, binding, holder.getLayoutId());
  }

  /**
   * The binding of a row, for casting to the binding class of its layout.
   */
  public ViewDataBinding getItemBinding(ViewDataBinding binding) {
    return binding;
  }

  public void onItemClick(View view, T item, int position, @LayoutRes int layoutId) {
  }
}
