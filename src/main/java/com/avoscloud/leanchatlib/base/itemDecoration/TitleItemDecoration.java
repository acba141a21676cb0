/*
 * Draws group titles and in-group dividers for a vertical list, working from a separate list of
 * items that carry a group name. For each attached row it finds the matching item by subtracting
 * headerCount from the row's layout position. A row starts a group when its group name differs
 * from the previous item's. getItemOffsets reserves either title height or divider height above a
 * row, and onDraw paints into that same gap, so the two have to make the same choice for each row.
 * All sizes and colors are set through chained setters.
 */
package com.avoscloud.leanchatlib.base.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Group titles for a vertical list: a band with the group name above the first row of each
 * group, and optionally a divider between the rows of one group. The list given must hold the
 * adapter's items in the same order; headerCount rows ahead of them (adapter headers) are skipped.
 */
public class TitleItemDecoration<T extends BaseIndexBean> extends RecyclerView.ItemDecoration {
  /**
   * Used by index against layout positions, so it has to match the adapter's items in count and
   * order. A null list leaves every row undecorated.
   */
  private List<T> mDatas;
  private int headerCount = 0;
  private int mTitleHeight;
  private int colorTitleBg = Color.parseColor("#FFF5F5F5");
  private int colorTitleFont = Color.parseColor("#FF999999");
  private int titleFontSize;
  private int titlePaddingLeft;
  private boolean showDivider = false;
  private int dividerHeight = 1;
  private int dividerMarginLeft = 0;
  private int dividerMarginRight = 0;
  private int dividerColor = Color.parseColor("#FFDDDDDD");
  private int itemBgColor = Color.TRANSPARENT;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Rect textBounds = new Rect();

  public TitleItemDecoration(Context context, List<T> datas) {
    this.mDatas = datas;
    // The defaults are converted from 30dp, 14sp and 12dp into pixels for the device's display.
    mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
        context.getResources().getDisplayMetrics());
    titleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
        context.getResources().getDisplayMetrics());
    titlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
        context.getResources().getDisplayMetrics());
  }

  public TitleItemDecoration<T> setmDatas(List<T> datas) {
    // The given list is copied here, so later changes to the caller's list are not seen. The
    // constructor stores its list without copying it.
    this.mDatas = datas == null ? null : new ArrayList<>(datas);
    return this;
  }

  /**
   * Builds a new list before adding, so the list passed to the constructor is never changed. Null
   * input leaves the current data as it is.
   */
  public TitleItemDecoration<T> appendDatas(List<T> datas) {
    if (datas != null) {
      if (mDatas == null) {
        mDatas = new ArrayList<>();
      } else {
        mDatas = new ArrayList<>(mDatas);
      }
      mDatas.addAll(datas);
    }
    return this;
  }

  /**
   * The number of leading adapter rows, such as header views, that have no entry in the data list.
   */
  public TitleItemDecoration<T> setHeaderCount(int headerCount) {
    this.headerCount = headerCount;
    return this;
  }

  public TitleItemDecoration<T> setColorTitleBg(int colorTitleBg) {
    this.colorTitleBg = colorTitleBg;
    return this;
  }

  public TitleItemDecoration<T> setTitleFontSize(int titleFontSize) {
    this.titleFontSize = titleFontSize;
    return this;
  }

  public TitleItemDecoration<T> setmTitleHeight(int titleHeight) {
    this.mTitleHeight = titleHeight;
    return this;
  }

  public TitleItemDecoration<T> setShowDivider(boolean showDivider) {
    this.showDivider = showDivider;
    return this;
  }

  public TitleItemDecoration<T> setDividerHeight(int dividerHeight) {
    this.dividerHeight = dividerHeight;
    return this;
  }

  public TitleItemDecoration<T> setDividerMarginLeft(int dividerMarginLeft) {
    this.dividerMarginLeft = dividerMarginLeft;
    return this;
  }

  public TitleItemDecoration<T> setDividerMarginRight(int dividerMarginRight) {
    this.dividerMarginRight = dividerMarginRight;
    return this;
  }

  public TitleItemDecoration<T> setDividerColor(int dividerColor) {
    this.dividerColor = dividerColor;
    return this;
  }

  /** The color behind the divider's margins, so they match the rows. */
  public TitleItemDecoration<T> setItemBgColor(int itemBgColor) {
    this.itemBgColor = itemBgColor;
    return this;
  }

  /** Whether the row at dataPosition starts a group (and gets a title). */
  private boolean isGroupStart(int dataPosition) {
    // The first item always gets a title, even when its group is null.
    if (dataPosition == 0) {
      return true;
    }
    String group = mDatas.get(dataPosition).group;
    // A null group never starts a new group after the first item, so such a row is treated as part
    // of the group before it.
    return group != null && !group.equals(mDatas.get(dataPosition - 1).group);
  }

  private int dataPosition(View view) {
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
    // The layout position is used so the decoration follows where the row is laid out. With
    // headerCount 1, layout position 1 maps to data index 0.
    int position = params.getViewLayoutPosition() - headerCount;
    // Header rows, footer rows and rows past the data list get -1 and are not decorated.
    if (mDatas == null || position < 0 || position >= mDatas.size()) {
      return -1;
    }
    return position;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    int position = dataPosition(view);
    if (position < 0) {
      return;
    }
    // A title replaces the divider: a group's first row gets only the title band above it.
    if (isGroupStart(position)) {
      outRect.set(0, mTitleHeight, 0, 0);
    } else if (showDivider) {
      outRect.set(0, dividerHeight, 0, 0);
    }
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // Titles and dividers span the list's width between its left and right padding.
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = dataPosition(child);
      if (position < 0) {
        continue;
      }
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // The decoration sits directly above the row's top margin, in the space reserved by
      // getItemOffsets.
      int bottom = child.getTop() - params.topMargin;
      if (isGroupStart(position)) {
        int top = bottom - mTitleHeight;
        paint.setColor(colorTitleBg);
        c.drawRect(left, top, right, bottom, paint);
        String title = mDatas.get(position).group;
        if (title != null) {
          paint.setColor(colorTitleFont);
          paint.setTextSize(titleFontSize);
          paint.getTextBounds(title, 0, title.length(), textBounds);
          // The text baseline is placed so the measured text is centred in the band. With a title
          // height of 90 and text 30 high, the baseline is 30 above the band's bottom.
          c.drawText(title, left + titlePaddingLeft,
              bottom - (mTitleHeight - textBounds.height()) / 2f, paint);
        }
      } else if (showDivider) {
        int top = bottom - dividerHeight;
        // The margins beside the divider are filled with itemBgColor, which is transparent by
        // default. The divider color is then drawn between them.
        paint.setColor(itemBgColor);
        c.drawRect(left, top, left + dividerMarginLeft, bottom, paint);
        c.drawRect(right - dividerMarginRight, top, right, bottom, paint);
        paint.setColor(dividerColor);
        c.drawRect(left + dividerMarginLeft, top, right - dividerMarginRight, bottom, paint);
      }
    }
  }
}
