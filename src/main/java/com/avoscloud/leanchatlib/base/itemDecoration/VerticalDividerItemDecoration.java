/*
 * Draws vertical divider bars between the items of a horizontal list, each reaching from the
 * list's top padding to its bottom padding. It uses the shared divider logic for sizes, colors,
 * visibility and drawing, and only adds horizontal offsets and the placement of each bar.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical bars between the items of a horizontal list, the full height of the list.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

  protected VerticalDividerItemDecoration(Builder builder) {
    super(builder);
  }

  @Override
  protected void setItemOffsets(Rect outRect, int before, int after) {
    // Dividers take horizontal space only: before goes to the left of the item and after to the
    // right.
    outRect.set(before, 0, after, 0);
  }

  @Override
  protected void getDividerBound(Rect bounds, int position, RecyclerView parent, View child, int size,
                                 boolean header) {
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
    int translationX = (int) child.getTranslationX();
    bounds.top = parent.getPaddingTop();
    bounds.bottom = parent.getHeight() - parent.getPaddingBottom();
    if (header) {
      // The header divider ends at the item's left margin and moves with the item's horizontal
      // translation.
      bounds.right = child.getLeft() - params.leftMargin + translationX;
      bounds.left = bounds.right - size;
    } else {
      // A row divider starts just past the item's right margin, offset by its translation, so it
      // follows the item during animations.
      bounds.left = child.getRight() + params.rightMargin + translationX;
      bounds.right = bounds.left + size;
    }
  }

  public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
    public Builder(Context context) {
      super(context);
    }

    /**
     * Only the shared builder options apply here; this divider has no margins of its own.
     */
    public VerticalDividerItemDecoration build() {
      return new VerticalDividerItemDecoration(this);
    }
  }
}
