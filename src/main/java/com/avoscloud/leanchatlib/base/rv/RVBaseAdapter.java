/*
 * Keeps the cells in mData and hands every per-row question (view type, holder creation, binding,
 * release) to the cell at that position. Each cell added gets a back reference through
 * setRvBaseAdapter. The mutators change mData first and then send the matching change notice,
 * keeping RecyclerView's positions in step with the list.
 */
package com.avoscloud.leanchatlib.base.rv;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * An adapter over a list of cells: each cell names its view type and makes and binds its own row.
 */
public abstract class RVBaseAdapter<C extends RVBaseCell> extends RecyclerView.Adapter<RVBaseViewHolder> {
  protected List<C> mData;

  public RVBaseAdapter() {
    mData = new ArrayList<>();
  }

  public RVBaseAdapter(List<C> data) {
    // The given list is kept as the backing list, so later changes by the caller alter rows
    // without any notification.
    mData = data == null ? new ArrayList<>() : data;
    for (C cell : mData) {
      cell.setRvBaseAdapter(this);
    }
  }

  @NonNull
  @Override
  public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The first cell of the type makes the holder.
    for (C cell : mData) {
      // Only the first cell of a type makes holders, so all cells sharing a type must be able to
      // use the same holder.
      if (cell.getItemType() == viewType) {
        return cell.onCreateViewHolder(parent, viewType);
      }
    }
    throw new IllegalStateException("no cell for view type " + viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
    mData.get(position).onBindViewHolder(holder, position);
  }

  @Override
  public int getItemViewType(int position) {
    return mData.get(position).getItemType();
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RVBaseViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    int position = RecyclerAdapterWithHF.getRealPosition(holder);
    // The bounds check skips holders whose position no longer lies inside mData.
    if (position >= 0 && position < mData.size()) {
      mData.get(position).releaseResource();
    }
  }

  public void setData(List<C> data) {
    mData.clear();
    addAll(data);
  }

  public void add(C cell) {
    cell.setRvBaseAdapter(this);
    mData.add(cell);
    notifyItemInserted(mData.size() - 1);
  }

  public void addAll(List<C> cells) {
    if (cells == null || cells.isEmpty()) {
      // Null or empty input still refreshes, so setData(null) leaves an empty, redrawn list.
      notifyDataSetChanged();
      return;
    }
    int start = mData.size();
    for (C cell : cells) {
      cell.setRvBaseAdapter(this);
    }
    mData.addAll(cells);
    // Appending to an empty list uses a full refresh; otherwise 3 cells added to 5 notify
    // positions 5..7.
    if (start == 0) {
      notifyDataSetChanged();
    } else {
      notifyItemRangeInserted(start, cells.size());
    }
  }

  public void remove(C cell) {
    // indexOf uses equals, and only the first match is removed.
    int index = mData.indexOf(cell);
    if (index >= 0) {
      mData.remove(index);
      notifyItemRemoved(index);
    }
  }
}
