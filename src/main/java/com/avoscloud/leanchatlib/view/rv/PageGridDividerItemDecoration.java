package com.avoscloud.leanchatlib.view.rv;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing inside the pages of a PagerGridLayoutManager of rows x columns cells: horizontalSpacing
 * between and around the columns, verticalSpacing between the rows, paddingTop above the first row
 * and paddingBottom below the last.
 */
public class PageGridDividerItemDecoration extends RecyclerView.ItemDecoration {
  private final int rows;
  private final int columns;
  private final int horizontalSpacing;
  private final int verticalSpacing;
  private final int paddingTop;
  private final int paddingBottom;

  public PageGridDividerItemDecoration(int rows, int columns, int horizontalSpacing, int verticalSpacing,
                                       int paddingTop, int paddingBottom) {
    this.rows = rows;
    this.columns = columns;
    this.horizontalSpacing = horizontalSpacing;
    this.verticalSpacing = verticalSpacing;
    this.paddingTop = paddingTop;
    this.paddingBottom = paddingBottom;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position < 0) {
      return;
    }
    int index = position % (rows * columns);
    int row = index / columns;
    int column = index % columns;
    // Each column gets an equal share of the columns + 1 gaps.
    outRect.left = horizontalSpacing - column * horizontalSpacing / columns;
    outRect.right = (column + 1) * horizontalSpacing / columns;
    outRect.top = row == 0 ? paddingTop : verticalSpacing / 2;
    outRect.bottom = row == rows - 1 ? paddingBottom : verticalSpacing - verticalSpacing / 2;
  }
}
