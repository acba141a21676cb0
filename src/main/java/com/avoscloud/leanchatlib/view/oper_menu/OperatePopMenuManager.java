/*
 * Shows a horizontal copy, delete and cancel menu centered over a TextView when that view, or an
 * optional container view, is long-pressed. The window is built once on first show and then
 * reused, with its options fixed from the Builder. Every option handler notifies the
 * OnSelectListener and closes the menu via hide. Copy is always shown and copies the TextView's
 * full text.
 */
package com.avoscloud.leanchatlib.view.oper_menu;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

/**
 * 1. 复制文本
 * 2. 删除信息
 * 3. 取消菜单
 * 主要是显示一个菜单
 */

public class OperatePopMenuManager {


    private boolean isHide = true;
    private TextView mTextView;
    private Context mContext;
    private OnSelectListener mSelectListener;
    private boolean isShowDelOption;
    private View containerView;

    private OperateWindow mOperateWindow;

    /**
     * The TextView must be non-null, because the context comes from it and init registers
     * listeners immediately.
     */
    public OperatePopMenuManager(Builder builder) {
        mTextView = builder.mTextView;
        mContext = mTextView.getContext();
        mSelectListener = builder.onSelectListener;
        isShowDelOption = builder.showDelOption;
        containerView = builder.containerView;
        init();
    }

    /**
     * 先选择视图长按
     */
    private boolean handleLongClick(View v) {
        // Only a long press on the TextView sets the long_click tag; onContainerLongClick skips
        // it.
        mTextView.setTag(R.id.long_click,Boolean.TRUE);
        showSelectView();
        return true;
    }

    /**
     * 容器视图长按
     */
    private boolean onContainerLongClick(View v) {
        showSelectView();
        return true;
    }

    /**
     * 关闭选择框
     */
    private void hideSelectView() {
        isHide = true;
        if (mOperateWindow != null) {
            mOperateWindow.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mTextView.setOnLongClickListener(v -> handleLongClick(v));
        // A long press on the container opens the same menu, placed over the TextView rather than
        // over the container.
        if (containerView != null)
            containerView.setOnLongClickListener(v -> onContainerLongClick(v));

    }

    /**
     * 显示菜单/选择文本
     */
    private void showSelectView() {
        // Dismissing first lets a repeated long press move the single window instead of stacking a
        // new one.
        hideSelectView();
        isHide = false;
        if (mOperateWindow == null) {
            mOperateWindow = new OperateWindow(mContext);
        }
        mOperateWindow.show();
    }

    /**
     * Clears the window so the next long press, with the listeners still attached, builds a new
     * one.
     */
    public void destroy() {
        OperatePopMenuManager.this.hide();
        mOperateWindow = null;
    }

    public void hide() {
        hideSelectView();
    }

    public boolean isShowing() {
        return mOperateWindow != null && mOperateWindow.isShowing();
    }

    private class OperateWindow {
        private int mWidth;
        private int mHeight;
        private int[] mTempCoors = new int[2];
        private PopupWindow mWindow;

        public OperateWindow(Context context) {
            // The shared layout is forced horizontal, and its unconstrained measured size supplies
            // mWidth and mHeight for placement.
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.selectable_text_provider_windows, null);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = contentView.getMeasuredWidth();
            mHeight = contentView.getMeasuredHeight();
            mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mWindow.setClippingEnabled(false);
            mWindow.setOutsideTouchable(true);
            View mTvCopy = contentView.findViewById(R.id.tv_copy);
            View mTvDel = contentView.findViewById(R.id.tv_delete);
            View mTvCancel = contentView.findViewById(R.id.tv_select_cancel);
            mTvDel.setVisibility(isShowDelOption ? View.VISIBLE : View.GONE);
            // Copy and cancel are always visible. Delete gets a listener even when hidden, but a
            // GONE view receives no taps.
            mTvCopy.setOnClickListener(v -> onCopyClick(v));
            mTvDel.setOnClickListener(v -> onDeleteClick(v));
            mTvCancel.setOnClickListener(v -> onCancelClick(v));
        }

        private void onCopyClick(View view) {
            ClipboardManager clipboard = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label and content are both the TextView's current text.
            clipboard.setPrimaryClip(ClipData.newPlainText(mTextView.getText(), mTextView.getText()));
            if (mSelectListener != null) {
                mSelectListener.onClickedMenu(OnSelectListener.OPTION_COPY);
            }
            OperatePopMenuManager.this.hide();

        }

        private void onDeleteClick(View view) {
            if (mSelectListener != null) {
                mSelectListener.onClickedMenu(OnSelectListener.OPTION_DELETE);
            }
            OperatePopMenuManager.this.hide();

        }

        private void onCancelClick(View view) {
            OperatePopMenuManager.this.hide();
            if (mSelectListener != null) {
                mSelectListener.onClickedMenu(OnSelectListener.OPTION_CANCEL);
            }

        }

        public void dismiss() {
            mWindow.dismiss();
        }

        public boolean isShowing() {
            return mWindow.isShowing();
        }

        public void show() {
            // Centers the menu on the TextView, then shifts it 10dp right. Example: left 100px,
            // width 400px and a 200px-wide menu give x = 100 + 200 - 100 + 10dp, which is 200px
            // plus 10dp. Top 300px, height 100px and a 50px-high menu give y = 300 + 50 - 25 =
            // 325px.
            mTextView.getLocationInWindow(mTempCoors);
            int x = 0;
            int y = 0;
            attachViewWidth = mTextView.getWidth() == 0 ? mTextView.getMeasuredWidth() : mTextView.getWidth();
            attachViewHeight = mTextView.getHeight() == 0 ? mTextView.getMeasuredHeight() : mTextView.getHeight();
            x = mTempCoors[0] + attachViewWidth / 2 - mWidth / 2 + PixelUtils.dp2px(10);
            y = mTempCoors[1] + attachViewHeight / 2 - mHeight / 2;
            // A negative left or top edge moves the menu to 10dp from that edge. Overflow on the
            // right or bottom pulls it back, leaving a 10dp or 20dp margin.
            if (x <= 0) {
                x = PixelUtils.dp2px(10);
            }
            if (y < 0) {
                y = PixelUtils.dp2px(10);
            }
            if (x + mWidth > ScreenUtils.getScreenWidth(mContext)) {
                x = ScreenUtils.getScreenWidth(mContext) - mWidth - PixelUtils.dp2px(10);
            }

            if (y + mHeight > ScreenUtils.getScreenHeight(mContext)) {
                y = ScreenUtils.getScreenHeight(mContext) - mHeight - PixelUtils.dp2px(20);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWindow.setElevation(8);
            }
            mWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Only the TextView is required; without setShowDelOption the menu shows just copy and cancel.
     */
    public static class Builder {
        public Builder(TextView textView) {
            this.mTextView = textView;
        }

        private OnSelectListener onSelectListener;
        private TextView mTextView;
        private boolean showDelOption;
        private View containerView;

        public OperatePopMenuManager build() {
            return new OperatePopMenuManager(this);
        }

        public Builder setContainerView(View containerView) {
            this.containerView = containerView;
            return this;
        }

        public Builder setOnSelectListener(OnSelectListener onSelectListener) {
            this.onSelectListener = onSelectListener;
            return this;
        }

        public Builder setShowDelOption(boolean showDelOption) {
            this.showDelOption = showDelOption;
            return this;
        }
    }


    /**
     * Size of the TextView as recorded by OperateWindow.show, which falls back to the measured
     * size before layout.
     */
    private int attachViewWidth;
    private int attachViewHeight;
}
