/*
 * Draws horizontal divider bars under the rows of a vertical list, with a left and a right inset
 * for each divider. It uses the shared divider logic for sizes, colors, visibility and offsets,
 * and adds two things: where the bar goes, and an optional background band. That band fills the
 * full width behind each divider before the bar is drawn on top of it. The Builder starts with
 * zero margins and can take fixed pixel margins, dimension resources or a per-position provider.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal bars between the rows of a vertical list, inset by left and right margins.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

  /**
   * Gives the insets of the divider after a given position, measured in from the list's padding.
   */
  public interface MarginProvider {
    int dividerLeftMargin(int position, RecyclerView parent);

    int dividerRightMargin(int position, RecyclerView parent);
  }

  private final MarginProvider marginProvider;
  /** Fills the margins beside each divider; 0 leaves them clear. */
  private final int bgColor;
  private final Paint bgPaint = new Paint();

  /**
   * Reads the margins and background color from the builder after the base constructor has set up
   * the size, color and visibility providers.
   */
  protected HorizontalDividerItemDecoration(Builder builder) {
    super(builder);
    this.marginProvider = builder.marginProvider;
    this.bgColor = builder.bgColor;
    bgPaint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // The band is drawn first so that the inset divider drawn by super.onDraw lands on top of it.
    // A bgColor of 0 skips the band entirely.
    if (bgColor != 0) {
      bgPaint.setColor(bgColor);
      Rect bounds = new Rect();
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        int position = parent.getChildAdapterPosition(child);
        // Rows whose divider is hidden, or that have no adapter position, get no band, the same
        // way they get no bar.
        if (position < 0 || !hasDividerAfter(position, parent)) {
          continue;
        }
        int size = sizeProvider.dividerSize(position, parent);
        if (size > 0) {
          // The divider bounds give the vertical extent of the band. Its left and right are then
          // widened to the full space between the paddings, so the band covers the margins.
          getDividerBound(bounds, position, parent, child, size, false);
          bounds.left = parent.getPaddingLeft();
          bounds.right = parent.getWidth() - parent.getPaddingRight();
          c.drawRect(bounds, bgPaint);
        }
      }
    }
    super.onDraw(c, parent, state);
  }

  @Override
  protected void setItemOffsets(Rect outRect, int before, int after) {
    // Dividers take vertical space only: before becomes the space above the row and after becomes
    // the space below it.
    outRect.set(0, before, 0, after);
  }

  @Override
  protected void getDividerBound(Rect bounds, int position, RecyclerView parent, View child, int size,
                                 boolean header) {
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
    // Adding the translation makes the divider move with the row while it is animated, for example
    // during item moves.
    int translationY = (int) child.getTranslationY();
    bounds.left = parent.getPaddingLeft() + marginProvider.dividerLeftMargin(position, parent);
    bounds.right = parent.getWidth() - parent.getPaddingRight()
        - marginProvider.dividerRightMargin(position, parent);
    if (header) {
      // The header divider ends just above the row's top margin and reaches size pixels up from
      // there.
      bounds.bottom = child.getTop() - params.topMargin + translationY;
      bounds.top = bounds.bottom - size;
    } else {
      // A row divider starts just below the row's bottom margin and reaches size pixels down from
      // there.
      bounds.top = child.getBottom() + params.bottomMargin + translationY;
      bounds.bottom = bounds.top + size;
    }
  }

  public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
    private int bgColor;
    /**
     * The default gives no inset on either side.
     */
    private MarginProvider marginProvider = new MarginProvider() {
      @Override
      public int dividerLeftMargin(int position, RecyclerView parent) {
        return 0;
      }

      @Override
      public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
      }
    };

    public Builder(Context context) {
      super(context);
    }

    /**
     * Fixed pixel margins that apply to every position.
     */
    public Builder margin(final int leftMargin, final int rightMargin) {
      return marginProvider(new MarginProvider() {
        @Override
        public int dividerLeftMargin(int position, RecyclerView parent) {
          return leftMargin;
        }

        @Override
        public int dividerRightMargin(int position, RecyclerView parent) {
          return rightMargin;
        }
      });
    }

    public Builder marginResId(@DimenRes int leftMarginId, @DimenRes int rightMarginId) {
      return margin(context.getResources().getDimensionPixelSize(leftMarginId),
          context.getResources().getDimensionPixelSize(rightMarginId));
    }

    /** The same margin on the left and the right. */
    public Builder marginResId(@DimenRes int horizontalMarginId) {
      return marginResId(horizontalMarginId, horizontalMarginId);
    }

    /** Colour drawn in the margins beside each divider, under the divider itself. */
    public Builder bgColor(int bgColor) {
      this.bgColor = bgColor;
      return this;
    }

    /**
     * Replaces any margins set before. The last call to margin, marginResId or marginProvider
     * decides the margins.
     */
    public Builder marginProvider(MarginProvider provider) {
      this.marginProvider = provider;
      return this;
    }

    public HorizontalDividerItemDecoration build() {
      return new HorizontalDividerItemDecoration(this);
    }
  }
}
