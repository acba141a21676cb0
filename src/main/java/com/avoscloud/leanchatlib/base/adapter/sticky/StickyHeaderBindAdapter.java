package com.avoscloud.leanchatlib.base.adapter.sticky;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;

import java.util.List;

/**
 * A SingleBindAdapter whose rows are grouped under headers. Rows with equal header ids share one
 * header; StickyRecyclerHeadersDecoration draws the headers from the header layout, bound by
 * convertHeader, setHeaderHeight() pixels tall.
 */
public abstract class StickyHeaderBindAdapter<T, H extends ViewDataBinding, B extends ViewDataBinding>
    extends SingleBindAdapter<T, B> {
  @LayoutRes
  private final int headerLayoutId;

  public StickyHeaderBindAdapter(@LayoutRes int headerLayoutId, @LayoutRes int layoutId, List<T> datas) {
    super(layoutId, datas);
    this.headerLayoutId = headerLayoutId;
  }

  public abstract void convertHeader(T item, H binding, int position);

  /** Height of a header in pixels. */
  public abstract int setHeaderHeight();

  public abstract long getHeaderId(T item, int position);

  /** The header id of the row at position, or -1 when there is no such row. */
  public long getHeaderId(int position) {
    T item = getItem(position);
    return item == null ? -1 : getHeaderId(item, position);
  }

  public H createHeaderBinding(ViewGroup parent) {
    return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), headerLayoutId, parent, false);
  }

  public void bindHeader(H binding, int position) {
    T item = getItem(position);
    if (item != null) {
      convertHeader(item, binding, position);
      binding.executePendingBindings();
    }
  }
}
