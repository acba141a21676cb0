/*
 * Enables vertical drag only; the swipe flags are 0, so onSwiped is never needed and does nothing.
 * Each step of a drag asks the adapter to swap the dragged row with the row under it. Only a
 * BaseBindAdapter is handled; with any other adapter the move is refused. A holder that implements
 * OnStateChangedListener gets onItemPressed when a drag starts and onItemClear once the helper has
 * reset the view.
 */
package com.avoscloud.leanchatlib.base.adapter.itemtouch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindAdapter;

/**
 * Lets the rows of a BaseBindAdapter be dragged up and down to reorder them. A holder that
 * implements OnStateChangedListener is told when it is picked up and put down.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

  public interface OnStateChangedListener {
    void onItemPressed();

    void onItemClear();
  }

  @Override
  public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
  }

  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                        @NonNull RecyclerView.ViewHolder target) {
    // Returning false with another adapter leaves the row where it was.
    if (recyclerView.getAdapter() instanceof BaseBindAdapter) {
      ((BaseBindAdapter) recyclerView.getAdapter()).swapPostion(viewHolder.getAdapterPosition(),
          target.getAdapterPosition());
      return true;
    }
    return false;
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // With swipe disabled, any non-idle state here is a drag.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnStateChangedListener) {
      ((OnStateChangedListener) viewHolder).onItemPressed();
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    // The default reset runs first, so whatever onItemClear sets on the view is kept.
    super.clearView(recyclerView, viewHolder);
    if (viewHolder instanceof OnStateChangedListener) {
      ((OnStateChangedListener) viewHolder).onItemClear();
    }
  }
}
