package com.avoscloud.leanchatlib.base.adapter.multi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of items of different classes, each class drawn by the VHolder bound to it in the
 * Builder. A class bound to several holders picks one per item through its OneToMany. The view
 * type of a row is the index of its holder in this adapter.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<BaseHolder> {

  private final List<Object> items = new ArrayList<>();
  /** Every registered holder; a row's view type indexes this list. */
  private final List<VHolder<?>> holders = new ArrayList<>();
  private final List<Binding> bindings = new ArrayList<>();

  private static class Binding {
    final Class<?> clazz;
    final List<VHolder<?>> holders = new ArrayList<>();
    OneToMany linker;

    Binding(Class<?> clazz) {
      this.clazz = clazz;
    }
  }

  private MultiTypeAdapter(Builder builder) {
    this.bindings.addAll(builder.bindings);
    for (Binding binding : bindings) {
      for (VHolder<?> holder : binding.holders) {
        holder.adapter = this;
        holders.add(holder);
      }
    }
  }

  public static class Builder {
    private final List<Binding> bindings = new ArrayList<>();
    private Binding last;

    public <T> Builder bind(Class<T> clazz, VHolder<T> holder) {
      last = new Binding(clazz);
      last.holders.add(holder);
      bindings.add(last);
      return this;
    }

    /**
     * Binds several holders to one class; withClass must follow to pick among them.
     */
    @SafeVarargs
    public final <T> Builder bindArray(Class<T> clazz, VHolder<T>... holders) {
      last = new Binding(clazz);
      Collections.addAll(last.holders, holders);
      bindings.add(last);
      return this;
    }

    /** Sets how the class given to the last bindArray picks its holder. */
    public <T> Builder withClass(OneToMany<T> linker) {
      last.linker = linker;
      return this;
    }

    public MultiTypeAdapter build() {
      return new MultiTypeAdapter(this);
    }
  }

  private Binding findBinding(Object item) {
    for (Binding binding : bindings) {
      if (binding.clazz == item.getClass()) {
        return binding;
      }
    }
    for (Binding binding : bindings) {
      if (binding.clazz.isInstance(item)) {
        return binding;
      }
    }
    throw new IllegalStateException("no holder bound for " + item.getClass().getName());
  }

  @Override
  public int getItemViewType(int position) {
    Object item = items.get(position);
    Binding binding = findBinding(item);
    VHolder<?> holder = binding.holders.get(0);
    if (binding.linker != null) {
      Class<?> holderClass = binding.linker.index(position, item);
      holder = null;
      for (VHolder<?> h : binding.holders) {
        if (h.getClass() == holderClass) {
          holder = h;
          break;
        }
      }
      if (holder == null) {
        throw new IllegalStateException("no holder " + holderClass + " bound for item at " + position);
      }
    }
    return holders.indexOf(holder);
  }

  @NonNull
  @Override
  public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return holders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
    ((VHolder<Object>) holders.get(holder.getItemViewType())).onBindViewHolder(holder, items.get(position));
  }

  @Override
  public void onViewRecycled(@NonNull BaseHolder holder) {
    holders.get(holder.getItemViewType()).onViewRecycled(holder);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /** The holder that draws the row at position; null for a position out of range. */
  public VHolder getViewHolder(int position) {
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return holders.get(getItemViewType(position));
  }

  /** null for a position out of range. */
  public Object getItem(int position) {
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return items.get(position);
  }

  public List<Object> getItems() {
    return items;
  }

  public void setDatas(List<?> datas) {
    items.clear();
    if (datas != null) {
      items.addAll(datas);
    }
    notifyDataSetChanged();
  }

  public void addAll(List<?> datas) {
    if (datas == null || datas.isEmpty()) {
      return;
    }
    int start = items.size();
    items.addAll(datas);
    notifyItemRangeInserted(start, datas.size());
  }

  public void addItem(Object item) {
    items.add(item);
    notifyItemInserted(items.size() - 1);
  }

  public void addItem(int position, Object item) {
    items.add(position, item);
    notifyItemInserted(position);
  }

  public void replaceItem(int position, Object item) {
    items.set(position, item);
    notifyItemChanged(position);
  }

  public void removeItem(int position) {
    if (position >= 0 && position < items.size()) {
      items.remove(position);
      notifyItemRemoved(position);
    }
  }

  /** Removes without notifying; the caller notifies the changed range. */
  public void removeData(int position) {
    if (position >= 0 && position < items.size()) {
      items.remove(position);
    }
  }

  public void removeAll() {
    items.clear();
    notifyDataSetChanged();
  }
}
