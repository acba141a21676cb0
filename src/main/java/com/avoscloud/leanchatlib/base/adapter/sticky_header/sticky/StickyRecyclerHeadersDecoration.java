package com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.sticky.StickyHeaderBindAdapter;

import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * Draws the group headers of a StickyHeaderBindAdapter in a vertical list: space is kept above
 * the first row of each group for its header, and the header of the group at the top stays
 * pinned there until the next group's header pushes it up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
  private final StickyHeaderBindAdapter adapter;
  private ViewDataBinding headerBinding;

  public StickyRecyclerHeadersDecoration(StickyHeaderBindAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * The adapter position of the row behind view in this adapter, which may sit after headers of a
   * wrapping adapter; -1 when it is not one of its rows.
   */
  private int itemPosition(RecyclerView parent, View view) {
    int position = RecyclerAdapterWithHF.getRealPosition(parent.getChildViewHolder(view));
    if (position < 0 || position >= adapter.getItemCount()) {
      return -1;
    }
    return position;
  }

  private boolean isFirstInGroup(int position) {
    return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    int position = itemPosition(parent, view);
    if (position >= 0 && isFirstInGroup(position)) {
      outRect.set(0, adapter.setHeaderHeight(), 0, 0);
    } else {
      outRect.set(0, 0, 0, 0);
    }
  }

  @SuppressWarnings("unchecked")
  private View headerView(RecyclerView parent, int position) {
    if (headerBinding == null) {
      headerBinding = adapter.createHeaderBinding(parent);
    }
    adapter.bindHeader(headerBinding, position);
    View header = headerBinding.getRoot();
    int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
    int height = adapter.setHeaderHeight();
    header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    header.layout(0, 0, width, height);
    return header;
  }

  private void drawHeader(Canvas c, RecyclerView parent, int position, int top) {
    View header = headerView(parent, position);
    c.save();
    c.translate(parent.getPaddingLeft(), top);
    header.draw(c);
    c.restore();
  }

  @Override
  public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int height = adapter.setHeaderHeight();
    int pinnedPosition = -1;
    View pinnedChild = null;
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = itemPosition(parent, child);
      if (position < 0) {
        continue;
      }
      if (pinnedChild == null) {
        pinnedChild = child;
        pinnedPosition = position;
        continue;
      }
      if (isFirstInGroup(position)) {
        drawHeader(c, parent, position, child.getTop() - height);
      }
    }
    if (pinnedChild == null) {
      return;
    }
    // The top group's header sits at the top of the list, or above its first row while that row
    // is lower; the next group's header pushes it up.
    int top = Math.max(parent.getPaddingTop(), isFirstInGroup(pinnedPosition)
        ? pinnedChild.getTop() - height : parent.getPaddingTop());
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = itemPosition(parent, child);
      if (position > pinnedPosition && isFirstInGroup(position)) {
        int nextTop = child.getTop() - height;
        if (nextTop < top + height) {
          top = nextTop - height;
        }
        break;
      }
    }
    drawHeader(c, parent, pinnedPosition, top);
  }
}
