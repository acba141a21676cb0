/*
 * A single grid cell that inflates a layout holding a Fresco image view and a count overlay, and
 * keeps the three child views for later updates. NineGridView sizes and positions each cell and
 * sets its image URI during layout. It calls setCount only on the last visible cell, and only when
 * the photo list was truncated.
 */
package com.obleto.imageselector.view.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.R;

/**
 * 九宫格图片
 */
public class NineGridItemView extends FrameLayout {

    private SimpleDraweeView imageView;
    private TextView totalCountView;
    private LinearLayout totalContainer;

    public NineGridItemView(@NonNull Context context) {
        this(context,null);
    }

    public NineGridItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.nine_grid_item_view,this);
        imageView = findViewById(R.id.item_image_view);
        totalCountView = findViewById(R.id.total_tv);
        totalContainer = findViewById(R.id.ll_total_container);
    }

    /**
     * Shows the overlay with the total count; a count of 0 hides it.
     */
    public void setCount(int count){
        totalContainer.setVisibility(count > 0 ? VISIBLE : GONE);
        // The text is updated even for 0, but it stays invisible because the container was just
        // set to GONE.
        totalCountView.setText(String.valueOf(count));
    }

    public SimpleDraweeView getItemImageView() {
        return imageView;
    }

    public void setImageURI(String uri) {
        imageView.setImageURI(uri);
    }
}
