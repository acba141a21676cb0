/*
 * Adds a divider after each item of a list and draws it as a bar, unless it is set to be plain
 * space. The direction comes from the layout manager: it is vertical unless a LinearLayoutManager
 * says otherwise. Space is reserved below items in a vertical list and to the right of them in a
 * horizontal one. The size and color come from factory objects chosen when the divider is built.
 * The Builder can only be reached through with(context), and addTo attaches the built divider to a
 * list.
 */
package com.avoscloud.leanchatlib.base.itemDecoration.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.ItemDecoration.divider.factories.SizeFactory;
import com.avoscloud.leanchatlib.base.ItemDecoration.divider.factories.TintFactory;

/**
 * A divider between the items of a linear list, drawn as a colored bar or left as empty space.
 * Start with with(context), set it up on the Builder, build it and addTo a RecyclerView.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
  private final boolean isSpace;
  private final boolean hideLastDivider;
  private final int marginSize;
  private final SizeFactory sizeFactory;
  private final TintFactory tintFactory;
  private final Paint paint = new Paint();

  private RecyclerViewDivider(Builder builder) {
    this.isSpace = builder.isSpace;
    this.hideLastDivider = builder.hideLastDivider;
    this.marginSize = builder.marginSize;
    // A size of 0 or more set on the builder is used as a fixed size. The builder's default of -1
    // falls back to the factory's default, which is based on the context.
    this.sizeFactory = builder.size >= 0 ? SizeFactory.getGeneralFactory(builder.size)
        : SizeFactory.getDefault(builder.context);
    this.tintFactory = TintFactory.getGeneralFactory(builder.color);
  }

  public static Builder with(Context context) {
    return new Builder(context);
  }

  public void addTo(RecyclerView recyclerView) {
    // Removing before adding means calling addTo again on the same list does not register the
    // divider twice.
    recyclerView.removeItemDecoration(this);
    recyclerView.addItemDecoration(this);
  }

  /**
   * A non-linear layout manager is treated as vertical.
   */
  private int orientation(RecyclerView parent) {
    RecyclerView.LayoutManager lm = parent.getLayoutManager();
    if (lm instanceof LinearLayoutManager) {
      return ((LinearLayoutManager) lm).getOrientation();
    }
    return RecyclerView.VERTICAL;
  }

  private boolean hasDivider(RecyclerView parent, int position) {
    // Views without an adapter position, such as those being removed, get no divider.
    if (position < 0) {
      return false;
    }
    RecyclerView.Adapter<?> adapter = parent.getAdapter();
    int count = adapter == null ? 0 : adapter.getItemCount();
    // With hideLastDivider, the last position has no divider. When the adapter is empty or
    // missing, count - 1 is -1, so every position counts as last.
    return !(hideLastDivider && position >= count - 1);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    // Items without a divider get their offsets cleared to zero.
    int position = parent.getChildAdapterPosition(view);
    if (!hasDivider(parent, position)) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    int orientation = orientation(parent);
    int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
    // Asks the same factory for the size that onDraw later uses, so each bar fills exactly the
    // space reserved here.
    int size = sizeFactory.sizeForItem(null, orientation, position, count);
    if (orientation == RecyclerView.VERTICAL) {
      // Space is only added after an item: below it when vertical, to its right when horizontal.
      outRect.set(0, 0, 0, size);
    } else {
      outRect.set(0, 0, size, 0);
    }
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // A space divider keeps its offsets from getItemOffsets but draws nothing into them.
    if (isSpace) {
      return;
    }
    int orientation = orientation(parent);
    int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);
      if (!hasDivider(parent, position)) {
        continue;
      }
      int size = sizeFactory.sizeForItem(null, orientation, position, count);
      paint.setColor(tintFactory.tintForItem(orientation, position));
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      if (orientation == RecyclerView.VERTICAL) {
        // The bar starts below the bottom margin and moves with the item's translation. It is
        // inset by marginSize at both ends: on a list 1080 wide with no padding and a margin of
        // 32, it runs from 32 to 1048.
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        c.drawRect(parent.getPaddingLeft() + marginSize, top,
            parent.getWidth() - parent.getPaddingRight() - marginSize, top + size, paint);
      } else {
        // The same layout turned sideways: the bar starts right of the item and is inset by
        // marginSize at the top and bottom.
        int left = child.getRight() + params.rightMargin + (int) child.getTranslationX();
        c.drawRect(left, parent.getPaddingTop() + marginSize, left + size,
            parent.getHeight() - parent.getPaddingBottom() - marginSize, paint);
      }
    }
  }

  public static class Builder {
    private final Context context;
    private boolean isSpace = false;
    private boolean hideLastDivider = false;
    /**
     * -1 means no size was set, so the default size is used.
     */
    private int size = -1;
    private int color = Color.parseColor("#FFDDDDDD");
    private int marginSize = 0;

    /**
     * Kept package-private so dividers are started through RecyclerViewDivider.with.
     */
    Builder(Context context) {
      this.context = context;
    }

    /** Leaves the divider as empty space instead of drawing it. */
    public Builder asSpace() {
      this.isSpace = true;
      return this;
    }

    /**
     * Any value of 0 or more becomes the fixed divider size in pixels. A negative value keeps the
     * default size.
     */
    public Builder size(int size) {
      this.size = size;
      return this;
    }

    public Builder color(int color) {
      this.color = color;
      return this;
    }

    /** Inset of the divider from both edges of the list. */
    public Builder marginSize(int marginSize) {
      this.marginSize = marginSize;
      return this;
    }

    /**
     * Drops the divider after the final adapter position, both its space and its bar.
     */
    public Builder hideLastDivider() {
      this.hideLastDivider = true;
      return this;
    }

    public RecyclerViewDivider build() {
      return new RecyclerViewDivider(this);
    }
  }
}
