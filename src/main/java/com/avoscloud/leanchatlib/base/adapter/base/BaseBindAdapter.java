/*
 * Generic RecyclerView adapter that inflates one data-binding layout for every row and hands each
 * item, with its position, binding and holder, to the subclass's bindItem. getItemViewType returns
 * the layout id itself, so onCreateViewHolder receives that id as viewType and inflates it
 * directly. The item list is changed in place by the set, add, remove, replace and swap methods,
 * each sending a matching RecyclerView notification. Stable ids come from each item's hashCode.
 */
package com.avoscloud.leanchatlib.base.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single-layout binding adapter; a null list is taken as an empty one.
 */
public abstract class BaseBindAdapter<T, B extends ViewDataBinding, H extends BaseBindViewHolder<B>>
        extends RecyclerView.Adapter<H> {
  private List<T> mDatas;
  private Context context;
  @LayoutRes
  private int layoutId;

  protected BaseBindAdapter(@LayoutRes int layoutId, List<T> datas) {
    this.layoutId = layoutId;
    // A supplied list is kept by reference, so later edits through the adapter also change the
    // caller's list.
    this.mDatas = datas != null ? datas : new ArrayList<>();
    // Must be called before an observer is registered, or RecyclerView throws; getItemId supplies
    // the ids.
    this.setHasStableIds(true);
  }

  @NonNull
  @Override
  public H onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
    B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
    // Runs once per inflated binding, before the holder wraps it, so setup done here is not
    // repeated on rebind.
    onCreateBinding(binding);
    return (H) BaseBindViewHolder.get(binding, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull H holder, final int position) {
    // Refreshed on every bind, so getContext returns null until the first row is bound.
    this.context = holder.getContext();
    B binding = holder.getBinding();
    T item = getItem(position);
    bindItem(item, position, binding, holder);
    // Applies the binding changes now instead of on the next frame, so the row has its final
    // content before it is measured.
    binding.executePendingBindings();
  }

  @Override
  public int getItemCount() {
    List<T> datas = this.getDatas();
    return datas != null ? datas.size() : 0;
  }

  public abstract void bindItem(T item, int position, B binding, H holder);

  /**
   * 创建binding时的操作
   */
  public void onCreateBinding(B binding) {

  }

  @LayoutRes
  @Override
  public int getItemViewType(int position) {
    // Every row reports the same type, the layout resource id, which onCreateViewHolder then
    // inflates.
    return layoutId;
  }

  public void setDatas(List<T> datas) {
    if (mDatas != null) {
      if (datas != null) {
        // Copies first because datas may be the very list held in mDatas, as in
        // setDatas(getDatas()); clearing first would empty the source as well.
        List<T> list = new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(list);
      } else {
        mDatas.clear();
      }
    } else {
      mDatas = datas;
    }
    this.notifyDataSetChanged();
  }

  public void addDatas(List<T> datas) {
    if (datas != null) {
      ArrayList<T> tmp = new ArrayList<>();
      tmp.addAll(datas);
      if (mDatas != null) {
        mDatas.addAll(tmp);
      } else {
        mDatas = tmp;
      }
      this.notifyDataSetChanged();
    }
  }

  public void addDatas(int position, List<T> datas) {
    // datas must be non-null and position must lie within 0..size, or the list call throws.
    mDatas.addAll(position, datas);
    this.notifyItemRangeInserted(position, datas.size());
  }

  public void addItem(T item) {
    mDatas.add(item);
    this.notifyDataSetChanged();
  }

  public void addItem(int position, T item) {
    mDatas.add(position, item);
    this.notifyItemInserted(position);
  }

  public void removeItem(T item) {
    // indexOf compares with equals and gives -1 when the item is absent; the bounds check in
    // removeItem(int) turns that into a no-op.
    int position = mDatas.indexOf(item);
    removeItem(position);
  }

  public void removeItem(int position) {
    if (mDatas != null && mDatas.size() > position && position > -1) {
      mDatas.remove(position);
      this.notifyItemRemoved(position);
    }
  }

  public void removeItemAndNotifyAll(T item) {
    int position = mDatas.indexOf(item);
    if (mDatas != null && mDatas.size() > position && position > -1) {
      mDatas.remove(position);
      this.notifyDataSetChanged();
    }
  }

  public void removeAll() {
    mDatas.clear();
    this.notifyDataSetChanged();
  }

  public void replaceItem(int position, T data) {
    mDatas.set(position, data);
    this.notifyItemChanged(position);
  }

  @Nullable
  public T getItem(int position) {
    List<T> datas = getDatas();
    if (datas != null && datas.size() > position && position >= 0) {
      return datas.get(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    T item = getItem(position);
    if (item != null) {
      // A null item, such as one at an out-of-range position, falls back to RecyclerView's default
      // id, NO_ID.
      return item.hashCode();
    } else {
      return super.getItemId(position);
    }
  }

  public List<T> getDatas() {
    return mDatas;
  }

  public Context getContext() {
    return context;
  }

  public void swapPostion(int oldPostion, int newPosition) {
    // Collections.swap exchanges two entries while notifyItemMoved reports a move; these agree
    // when the positions are adjacent, as in a step-by-step drag.
    Collections.swap(mDatas, oldPostion, newPosition);
    this.notifyItemMoved(oldPostion, newPosition);
  }
}
