/*
 * Registers with layout id 0 and overrides the inflating onCreateViewHolder of BaseItemHolder,
 * building one TextView in code instead. Binding only copies the item's text into that view.
 */
package com.avoscloud.leanchatlib.base.adapter.multi.common.cells;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.common.entity.LoadStateData;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * Draws a LoadStateData as a grey hint centred in a tall row. The view is built in code.
 */
public class LoadStateCell extends BaseItemHolder<LoadStateData> {

  public LoadStateCell(Context context) {
    // 0 stands for no layout; the override below never inflates anything.
    super(context, 0);
  }

  @NonNull
  @Override
  protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    TextView textView = new TextView(context);
    // RecyclerView.LayoutParams, because the view is the row itself. The height is 200dp converted
    // to pixels.
    textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        PixelUtils.dp2px(200)));
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(Color.parseColor("#999999"));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    return new BaseHolder(textView);
  }

  /**
   * itemView is the TextView made in onCreateViewHolder, so the cast always holds.
   */
  @Override
  protected void onBindViewHolder(@NonNull BaseHolder holder, @NonNull LoadStateData item) {
    ((TextView) holder.itemView).setText(item.text);
  }
}
