/*
 * TipsDialog with an extra description text placed directly under the content text. The TextView
 * is created in the constructor and inserted into the parent's container in onCreateView.
 * setUiBeforShow then fills it from the values stored by the builder-style setters, so those
 * setters must be called before showing.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

public class TipsWithDescDialog extends TipsDialog {
  protected TextView mDescTv;
  protected String mDesc;
  protected int mDescGravity = Gravity.CENTER_VERTICAL;
  protected float mDescTextSize;
  protected int mDescTextColor;

  public TipsWithDescDialog(Context context) {
    super(context);
    mDescTv = new TextView(context);
  }

  public TipsWithDescDialog desc(String content) {
    this.mDesc = content;
    return this;
  }

  public TipsWithDescDialog descGravity(int descGravity) {
    this.mDescGravity = descGravity;
    return this;
  }

  public TipsWithDescDialog descTextColor(int descTextColor) {
    this.mDescTextColor = descTextColor;
    return this;
  }

  public TipsWithDescDialog descTextSize(float descTextSize){
    this.mDescTextSize = descTextSize;
    return this;
  }

  @Override
  public View onCreateView() {
    View content = super.onCreateView();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    // The negative top margin pulls the description 10dp up toward the content view, which has
    // 20dp of bottom padding.
    lp.topMargin = PixelUtils.dp2px(-10);
    lp.bottomMargin = PixelUtils.dp2px(15);
    mDescTv.setLayoutParams(new LinearLayout.LayoutParams(lp));
    // indexOfChild returns -1 when the content view is not in the container, and adding at index 0
    // would then put the description first.
    int contextIndex = mLlContainer.indexOfChild(mTvContent);
    mLlContainer.addView(mDescTv,contextIndex + 1);
    return content;
  }

  @Override
  public void setUiBeforShow() {
    super.setUiBeforShow();
    // A null or empty description hides the view; its gravity, color, size and line spacing are
    // applied only when it is shown.
    if(TextUtils.isEmpty(mDesc)) {
      mDescTv.setVisibility(View.GONE);
    } else {
      mDescTv.setVisibility(View.VISIBLE);
      mDescTv.setGravity(mDescGravity);
      mDescTv.setText(mDesc);
      mDescTv.setTextColor(mDescTextColor);
      mDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,mDescTextSize);
      mDescTv.setLineSpacing(0, 1.1f);
    }
  }
}
