package com.avoscloud.leanchatlib.base.layoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal gallery: items snap to the centre of the list, an ItemTransformer may restyle each
 * item by how far it is from the centre, and the listener hears which item is centred once the
 * list settles (also while flinging, with setCallbackInFling).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

  public interface ItemTransformer {
    /** fraction is 0 for the centred item and ±1 one item width away. */
    void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
  }

  public interface OnItemSelectedListener {
    void onItemSelected(RecyclerView recyclerView, View item, int position);
  }

  private final LinearSnapHelper snapHelper = new LinearSnapHelper();
  private RecyclerView recyclerView;
  private ItemTransformer itemTransformer;
  private OnItemSelectedListener onItemSelectedListener;
  private boolean callbackInFling = false;
  private int selectedPosition = -1;

  public GalleryLayoutManager() {
    super(null, HORIZONTAL, false);
  }

  /**
   * Becomes the layout manager of recyclerView and centres the item at selectedPosition.
   */
  public void attach(RecyclerView recyclerView, int selectedPosition) {
    this.recyclerView = recyclerView;
    recyclerView.setLayoutManager(this);
    recyclerView.setClipToPadding(false);
    snapHelper.attachToRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE
            || (callbackInFling && newState == RecyclerView.SCROLL_STATE_SETTLING)) {
          notifySelected();
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        transformItems();
      }
    });
    scrollToPosition(selectedPosition);
  }

  public void setCallbackInFling(boolean callbackInFling) {
    this.callbackInFling = callbackInFling;
  }

  public void setItemTransformer(ItemTransformer itemTransformer) {
    this.itemTransformer = itemTransformer;
  }

  public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
    this.onItemSelectedListener = onItemSelectedListener;
  }

  @Override
  public void onLayoutCompleted(RecyclerView.State state) {
    super.onLayoutCompleted(state);
    // Pads the list by half of its width less half an item, so the first and last items can
    // reach the centre too.
    if (recyclerView != null && getChildCount() > 0) {
      int itemWidth = getChildAt(0).getWidth();
      int padding = Math.max(0, (getWidth() - itemWidth) / 2);
      if (recyclerView.getPaddingLeft() != padding) {
        recyclerView.post(() -> recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding,
            recyclerView.getPaddingBottom()));
      }
    }
    transformItems();
  }

  private void transformItems() {
    if (itemTransformer == null) {
      return;
    }
    float center = getWidth() / 2f;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == null || child.getWidth() == 0) {
        continue;
      }
      float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
      float fraction = (childCenter - center) / child.getWidth();
      fraction = Math.max(-1f, Math.min(1f, fraction));
      itemTransformer.transformItem(this, child, fraction);
    }
  }

  private void notifySelected() {
    View snapView = snapHelper.findSnapView(this);
    if (snapView == null) {
      return;
    }
    int position = getPosition(snapView);
    if (position != selectedPosition) {
      selectedPosition = position;
      if (onItemSelectedListener != null) {
        onItemSelectedListener.onItemSelected(recyclerView, snapView, position);
      }
    }
  }
}
