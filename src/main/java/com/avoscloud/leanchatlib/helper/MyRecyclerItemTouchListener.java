package com.avoscloud.leanchatlib.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the listener of every tap on a RecyclerView, with the row under the finger (or the list
 * itself when the tap is between rows). Scrolling is left to the list.
 */
public class MyRecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
  private final GestureDetector gestureDetector;
  private final View.OnClickListener listener;

  public MyRecyclerItemTouchListener(Context context, View.OnClickListener listener) {
    this.listener = listener;
    this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }
    });
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    if (gestureDetector.onTouchEvent(e) && listener != null) {
      View child = rv.findChildViewUnder(e.getX(), e.getY());
      listener.onClick(child != null ? child : rv);
    }
    return false;
  }

  @Override
  public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }
}
