/*
 * ViewHolder that finds child views of its item layout by id and caches them, so repeated binds of
 * a recycled row skip findViewById. The typed getters and the setText helpers all go through
 * retrieveView, which casts the cached view to whatever type the caller expects.
 */
package com.avoscloud.leanchatlib.base.rv;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ViewHolder基类
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private View mItemView;
    /**
     * Maps a view id to the view found under the item. A null lookup result is stored too, but it
     * reads back as a miss, so a missing id is searched again on each call.
     */
    private SparseArray<View> views;
    private Context context;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        this.mItemView = itemView;
        context = itemView.getContext();
    }

    public Button getButton(int id) {
        return retrieveView(id);
    }

    public Context getContext() {
        return context;
    }

    public ImageView getImageView(int id) {
        return retrieveView(id);
    }

    public View getItemView() {
        return mItemView;
    }

    public RecyclerView getRecyclerView(int id) {
        return retrieveView(id);
    }

    public SimpleDraweeView getSimpleDrawView(int id) {
        return retrieveView(id);
    }

    public TextView getTextView(int id) {
        return retrieveView(id);
    }

    public View getView(int id) {
        return retrieveView(id);
    }

    /**
     * The cast is unchecked. A wrong expected type fails with ClassCastException where the caller
     * assigns the result, not inside this method.
     */
    public <V extends View> V retrieveView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            views.put(id, view);
        }
        return (V)view;
    }

    public void setText(int id, CharSequence charSequence) {
        getTextView(id).setText(charSequence);
    }

    public void setText(int id, int stringId) {
        getTextView(id).setText(stringId);
    }
}
