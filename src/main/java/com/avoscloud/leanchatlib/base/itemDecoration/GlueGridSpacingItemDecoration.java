/*
 * Works out the spacing around each cell of a vertical grid so that every column ends up the same
 * width and neighbouring cells sit the set distance apart. It finds a cell's column from its
 * adapter position and splits the spacing between the two sides of each gap. With includeEdge the
 * outer edges get a full spacing too. Without it, only the gaps between cells get space.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a vertical grid, separate between columns and between rows; with
 * includeEdge also around its edges.
 */
public class GlueGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spanCount;
  private final int horizontalSpacing;
  private final int verticalSpacing;
  private final boolean includeEdge;

  public GlueGridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing,
                                       boolean includeEdge) {
    this.spanCount = spanCount;
    this.horizontalSpacing = horizontalSpacing;
    this.verticalSpacing = verticalSpacing;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // A negative position means the view has no adapter position, for example while it is being
    // removed, so the offsets stay as they are.
    if (position < 0) {
      return;
    }
    // Each item is taken to fill one span, so its column is its position modulo spanCount.
    int column = position % spanCount;
    if (includeEdge) {
      // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30. Each
      // gap then adds up to 30 and every cell loses 40 in total.
      outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
      outRect.right = (column + 1) * horizontalSpacing / spanCount;
      if (position < spanCount) {
        outRect.top = verticalSpacing;
      }
      outRect.bottom = verticalSpacing;
    } else {
      // With spanCount 3 and spacing 30, the columns get left/right 0/20, 10/10 and 20/0. Each gap
      // adds up to 30 and every cell loses 20, so the columns stay equal.
      outRect.left = column * horizontalSpacing / spanCount;
      outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
      // Only rows after the first get top space, so the grid has no space above its first row or
      // below its last.
      if (position >= spanCount) {
        outRect.top = verticalSpacing;
      }
    }
  }
}
