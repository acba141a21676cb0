package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers between the rows of a RecyclerView, drawn as solid bars. Each divider's size, color
 * and visibility may be fixed or asked per position from a provider. The divider after the last
 * row is left out unless showLastDivider is set; a header divider before the first row is added
 * by sizeHeaderDivider or showHeaderDivider.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
  private static final int DEFAULT_SIZE = 2;
  private static final int DEFAULT_COLOR = Color.parseColor("#FFDDDDDD");

  public interface SizeProvider {
    int dividerSize(int position, RecyclerView parent);
  }

  public interface ColorProvider {
    int dividerColor(int position, RecyclerView parent);
  }

  /** Return true to leave out the divider after the row at position. */
  public interface VisibilityProvider {
    boolean shouldHideDivider(int position, RecyclerView parent);
  }

  protected final SizeProvider sizeProvider;
  protected final ColorProvider colorProvider;
  protected final VisibilityProvider visibilityProvider;
  protected final boolean showLastDivider;
  protected final boolean showHeaderDivider;
  protected final int headerDividerSize;
  private final Paint paint = new Paint();

  protected FlexibleDividerDecoration(Builder<?> builder) {
    this.sizeProvider = builder.sizeProvider != null ? builder.sizeProvider
        : (position, parent) -> builder.size;
    this.colorProvider = builder.colorProvider != null ? builder.colorProvider
        : (position, parent) -> builder.color;
    this.visibilityProvider = builder.visibilityProvider != null ? builder.visibilityProvider
        : (position, parent) -> false;
    this.showLastDivider = builder.showLastDivider;
    this.showHeaderDivider = builder.showHeaderDivider || builder.headerDividerSize >= 0;
    this.headerDividerSize = builder.headerDividerSize;
    paint.setStyle(Paint.Style.FILL);
  }

  /** Size of the divider before the first row: the header size if given, else the row size. */
  protected int headerSize(RecyclerView parent) {
    return headerDividerSize >= 0 ? headerDividerSize : sizeProvider.dividerSize(0, parent);
  }

  protected boolean hasDividerAfter(int position, RecyclerView parent) {
    RecyclerView.Adapter<?> adapter = parent.getAdapter();
    int count = adapter == null ? 0 : adapter.getItemCount();
    if (!showLastDivider && position >= count - 1) {
      return false;
    }
    return !visibilityProvider.shouldHideDivider(position, parent);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position < 0) {
      return;
    }
    int after = hasDividerAfter(position, parent) ? sizeProvider.dividerSize(position, parent) : 0;
    int before = position == 0 && showHeaderDivider ? headerSize(parent) : 0;
    setItemOffsets(outRect, before, after);
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int childCount = parent.getChildCount();
    Rect bounds = new Rect();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);
      if (position < 0) {
        continue;
      }
      if (hasDividerAfter(position, parent)) {
        int size = sizeProvider.dividerSize(position, parent);
        if (size > 0) {
          getDividerBound(bounds, position, parent, child, size, false);
          paint.setColor(colorProvider.dividerColor(position, parent));
          c.drawRect(bounds, paint);
        }
      }
      if (position == 0 && showHeaderDivider) {
        int size = headerSize(parent);
        if (size > 0) {
          getDividerBound(bounds, position, parent, child, size, true);
          paint.setColor(colorProvider.dividerColor(position, parent));
          c.drawRect(bounds, paint);
        }
      }
    }
  }

  /** before: the space ahead of the row, after: the space behind it, in the list direction. */
  protected abstract void setItemOffsets(Rect outRect, int before, int after);

  /** The rectangle of the divider behind child, or ahead of it when header is true. */
  protected abstract void getDividerBound(Rect bounds, int position, RecyclerView parent, View child,
                                          int size, boolean header);

  @SuppressWarnings("unchecked")
  public static class Builder<T extends Builder<T>> {
    protected final Context context;
    private SizeProvider sizeProvider;
    private ColorProvider colorProvider;
    private VisibilityProvider visibilityProvider;
    private int size = DEFAULT_SIZE;
    private int color = DEFAULT_COLOR;
    private boolean showLastDivider = false;
    private boolean showHeaderDivider = false;
    private int headerDividerSize = -1;

    public Builder(Context context) {
      this.context = context;
    }

    public T color(int color) {
      this.color = color;
      this.colorProvider = null;
      return (T) this;
    }

    public T colorResId(@ColorRes int colorId) {
      return color(ContextCompat.getColor(context, colorId));
    }

    public T colorProvider(ColorProvider provider) {
      this.colorProvider = provider;
      return (T) this;
    }

    public T size(int size) {
      this.size = size;
      this.sizeProvider = null;
      return (T) this;
    }

    public T sizeResId(@DimenRes int sizeId) {
      return size(context.getResources().getDimensionPixelSize(sizeId));
    }

    public T sizeProvider(SizeProvider provider) {
      this.sizeProvider = provider;
      return (T) this;
    }

    public T visibilityProvider(VisibilityProvider provider) {
      this.visibilityProvider = provider;
      return (T) this;
    }

    public T showLastDivider() {
      this.showLastDivider = true;
      return (T) this;
    }

    /** Adds a divider before the first row, of the row divider size unless sizeHeaderDivider says. */
    public T showHeaderDivider() {
      this.showHeaderDivider = true;
      return (T) this;
    }

    /** Adds a divider of this size before the first row. */
    public T sizeHeaderDivider(int size) {
      this.headerDividerSize = size;
      return (T) this;
    }
  }
}
