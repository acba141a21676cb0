package com.avoscloud.leanchatlib.base.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shifts every item of a horizontal list but the first by offset pixels; a negative offset makes
 * the items overlap, as in a row of avatars.
 */
public class OverlapItemDecoration extends RecyclerView.ItemDecoration {
  private final int offset;

  public OverlapItemDecoration(int offset) {
    this.offset = offset;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    if (parent.getChildAdapterPosition(view) > 0) {
      outRect.set(offset, 0, 0, 0);
    } else {
      outRect.set(0, 0, 0, 0);
    }
  }
}
