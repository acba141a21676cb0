/*
 * Centered alert on NormalDialog that applies a fixed look each time before showing: a bold title,
 * a light background, a fade in and out, and a width of 0.85 of the portrait width. setUiBeforShow
 * sets the style values, calls the parent to apply them, and then adjusts the title and content
 * views.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.R;
import com.flyco.dialog.widget.NormalDialog;

/**
 * 提示框
 */
public class TipsDialog extends NormalDialog {
  public TipsDialog(Context context) {
    super(context);
    mContentGravity = Gravity.CENTER;
  }

  public static final int STYLE_THREE = 2;
  private int mStyle = STYLE_THREE;

  /**
   * In landscape the scale is multiplied by heightPixels / widthPixels so the product still
   * matches the portrait share; e.g. on a 1920×1080 landscape screen, 0.85 becomes 0.85 × 1080 /
   * 1920 ≈ 0.478, and 0.478 × 1920 ≈ 918 px, which is 0.85 × 1080.
   */
  protected void defalutWidthScale(float widthScale) {
    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      widthScale(widthScale);
    } else {
      widthScale = widthScale * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels;
      widthScale(widthScale);
    }
   }

  @Override
  public View onCreateView() {
    return super.onCreateView();
  }

  @Override
  public void setUiBeforShow() {
    titleTextSize(17);
    bgColor(Color.parseColor("#f9f9f9"));
    cornerRadius(5);
    titleTextColor(getContext().getResources().getColor(R.color.app_title));
    contentTextSize(14.5f);
    contentGravity(mContentGravity);


    titleLineColor(getContext().getResources().getColor(R.color.transparent));
    dividerColor(Color.parseColor("#dfdfe2"));
    btnPressColor(Color.parseColor("#f0f0f0"));
    defalutWidthScale(0.85f);
    showAnim(new FadeEnter());
    dismissAnim(new com.flyco.animation.FadeExit.FadeExit());

    mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    // The style setters above run first so their values are in place when the parent applies them;
    // the title and content changes below come after it, so this call cannot undo them.
    super.setUiBeforShow();

    if (mStyle == STYLE_THREE) {
      mTvTitle.setMinHeight(dp2px(40));
      mTvTitle.setGravity(Gravity.CENTER);
      mTvTitle.setPadding(dp2px(0), dp2px(10), dp2px(0), dp2px(0));
      mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);

      mTvContent.setMinHeight(dp2px(60));
      mTvContent.setGravity(mContentGravity);
    }
    mTvContent.setPadding(dp2px(15), dp2px(10), dp2px(15), dp2px(20));
  }

}
