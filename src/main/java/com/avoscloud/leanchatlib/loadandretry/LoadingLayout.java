/*
 * Nothing is built until the first setStatus call or page setter calls ensurePages, which creates
 * the three pages once and appends them after the existing children. setStatus then shows at most
 * one page, hides every other child as content, and brings the shown page to the front. Reload is
 * wired per page: the error page always calls the listener, the empty page only while
 * triggerReload is true, and the loading page takes taps without reacting.
 */
package com.avoscloud.leanchatlib.loadandretry;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * Wraps a content view (its children in XML, or the view given to wrap) and shows, by status,
 * the content or one of three pages drawn over it: loading, empty and error. The error page
 * calls the OnReloadListener when tapped. The pages are built in code; the setters change them
 * and return this layout, so they chain.
 */
public class LoadingLayout extends FrameLayout {
  /**
   * Status codes are compared by equality only, not as bit flags; a value matching none of them,
   * such as 3, hides the content and all pages.
   */
  public static final int Success = 0;
  public static final int Empty = 1;
  public static final int Error = 2;
  public static final int Loading = 4;

  public interface OnReloadListener {
    void onReload(View v);
  }

  /**
   * Before any setStatus call the pages do not exist, so getStatus reports Success while the
   * content shows as laid out.
   */
  private int status = Success;
  private OnReloadListener onReloadListener;
  /** Whether a tap on the empty page reloads too. */
  private boolean triggerReload = true;

  /**
   * Null until ensurePages runs; its null check is what marks the pages as built.
   */
  private FrameLayout loadingPage;
  private LinearLayout emptyPage;
  private LinearLayout errorPage;
  private ImageView emptyImage;
  private TextView emptyText;
  private TextView emptyDescText;
  private TextView emptyButton;
  private TextView loadingText;
  private ImageView errorImage;
  private TextView errorText;

  public LoadingLayout(Context context) {
    this(context, null);
  }

  public LoadingLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Puts a LoadingLayout in the place of view, in the same parent with the same layout params,
   * and moves view into it as its content.
   */
  public static LoadingLayout wrap(View view) {
    ViewGroup parent = (ViewGroup) view.getParent();
    LoadingLayout layout = new LoadingLayout(view.getContext());
    // A view without a parent is still wrapped; the new layout is returned unattached, for the
    // caller to add.
    if (parent != null) {
      int index = parent.indexOfChild(view);
      ViewGroup.LayoutParams params = view.getLayoutParams();
      parent.removeView(view);
      parent.addView(layout, index, params);
    }
    layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    return layout;
  }

  private boolean isPage(View child) {
    // Identity checks: any child that is not one of the three pages counts as content in
    // setStatus.
    return child == loadingPage || child == emptyPage || child == errorPage;
  }

  private void ensurePages() {
    if (loadingPage != null) {
      return;
    }
    Context context = getContext();
    LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    loadingPage = new FrameLayout(context);
    loadingPage.setBackgroundColor(Color.WHITE);
    // Clickable with no listener, so taps on the loading page are consumed and never reach the
    // content beneath.
    loadingPage.setClickable(true);
    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    loadingPage.addView(progressBar, new LayoutParams(PixelUtils.dp2px(36), PixelUtils.dp2px(36), Gravity.CENTER));
    loadingText = newText(context, "加载中...", 13, Color.parseColor("#999999"));
    LayoutParams loadingTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    // With Gravity.CENTER in a FrameLayout, the top margin pushes the text 40dp below the page
    // centre, under the 36dp spinner centred there.
    loadingTextParams.topMargin = PixelUtils.dp2px(40);
    loadingPage.addView(loadingText, loadingTextParams);

    emptyPage = newPage(context);
    emptyImage = new ImageView(context);
    // Hidden until setEmptyImage gives it a drawable.
    emptyImage.setVisibility(GONE);
    emptyPage.addView(emptyImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    emptyText = newText(context, "暂无数据", 15, Color.parseColor("#999999"));
    emptyPage.addView(emptyText, textParams());
    emptyDescText = newText(context, null, 13, Color.parseColor("#BBBBBB"));
    // Hidden until setEmptyDescText gets non-empty text or setEmptyDescVisible(true) is called.
    emptyDescText.setVisibility(GONE);
    emptyPage.addView(emptyDescText, textParams());
    emptyButton = newText(context, "去看看", 14, Color.parseColor("#4A90E2"));
    emptyButton.setPadding(padH(), padV(), padH(), padV());
    // Hidden until setEmptyBtnVisible(true). Until setEmptyBtnListener is called the button is not
    // clickable, so a tap on it reaches the page's reload handler.
    emptyButton.setVisibility(GONE);
    emptyPage.addView(emptyButton, textParams());
    // The fields are read at tap time, so setTriggerReload and setOnReloadListener take effect
    // whether they are called before or after the pages exist.
    emptyPage.setOnClickListener(v -> {
      if (triggerReload && onReloadListener != null) {
        onReloadListener.onReload(v);
      }
    });

    errorPage = newPage(context);
    errorImage = new ImageView(context);
    errorImage.setVisibility(GONE);
    errorPage.addView(errorImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    errorText = newText(context, "加载失败，请稍后重试", 15, Color.parseColor("#999999"));
    errorPage.addView(errorText, textParams());
    // This text has no listener of its own, so a tap on it passes to the error page's handler
    // below.
    TextView reloadButton = newText(context, "点击重试", 14, Color.parseColor("#666666"));
    reloadButton.setPadding(padH(), padV(), padH(), padV());
    errorPage.addView(reloadButton, textParams());
    // Unlike the empty page, this handler is not gated by triggerReload.
    errorPage.setOnClickListener(v -> {
      if (onReloadListener != null) {
        onReloadListener.onReload(v);
      }
    });

    // Appended after the children present now; children added later come after the pages, which
    // setStatus offsets with bringToFront.
    addView(loadingPage, matchParent);
    // The other two pages get their own copies of the params, since the parent stores the given
    // object on the child.
    addView(emptyPage, new LayoutParams(matchParent));
    addView(errorPage, new LayoutParams(matchParent));
  }

  private static int padH() {
    return PixelUtils.dp2px(16);
  }

  private static int padV() {
    return PixelUtils.dp2px(6);
  }

  private static LinearLayout newPage(Context context) {
    LinearLayout page = new LinearLayout(context);
    page.setOrientation(LinearLayout.VERTICAL);
    page.setGravity(Gravity.CENTER);
    page.setBackgroundColor(Color.WHITE);
    page.setClickable(true);
    return page;
  }

  private static TextView newText(Context context, String text, int sp, int color) {
    TextView textView = new TextView(context);
    textView.setText(text);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    textView.setTextColor(color);
    textView.setGravity(Gravity.CENTER);
    return textView;
  }

  private static LinearLayout.LayoutParams textParams() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = PixelUtils.dp2px(12);
    return params;
  }

  public int getStatus() {
    return status;
  }

  /**
   * Success shows the content; Loading, Empty and Error show their page over it instead.
   */
  public void setStatus(int status) {
    this.status = status;
    // Builds the pages on first use; later calls find them built and return at once.
    ensurePages();
    loadingPage.setVisibility(status == Loading ? VISIBLE : GONE);
    emptyPage.setVisibility(status == Empty ? VISIBLE : GONE);
    errorPage.setVisibility(status == Error ? VISIBLE : GONE);
    // Every non-page child, from XML or wrap, is shown only on Success, and a child added after
    // this call stays visible until the next setStatus.
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (!isPage(child)) {
        child.setVisibility(status == Success ? VISIBLE : GONE);
      }
    }
    if (status != Success) {
      // Any status that is not Loading or Empty picks the error page here; for Error that is the
      // shown page.
      View page = status == Loading ? loadingPage : status == Empty ? emptyPage : errorPage;
      page.bringToFront();
    }
  }

  public LoadingLayout setOnReloadListener(OnReloadListener listener) {
    this.onReloadListener = listener;
    return this;
  }

  public LoadingLayout setEmptyText(String text) {
    ensurePages();
    emptyText.setText(text);
    return this;
  }

  /** A second, smaller line under the empty text. */
  public LoadingLayout setEmptyDescText(String text) {
    ensurePages();
    emptyDescText.setText(text);
    // Null or empty text hides the line; any other text shows it.
    emptyDescText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    return this;
  }

  public LoadingLayout setErrorText(String text) {
    ensurePages();
    errorText.setText(text);
    return this;
  }

  public LoadingLayout setEmptyDescVisible(boolean visible) {
    ensurePages();
    // Shows the line whatever its text, including none.
    emptyDescText.setVisibility(visible ? VISIBLE : GONE);
    return this;
  }

  public LoadingLayout setEmptyTextColor(int color) {
    ensurePages();
    emptyText.setTextColor(color);
    return this;
  }

  public LoadingLayout setErrorTextColor(int color) {
    ensurePages();
    errorText.setTextColor(color);
    return this;
  }

  public LoadingLayout setLoadingTextColor(int color) {
    ensurePages();
    loadingText.setTextColor(color);
    return this;
  }

  /** The text color of all three pages. */
  public LoadingLayout setAllTextColor(int color) {
    // Covers the main line of each page only; the description line and the two button texts keep
    // their colors.
    setEmptyTextColor(color);
    setErrorTextColor(color);
    return setLoadingTextColor(color);
  }

  /** A button under the empty text, hidden unless made visible here. */
  public LoadingLayout setEmptyBtnVisible(boolean visible) {
    ensurePages();
    emptyButton.setVisibility(visible ? VISIBLE : GONE);
    return this;
  }

  public LoadingLayout setEmptyBtnText(String text) {
    ensurePages();
    emptyButton.setText(text);
    return this;
  }

  public LoadingLayout setEmptyBtnListener(OnClickListener listener) {
    ensurePages();
    // Setting a listener makes the button clickable, so its taps no longer reach the empty page's
    // reload handler.
    emptyButton.setOnClickListener(listener);
    return this;
  }

  /** Whether a tap on the empty page calls the reload listener too (it does unless set false). */
  public LoadingLayout setTriggerReload(boolean triggerReload) {
    this.triggerReload = triggerReload;
    return this;
  }

  /** Text size of the empty page in sp. */
  public LoadingLayout setEmptyTextSize(int sp) {
    ensurePages();
    // The size is in sp, so both pixel density and the user's font scale apply.
    emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    return this;
  }

  /** Text size of the error page in sp. */
  public LoadingLayout setErrorTextSize(int sp) {
    ensurePages();
    errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    return this;
  }

  public LoadingLayout setEmptyImage(@DrawableRes int resId) {
    ensurePages();
    emptyImage.setImageResource(resId);
    emptyImage.setVisibility(VISIBLE);
    return this;
  }

  public LoadingLayout setEmptyImageVisible(boolean visible) {
    ensurePages();
    // Cannot show the image before setEmptyImage: without a drawable it stays GONE even when
    // visible is true.
    emptyImage.setVisibility(visible && emptyImage.getDrawable() != null ? VISIBLE : GONE);
    return this;
  }

  public LoadingLayout setLoadingBackgroundColor(@ColorRes int colorRes) {
    ensurePages();
    // colorRes must be a color resource id; ContextCompat.getColor throws
    // Resources.NotFoundException for an unknown id.
    loadingPage.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    return this;
  }

  public LoadingLayout setEmptyBackgroundColor(@ColorRes int colorRes) {
    ensurePages();
    emptyPage.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    return this;
  }

  public LoadingLayout setErrorBackgroundColor(@ColorRes int colorRes) {
    ensurePages();
    errorPage.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    return this;
  }

  /** The background of all three pages, from a color resource. */
  public LoadingLayout setAllBackgroundColor(@ColorRes int colorRes) {
    setLoadingBackgroundColor(colorRes);
    setEmptyBackgroundColor(colorRes);
    setErrorBackgroundColor(colorRes);
    return this;
  }
}
