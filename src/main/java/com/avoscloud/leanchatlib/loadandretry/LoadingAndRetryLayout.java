/*
 * A FrameLayout that holds up to four child views (content, empty, loading and retry) and switches
 * which one is visible. Callers register each child through a set...View method, which replaces
 * any earlier one, then change state with showContent, showEmpty, showLoading or showRetry. These
 * run at once on the UI thread or are posted to it from other threads. The private showView picks
 * the target by identity, reveals it, hides the others and starts or stops the loading animation.
 * Header and back-button views are looked up when the retry and loading views are set, so header
 * and listener settings reach only views already registered.
 */
package com.avoscloud.leanchatlib.loadandretry;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class LoadingAndRetryLayout extends FrameLayout {


    private Context context;
    private static final String TAG = LoadingAndRetryLayout.class.getSimpleName();
    private View mEmptyView;
    private View mLoadingView;
    private View mRetryView;
    private View mContentView;
    private LayoutInflater mInflater;
    private ImageView loadingImg;
    private AnimationDrawable loadingAnim;
    /**
     * Found inside the retry and loading layouts by id; they stay null until those views are set.
     */
    private Button backBtn, loading_backBtn;
    private RelativeLayout headerLaylout, loading_headerLaylout;
    /**
     * Remembered so that a retry or loading view set later gets its header shown or hidden to
     * match.
     */
    private boolean isShowHeader = true;
    /**
     * When true, the content view is GONE during loading; when false it is INVISIBLE and keeps its
     * space in the layout.
     */
    private boolean isContentShouldGone = true;


    public LoadingAndRetryLayout(Context context) {
        this(context, null);
    }

    public LoadingAndRetryLayout(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle to the three-argument constructor.
        this(context, attrs, -1);
    }

    public LoadingAndRetryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public View getContentView() {
        return this.mContentView;
    }

    public View getEmptyView() {
        return this.mEmptyView;
    }

    public View getLoadingView() {
        return this.mLoadingView;
    }

    public View getRetryView() {
        return this.mRetryView;
    }

    public void setContentShouldGone(boolean b) {
        isContentShouldGone = b;
    }

    public View setContentView(int layoutId) {
        // Inflated with this as parent so the layout params resolve, but not attached; the View
        // overload does the adding.
        return setContentView(this.mInflater.inflate(layoutId, this, false));
    }

    public View setEmptyView(int layoutId) {
        return setEmptyView(this.mInflater.inflate(layoutId, this, false));
    }

    public View setLoadingView(int layoutId) {
        return setLoadingView(this.mInflater.inflate(layoutId, this, false));
    }

    /**
     * Only reaches buttons that have already been found, so call this after setRetryView and
     * setLoadingView; a view set afterwards gets no listener.
     */
    public void setOnBackBtnClickListener(OnClickListener listener) {
        if (backBtn != null) {
            backBtn.setOnClickListener(listener);
        }
        if (loading_backBtn != null) {
            loading_backBtn.setOnClickListener(listener);
        }
    }

    public View setRetryView(int layoutId) {
        return setRetryView(this.mInflater.inflate(layoutId, this, false));
    }

    //是否显示头部以及返回按钮。
    public void setShowHeader(boolean showHeader) {
        isShowHeader = showHeader;
        if (showHeader) {
            if (headerLaylout != null) {
                headerLaylout.setVisibility(VISIBLE);
            }
            if (loading_headerLaylout != null) {
                loading_headerLaylout.setVisibility(VISIBLE);
            }

        } else {
            if (headerLaylout != null) {
                headerLaylout.setVisibility(GONE);
            }
            if (loading_headerLaylout != null) {
                loading_headerLaylout.setVisibility(GONE);
            }
        }
    }

    /**
     * Fills the tip widgets retry_tips_img and retry_tips_txt in whatever view is being shown. A
     * resourceId of -1 leaves the image unchanged, null leaves the text unchanged, and a view
     * without those ids is left alone.
     */
    private void findTipsViewAndSetupData(View view, @DrawableRes int resourceId, String text) {
        ImageView waringImg = (ImageView) view.findViewById(R.id.retry_tips_img);
        if (waringImg != null && resourceId != -1) {
            waringImg.setImageResource(resourceId);
        }
        TextView textView = (TextView) view.findViewById(R.id.retry_tips_txt);
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }


    /**
     * Besides hiding the page, this stops the frame animation if it is running.
     */
    private void hideLoadingPage() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            if (loadingAnim != null && loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
        }
    }

    private boolean isMainThread() {
        // 返回true当且仅当当前执行的线程是UI线程
        return Looper.myLooper() == Looper.getMainLooper();

    }

    /**
     * These no-argument wrappers give the posted lambdas something to call.
     */
    private void showContentView() {
        showView(this.mContentView);
    }

    private void showEmptyView() {
        showView(this.mEmptyView);
    }


    private void showLoadingPage() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // The drawable is read again on every show, so the image must hold an
            // AnimationDrawable or null, or the cast throws ClassCastException.
            loadingAnim = (AnimationDrawable) loadingImg.getDrawable();
            if (loadingAnim != null && !loadingAnim.isRunning()) {
                loadingAnim.start();
            }

        }
    }

    private void showLoadingView() {
        showView(this.mLoadingView);
    }

    private void showRetryView() {
        showView(this.mRetryView);
    }


    private void showRetryWithTip(String tip) {
        showView(this.mRetryView, tip);
    }

    /**
     * Dispatches by reference against the four fields. A null view does nothing, and a view that
     * matches none of them only gets its tips updated.
     */
    private void showView(View view, @DrawableRes int resourceId, String waringText) {
        if (view == null) {
            return;
        } else {
            findTipsViewAndSetupData(view, resourceId, waringText);
            // Loading starts the spinner page, hides content according to isContentShouldGone, and
            // sets the retry and empty views to GONE.
            if (view == this.mLoadingView) {
                showLoadingPage();
                if (this.mRetryView != null)
                    this.mRetryView.setVisibility(View.GONE);
                if (this.mContentView != null) {
                    if (isContentShouldGone) {
                        this.mContentView.setVisibility(View.GONE);
                    } else {
                        this.mContentView.setVisibility(View.INVISIBLE);
                    }

                }
                if (this.mEmptyView != null)
                    this.mEmptyView.setVisibility(View.GONE);
            } else if (view == this.mRetryView) {
                // Unlike loading, retry always hides content with GONE, whatever
                // isContentShouldGone says.
                this.mRetryView.setVisibility(View.VISIBLE);
                hideLoadingPage();
                if (this.mContentView != null)
                    this.mContentView.setVisibility(View.GONE);
                if (this.mEmptyView != null)
                    this.mEmptyView.setVisibility(View.GONE);
            } else if (view == this.mContentView) {
                this.mContentView.setVisibility(View.VISIBLE);
                hideLoadingPage();
                if (this.mRetryView != null)
                    this.mRetryView.setVisibility(View.GONE);
                if (this.mEmptyView != null)
                    this.mEmptyView.setVisibility(View.GONE);
            } else if (view == this.mEmptyView) {
                this.mEmptyView.setVisibility(View.VISIBLE);
                hideLoadingPage();
                if (this.mRetryView != null)
                    this.mRetryView.setVisibility(View.GONE);
                if (this.mContentView != null)
                    this.mContentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the tip text and leaves the image as it is.
     */
    private void showView(final View view, final String waringText) {
        showView(view, -1, waringText);
    }

    private void showView(final View view) {
        showView(view, -1, null);
    }

    public void showContent() {
        // For example, if a network callback on a worker thread calls showContent, the change is
        // posted and applied on a later UI loop pass instead of touching views off the UI thread.
        if (isMainThread()) {
            showView(this.mContentView);
        } else {
            post(() -> showContentView());
        }
    }

    public void showEmpty() {
        if (isMainThread()) {
            showView(this.mEmptyView);
        } else {
            post(() -> showEmptyView());
        }
    }

    public void showLoading() {
        if (isMainThread()) {
            showView(this.mLoadingView);
        } else {
            post(() -> showLoadingView());
        }
    }

    public void showRetry() {
        if (isMainThread()) {
            showView(this.mRetryView);
        } else {
            post(() -> showRetryView());
        }
    }

    /**
     * The previous content child is removed first, so only one instance stays in the layout; the
     * new view is appended after the existing children and so draws on top in the frame.
     */
    public View setContentView(View view) {
        if (this.mContentView != null) {
            Log.w(TAG, "you have already set a retry view and would be instead of this new one.");
        }
        removeView(this.mContentView);
        addView(view);
        this.mContentView = view;
        return view;
    }

    public View setEmptyView(View view) {
        if (this.mEmptyView != null) {
            Log.w(TAG, "you have already set a empty view and would be instead of this new one.");
        }
        removeView(this.mEmptyView);
        addView(view);
        this.mEmptyView = view;
        return view;
    }

    public View setLoadingView(View view) {
        if (this.mLoadingView != null) {
            Log.w(TAG, "you have already set a loading view and would be instead of this new one.");
        }
        removeView(this.mLoadingView);
        addView(view);
        this.mLoadingView = view;
        // The loading layout must contain b_loading_img and load_left_container, because both
        // lookups are used without null checks.
        loadingImg = (ImageView) mLoadingView.findViewById(R.id.b_loading_img);

        loadingAnim = (AnimationDrawable) loadingImg.getDrawable();
        loading_headerLaylout = (RelativeLayout) this.mLoadingView.findViewById(R.id.load_left_container);
        if (isShowHeader) {
            loading_headerLaylout.setVisibility(View.VISIBLE);
        } else {
            loading_headerLaylout.setVisibility(View.GONE);
        }
        // loading_back_btn may be absent, which is why setOnBackBtnClickListener checks for null.
        loading_backBtn = (Button) this.mLoadingView.findViewById(R.id.loading_back_btn);

        return view;
    }

    public View setRetryView(View view) {
        if (this.mRetryView != null) {
            Log.w(TAG, "you have already set a retry view and would be instead of this new one.");
        }
        removeView(this.mRetryView);
        addView(view);
        this.mRetryView = view;
        // The retry layout must contain retry_left_container for the same reason; retry_back_btn
        // is optional.
        headerLaylout = (RelativeLayout) view.findViewById(R.id.retry_left_container);
        if (isShowHeader) {
            headerLaylout.setVisibility(View.VISIBLE);
        } else {
            headerLaylout.setVisibility(View.GONE);
        }
        backBtn = (Button) this.mRetryView.findViewById(R.id.retry_back_btn);
        return this.mRetryView;
    }

    /**
     * Like the other show methods, this one posts the change to the UI thread when needed.
     */
    public void showEmpty(String tips) {
        if (isMainThread()) {
            showView(this.mEmptyView, tips);
        } else {
            post(() -> showView(this.mEmptyView, tips));
        }
    }

    /**
     * The posted branch calls showRetryWithTip, which does the same thing as the immediate branch.
     */
    public void showRetry(String tips) {
        if (isMainThread()) {
            showView(this.mRetryView, tips);
        } else {
            post(() -> showRetryWithTip(tips));
        }
    }

    /**
     * Works like setShowHeader(boolean), except that when showing it first sets a 12 dp top margin
     * on each header container on KITKAT and later. Hiding leaves the margins alone.
     */
    public void setShowHeader(boolean showHeader, boolean animate) {
        isShowHeader = showHeader;
        if (showHeader) {
            // The margin is written into each container's existing layout params object.
            int toMargin = PixelUtils.dp2px(12);
            if (headerLaylout != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((MarginLayoutParams) headerLaylout.getLayoutParams()).topMargin = toMargin;

                }
                headerLaylout.setVisibility(View.VISIBLE);
            }
            if (loading_headerLaylout != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((MarginLayoutParams) loading_headerLaylout.getLayoutParams()).topMargin = toMargin;

                }
                loading_headerLaylout.setVisibility(View.VISIBLE);
            }

        } else {
            if (headerLaylout != null) {
                headerLaylout.setVisibility(GONE);
            }
            if (loading_headerLaylout != null) {
                loading_headerLaylout.setVisibility(GONE);
            }
        }
    }


}
