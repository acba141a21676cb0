package com.avoscloud.leanchatlib.base.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid that scrolls horizontally with rowCount rows: spacing between the rows and
 * between the columns, and edgeSpacing before the first column and after the last.
 */
public class HGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int rowCount;
  private final int spacing;
  private final int edgeSpacing;

  public HGridSpacingItemDecoration(int rowCount, int spacing, int edgeSpacing) {
    this.rowCount = rowCount;
    this.spacing = spacing;
    this.edgeSpacing = edgeSpacing;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position < 0) {
      return;
    }
    int row = position % rowCount;
    int column = position / rowCount;
    RecyclerView.Adapter<?> adapter = parent.getAdapter();
    int count = adapter == null ? 0 : adapter.getItemCount();
    int lastColumn = count == 0 ? 0 : (count - 1) / rowCount;
    outRect.top = row * spacing / rowCount;
    outRect.bottom = spacing - (row + 1) * spacing / rowCount;
    outRect.left = column == 0 ? edgeSpacing : spacing;
    outRect.right = column == lastColumn ? edgeSpacing : 0;
  }
}
