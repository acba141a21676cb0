package com.avoscloud.leanchatlib.base.adapter.multi.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ViewHolder of MultiTypeAdapter rows, with a per-holder cache of child views by id.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
  private final SparseArray<View> views = new SparseArray<>();

  public BaseHolder(View itemView) {
    super(itemView);
  }

  public Context getContext() {
    return itemView.getContext();
  }

  public View getItemView() {
    return itemView;
  }

  /**
   * Looks the id up once and caches it; the cast to the wanted type is unchecked.
   */
  public <V extends View> V retrieveView(int id) {
    View view = views.get(id);
    if (view == null) {
      view = itemView.findViewById(id);
      views.put(id, view);
    }
    return (V) view;
  }

  public <V extends View> V getView(int id) {
    return retrieveView(id);
  }

  public TextView getTextView(int id) {
    return retrieveView(id);
  }

  public RecyclerView getRecyclerView(int id) {
    return retrieveView(id);
  }

  public SimpleDraweeView getSimpleDrawView(int id) {
    return retrieveView(id);
  }

  public void setText(int id, CharSequence text) {
    getTextView(id).setText(text);
  }
}
