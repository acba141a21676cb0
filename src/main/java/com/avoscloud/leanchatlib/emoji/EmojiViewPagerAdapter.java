/*
 * Builds one GridLayout per ViewPager page. Emojis are placed in list order, and the grid's last
 * cell is always a delete key. Pages are made on demand in instantiateItem and dropped in
 * destroyItem, and the grid itself serves as the page key checked by isViewFromObject. The
 * listener may be null, in which case taps do nothing.
 */
package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of emojis, COLUMNS x ROWS per page with the last cell of each page a delete key. Taps
 * go to the OnClickEmojiListener.
 */
public class EmojiViewPagerAdapter extends PagerAdapter {
  static final int COLUMNS = 7;
  static final int ROWS = 3;
  /**
   * 7 * 3 - 1 = 20 emojis per page, because one cell is kept for the delete key.
   */
  private static final int PER_PAGE = COLUMNS * ROWS - 1;

  public interface OnClickEmojiListener {
    void onEmojiClick(Emojicon emojicon);

    void onDelete();
  }

  private final Context context;
  private final List<Emojicon> emojis;
  private final OnClickEmojiListener listener;

  EmojiViewPagerAdapter(Context context, List<Emojicon> emojis, OnClickEmojiListener listener) {
    this.context = context;
    this.emojis = emojis;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    // This is ceiling division: 80 emojis give (80 + 19) / 20 = 4 pages, 81 give 5, and an empty
    // list gives 0.
    return (emojis.size() + PER_PAGE - 1) / PER_PAGE;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    GridLayout grid = new GridLayout(context);
    grid.setColumnCount(COLUMNS);
    grid.setRowCount(ROWS);
    // Page 2 covers indices 40..59, and end is clipped to the list size on the last page.
    int start = position * PER_PAGE;
    int end = Math.min(start + PER_PAGE, emojis.size());
    // All 21 cells are always added, so every page keeps the full 7x3 shape; cells past end stay
    // blank with no click listener.
    for (int i = 0; i < COLUMNS * ROWS; i++) {
      TextView cell = new TextView(context);
      cell.setGravity(Gravity.CENTER);
      cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
      // Index 20 is row 2, column 6, the bottom-right corner.
      if (i == COLUMNS * ROWS - 1) {
        cell.setText("⌫");
        cell.setTextColor(Color.GRAY);
        cell.setOnClickListener(v -> {
          if (listener != null) {
            listener.onDelete();
          }
        });
      } else if (start + i < end) {
        final Emojicon emojicon = emojis.get(start + i);
        cell.setText(emojicon.getEmoji());
        cell.setOnClickListener(v -> {
          if (listener != null) {
            listener.onEmojiClick(emojicon);
          }
        });
      }
      // Row i / 7 and column i % 7, each with weight 1 and a zero size, so cells share the grid's
      // space equally.
      GridLayout.LayoutParams params = new GridLayout.LayoutParams(
          GridLayout.spec(i / COLUMNS, 1f), GridLayout.spec(i % COLUMNS, 1f));
      params.width = 0;
      params.height = 0;
      grid.addView(cell, params);
    }
    container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return grid;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }
}
