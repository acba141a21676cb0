// Stand-in for the Flyco Dialog library (com.flyco.dialog), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A dialog showing the view a subclass builds in {@link #onCreateView()}, inside
 * {@link #mLlControlHeight} (sized by widthScale/heightScale), inside the screen-filling
 * {@link #mLlTop}. {@link #setUiBeforShow()} runs each time the dialog is shown; the show and
 * dismiss animations play on the content container. A tap outside the content cancels the dialog
 * when it is cancelable and canceled on touch outside.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** Height available below the status bar, in px. */
    protected float mMaxHeight;
    protected LinearLayout mLlTop;
    protected LinearLayout mLlControlHeight;
    protected View mOnCreateView;
    /** Duration (ms) given to the show and dismiss animations; 0 keeps their own. */
    protected long mInnerAnimDuration;

    private float mWidthScale = 1;
    private float mHeightScale;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private boolean mIsDismissAnim;
    private boolean mDimEnabled = true;
    private boolean mCancelable = true;
    private boolean mCancel = true;
    private boolean mUiApplied;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarId > 0 ? context.getResources().getDimensionPixelSize(statusBarId) : 0;
        mMaxHeight = mDisplayMetrics.heightPixels - statusBarHeight;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Builds the content view; runs once, when the dialog is first created. */
    public abstract View onCreateView();

    /** Fills the content view; runs each time the dialog is shown. */
    public abstract void setUiBeforShow();

    /** Runs once, right after {@link #onCreateView()}, with the view it built. */
    public void onViewCreated(View inflate) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop = new LinearLayout(mContext);
        mLlTop.setGravity(Gravity.CENTER);
        mLlControlHeight = new LinearLayout(mContext);
        mLlControlHeight.setOrientation(LinearLayout.VERTICAL);
        mOnCreateView = onCreateView();
        mLlControlHeight.addView(mOnCreateView);
        mLlTop.addView(mLlControlHeight);
        onViewCreated(mOnCreateView);
        setContentView(mLlTop, new ViewGroup.LayoutParams(mDisplayMetrics.widthPixels, (int) mMaxHeight));
        mLlTop.setOnClickListener(v -> {
            if (mCancelable && mCancel) {
                cancel();
            }
        });
        mOnCreateView.setClickable(true);
    }

    @Override
    public void show() {
        super.show();
        // The window may attach later (on the next frame); the UI is filled in now either way.
        applyUi();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyUi();
    }

    private void applyUi() {
        if (mUiApplied || mLlControlHeight == null) {
            return;
        }
        mUiApplied = true;
        setUiBeforShow();
        int width = mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (mDisplayMetrics.widthPixels * mWidthScale);
        int height;
        if (mHeightScale == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mHeightScale == 1) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            height = (int) (mMaxHeight * mHeightScale);
        }
        mLlControlHeight.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        if (mDimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (mShowAnim != null) {
            if (mInnerAnimDuration > 0) {
                mShowAnim.duration(mInnerAnimDuration);
            }
            mShowAnim.listener(null).playOn(mLlControlHeight);
        } else {
            BaseAnimatorSet.reset(mLlControlHeight);
        }
    }

    /** Plays the dismiss animation, if any, and then closes the dialog. */
    @Override
    public void dismiss() {
        dismissWithAnim();
    }

    /** Plays the dismiss animation, if any, and then closes the dialog (what dismiss() does here). */
    public void dismissWithAnim() {
        if (mDismissAnim == null || mLlControlHeight == null || !isShowing()) {
            superDismiss();
            return;
        }
        if (mIsDismissAnim) {
            return;
        }
        mIsDismissAnim = true;
        if (mInnerAnimDuration > 0) {
            mDismissAnim.duration(mInnerAnimDuration);
        }
        mDismissAnim.listener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }

            private void finish() {
                if (done) {
                    return;
                }
                done = true;
                mIsDismissAnim = false;
                superDismiss();
            }
        }).playOn(mLlControlHeight);
    }

    /** Closes the dialog at once, without the dismiss animation. */
    public void superDismiss() {
        mUiApplied = false;
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        mCancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCancel = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    /** Content width as a share of the screen width; 0 wraps the content. */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    /** Content height as a share of {@link #mMaxHeight}; 0 wraps the content, 1 fills. */
    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    /** Whether the screen behind is dimmed. */
    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean isDimEnabled) {
        mDimEnabled = isDimEnabled;
        return (T) this;
    }

    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
