/*
 * All position state is one horizontal offset, offsetX, in pixels from the start of the first
 * page. Every layout and scroll step recomputes each cell from its adapter position and offsetX,
 * adds the views that overlap the list and recycles the rest. When scrolling goes idle, the offset
 * is snapped to the nearest page, and the idle state that ends on a page edge records the new
 * index. The page count is reported after each layout.
 */
package com.avoscloud.leanchatlib.view.rv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in horizontal pages of rows x columns cells, filled row by row, and snaps to
 * a page when the list settles. Each page is narrower than the list by pageRatio of its width, so
 * the start of the next page shows. The listener hears the page count and each page change.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {

  public interface PagerChangedListener {
    void onPagerCountChanged(int pageCount);

    /** The page shown changed from prePagerIndex to currentPagerIndex. */
    void onPagerIndexSelected(int prePagerIndex, int currentPagerIndex);
  }

  private final int rows;
  private final int columns;
  private final float pageRatio;
  private int offsetX = 0;
  /**
   * Starting at -1 means the first layout always reports a count, even 0.
   */
  private int pageCount = -1;
  private int pageIndex = 0;
  private boolean handlingSlidingConflictsEnabled = true;
  private PagerChangedListener pagerChangedListener;
  private RecyclerView recyclerView;

  private final RecyclerView.OnItemTouchListener conflictHandler = new RecyclerView.SimpleOnItemTouchListener() {
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
      if (handlingSlidingConflictsEnabled && e.getActionMasked() == MotionEvent.ACTION_DOWN
          && rv.getParent() != null) {
        // On each touch down, this asks the parent chain not to intercept, so the swipe stays with
        // this list. Returning false leaves the event to the list's own handling.
        rv.getParent().requestDisallowInterceptTouchEvent(true);
      }
      return false;
    }
  };

  public PagerGridLayoutManager(int rows, int columns, float pageRatio) {
    // Rows and columns are at least 1, so perPage is never zero.
    this.rows = Math.max(1, rows);
    this.columns = Math.max(1, columns);
    this.pageRatio = pageRatio;
  }

  public void setPagerChangedListener(PagerChangedListener listener) {
    this.pagerChangedListener = listener;
  }

  /** When on, a touch on the list keeps its parents from taking the gesture. */
  public void setHandlingSlidingConflictsEnabled(boolean enabled) {
    this.handlingSlidingConflictsEnabled = enabled;
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
        RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    recyclerView = view;
    view.addOnItemTouchListener(conflictHandler);
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    view.removeOnItemTouchListener(conflictHandler);
    recyclerView = null;
  }

  private int perPage() {
    return rows * columns;
  }

  private int pageWidth() {
    int usable = getWidth() - getPaddingLeft() - getPaddingRight();
    // For example, a usable width of 1000 and a pageRatio of 0.1 give pages 900 wide. The floor of
    // 1 keeps divisions by the page width valid.
    return Math.max(1, Math.round(usable * (1 - pageRatio)));
  }

  private int cellWidth() {
    // This is integer division: 902 / 4 gives 225, and the 2 spare pixels stay at the page's right
    // edge.
    return pageWidth() / columns;
  }

  private int cellHeight() {
    return Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / rows);
  }

  private int maxOffset() {
    int pages = (getItemCount() + perPage() - 1) / perPage();
    int usable = getWidth() - getPaddingLeft() - getPaddingRight();
    // Scrolling stops when the last page's right edge reaches the list's right edge. For example,
    // 10 items at 8 per page make 2 pages, and 2 * 900 - 1000 gives a maximum of 800.
    return Math.max(0, pages * pageWidth() - usable);
  }

  private void cellRect(int position, Rect out) {
    int page = position / perPage();
    int index = position % perPage();
    int row = index / columns;
    int column = index % columns;
    // Pages sit one page width apart and cells one cell width apart, all shifted left by offsetX.
    // In a 2 x 4 grid, position 9 is on page 1, row 0, column 1, so its left edge is padding + 900
    // + 225 - offsetX.
    int left = getPaddingLeft() + page * pageWidth() + column * cellWidth() - offsetX;
    int top = getPaddingTop() + row * cellHeight();
    out.set(left, top, left + cellWidth(), top + cellHeight());
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (getItemCount() == 0) {
      removeAndRecycleAllViews(recycler);
      offsetX = 0;
      notifyPageCount();
      return;
    }
    // This pulls the offset back into range after items are removed or the list shrinks.
    offsetX = Math.min(offsetX, maxOffset());
    fill(recycler);
    notifyPageCount();
  }

  private void fill(RecyclerView.Recycler recycler) {
    // Every attached view is scrapped first, only visible cells are re-added, and whatever stays
    // in the scrap list is recycled at the end.
    detachAndScrapAttachedViews(recycler);
    Rect cell = new Rect();
    Rect insets = new Rect();
    for (int i = 0; i < getItemCount(); i++) {
      cellRect(i, cell);
      // A cell is skipped only when it lies wholly outside 0..width; a cell touching an edge still
      // counts as visible.
      if (cell.right < 0 || cell.left > getWidth()) {
        continue;
      }
      View child = recycler.getViewForPosition(i);
      addView(child);
      // Decoration insets, such as those from PageGridDividerItemDecoration, are taken off the
      // measured size, so the child plus its insets fills the cell that layoutDecorated assigns.
      calculateItemDecorationsForChild(child, insets);
      int width = Math.max(0, cell.width() - insets.left - insets.right);
      int height = Math.max(0, cell.height() - insets.top - insets.bottom);
      child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      layoutDecorated(child, cell.left, cell.top, cell.right, cell.bottom);
    }
    // The scrap list is copied to an array first because recycleView removes entries from it.
    for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
      recycler.recycleView(holder.itemView);
    }
  }

  @Override
  public boolean canScrollHorizontally() {
    return true;
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    // Returning the consumed amount tells RecyclerView when an edge is hit; at offset 800 of 800,
    // a dx of 50 consumes 0.
    int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
    int consumed = target - offsetX;
    offsetX = target;
    fill(recycler);
    return consumed;
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null) {
      return;
    }
    // For example, offset 500 with pages 900 wide rounds to page 1. The target 900 is held to the
    // maximum of 800, so a 300-pixel smooth scroll follows. When that scroll goes idle, 800 rounds
    // to page 1 again, equals the target, and page 1 is recorded.
    int page = Math.round(offsetX / (float) pageWidth());
    int target = Math.min(maxOffset(), page * pageWidth());
    if (target != offsetX) {
      recyclerView.smoothScrollBy(target - offsetX, 0);
    } else {
      setPageIndex(page);
    }
  }

  @Override
  public void scrollToPosition(int position) {
    // This jumps straight to the page holding position, held to the maximum offset, and tells the
    // listener at once rather than waiting for an idle scroll.
    offsetX = Math.min(maxOffset(), (position / perPage()) * pageWidth());
    setPageIndex(position / perPage());
    requestLayout();
  }

  private void setPageIndex(int index) {
    // Repeated values are ignored, so the listener hears only real changes.
    if (index != pageIndex) {
      int previous = pageIndex;
      pageIndex = index;
      if (pagerChangedListener != null) {
        pagerChangedListener.onPagerIndexSelected(previous, index);
      }
    }
  }

  private void notifyPageCount() {
    // This is a ceiling division: 9 items at 8 per page make 2 pages.
    int count = (getItemCount() + perPage() - 1) / perPage();
    if (count != pageCount) {
      pageCount = count;
      if (pagerChangedListener != null) {
        pagerChangedListener.onPagerCountChanged(count);
      }
      // Keeps the index inside the new range when pages disappear; with no items it becomes 0.
      if (pageIndex >= count) {
        setPageIndex(Math.max(0, count - 1));
      }
    }
  }
}
