package com.avoscloud.leanchatlib.loadandretry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * Puts a LoadingAndRetryLayout in the place of a view (or of an activity's content view) and fills
 * it with loading, retry and empty pages built in code, carrying the ids LoadingAndRetryLayout and
 * the listeners look for: each page has a header with a back button; the retry page's tappable
 * part is R.id.ll_retry_view.
 */
public class LoadingAndRetryManager {
  private final LoadingAndRetryLayout loadingAndRetryLayout;

  private LoadingAndRetryManager(Object target, OnLoadingAndRetryListener listener) {
    View contentView;
    if (target instanceof Activity) {
      ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
      contentView = content.getChildAt(0);
    } else if (target instanceof View) {
      contentView = (View) target;
    } else {
      throw new IllegalArgumentException("the target must be an activity or a view");
    }
    Context context = contentView.getContext();
    loadingAndRetryLayout = new LoadingAndRetryLayout(context);
    ViewGroup parent = (ViewGroup) contentView.getParent();
    if (parent != null) {
      int index = parent.indexOfChild(contentView);
      ViewGroup.LayoutParams params = contentView.getLayoutParams();
      parent.removeView(contentView);
      parent.addView(loadingAndRetryLayout, index, params);
      // The wrapper now holds the content's place in the parent; the content fills the wrapper.
      contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
    loadingAndRetryLayout.setContentView(contentView);
    loadingAndRetryLayout.setLoadingView(createLoadingView(context));
    View retryView = loadingAndRetryLayout.setRetryView(createRetryView(context));
    View emptyView = loadingAndRetryLayout.setEmptyView(createEmptyView(context));
    if (listener != null) {
      listener.setRetryEvent(retryView);
      listener.setEmptyEvent(emptyView);
      listener.showHeader(loadingAndRetryLayout);
    }
    // All four views were added visible; the content shows until a show call says otherwise.
    loadingAndRetryLayout.showContent();
  }

  public static LoadingAndRetryManager generate(Object activityOrView, OnLoadingAndRetryListener listener) {
    return new LoadingAndRetryManager(activityOrView, listener);
  }

  public void showLoading() {
    loadingAndRetryLayout.showLoading();
  }

  public void showRetry() {
    loadingAndRetryLayout.showRetry();
  }

  public void showRetry(String tips) {
    loadingAndRetryLayout.showRetry(tips);
  }

  public void showContent() {
    loadingAndRetryLayout.showContent();
  }

  public void showEmpty() {
    loadingAndRetryLayout.showEmpty();
  }

  public void showEmpty(@StringRes int tipsRes) {
    loadingAndRetryLayout.showEmpty(loadingAndRetryLayout.getContext().getString(tipsRes));
  }

  private static FrameLayout newPage(Context context) {
    FrameLayout page = new FrameLayout(context);
    page.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    page.setBackgroundColor(Color.WHITE);
    page.setClickable(true);
    return page;
  }

  /** A header bar at the top of a page with a back button on its left. */
  private static void addHeader(FrameLayout page, int headerId, int backButtonId) {
    Context context = page.getContext();
    RelativeLayout header = new RelativeLayout(context);
    header.setId(headerId);
    Button backButton = new Button(context);
    backButton.setId(backButtonId);
    backButton.setText("返回");
    backButton.setBackgroundColor(Color.TRANSPARENT);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
    header.addView(backButton, buttonParams);
    page.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        PixelUtils.dp2px(48), Gravity.TOP));
  }

  private static TextView newText(Context context, String text) {
    TextView textView = new TextView(context);
    textView.setText(text);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    textView.setTextColor(Color.parseColor("#999999"));
    textView.setGravity(Gravity.CENTER);
    return textView;
  }

  /** The loading page: a spinner, and the image LoadingAndRetryLayout animates while it shows. */
  private static View createLoadingView(Context context) {
    FrameLayout page = newPage(context);
    LinearLayout center = new LinearLayout(context);
    center.setOrientation(LinearLayout.VERTICAL);
    center.setGravity(Gravity.CENTER);
    ImageView loadingImg = new ImageView(context);
    loadingImg.setId(R.id.b_loading_img);
    center.addView(loadingImg);
    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    center.addView(progressBar, new LinearLayout.LayoutParams(PixelUtils.dp2px(36), PixelUtils.dp2px(36)));
    page.addView(center, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    addHeader(page, R.id.load_left_container, R.id.loading_back_btn);
    return page;
  }

  /** The retry page: image and text in a tappable block in the middle. */
  private static View createRetryView(Context context) {
    FrameLayout page = newPage(context);
    LinearLayout retry = new LinearLayout(context);
    retry.setId(R.id.ll_retry_view);
    retry.setOrientation(LinearLayout.VERTICAL);
    retry.setGravity(Gravity.CENTER);
    ImageView tipsImg = new ImageView(context);
    tipsImg.setId(R.id.retry_tips_img);
    retry.addView(tipsImg);
    TextView tipsTxt = newText(context, "加载失败，点击重试");
    tipsTxt.setId(R.id.retry_tips_txt);
    retry.addView(tipsTxt);
    page.addView(retry, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    addHeader(page, R.id.retry_left_container, R.id.retry_back_btn);
    return page;
  }

  /** The empty page: a line of text, which showEmpty(tips) replaces. */
  private static View createEmptyView(Context context) {
    FrameLayout page = newPage(context);
    LinearLayout center = new LinearLayout(context);
    center.setOrientation(LinearLayout.VERTICAL);
    center.setGravity(Gravity.CENTER);
    TextView tipsTxt = newText(context, "暂无数据");
    tipsTxt.setId(R.id.retry_tips_txt);
    center.addView(tipsTxt);
    page.addView(center, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    return page;
  }
}
