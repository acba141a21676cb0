/*
 * Attaches a long-press menu to a chat item view and reports which option the user taps. A long
 * press calls showSelectView, which builds one OperateWindow on first use and reuses it after
 * that. The option flags from the Builder are therefore fixed for the life of that window. Each
 * option handler passes an OPTION_ code to the OnSelectListener and closes the menu through hide.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

/**
 * 1. 复制文本
 * 2. 删除信息
 * 3. 取消菜单
 * 4. 引用信息
 * 主要是显示一个菜单
 */

public class ChatPopMenuManager {
    private int attachViewHeight;
    private int attachViewWidth;
    private View itemView;
    private boolean isHide = true;
    private TextView copyTextView;
    private Context mContext;
    private OnSelectListener mSelectListener;
    private boolean isShowDelOption;
    private boolean isShowReplyOption;
    private boolean isLive;
    private CharSequence copyContent;

    private OperateWindow mOperateWindow;

    /**
     * The long-click listener is registered at once and replaces any listener already on itemView.
     * itemView must be non-null, because the context is read from it.
     */
    public ChatPopMenuManager(Builder builder) {
        itemView = builder.itemView;
        copyTextView = builder.mTextView;
        mContext = itemView.getContext();
        mSelectListener = builder.onSelectListener;
        isShowDelOption = builder.showDelOption;
        isShowReplyOption = builder.showReplyOption;
        isLive = builder.isLive;
        copyContent = builder.copyContent;
        init();
    }

    /**
     * 先选择视图长按
     */
    private boolean handleLongClick(View v) {
        // Marks the copy TextView with the long_click tag when there is one, then shows the menu.
        // Returning true consumes the long press, so no click follows it.
        if (copyTextView != null)
            copyTextView.setTag(R.id.long_click, Boolean.TRUE);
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
        itemView.setOnLongClickListener(v -> handleLongClick(v));

    }

    /**
     * 显示菜单/选择文本
     */
    private void showSelectView() {
        // Dismissing first means a second long press while the menu is open moves the single
        // window instead of stacking a new one.
        hideSelectView();
        isHide = false;
        if (mOperateWindow == null) {
            mOperateWindow = new OperateWindow(mContext);
        }
        mOperateWindow.show();
    }

    /**
     * The long-click listener stays registered after destroy, so a later long press builds a fresh
     * OperateWindow.
     */
    public void destroy() {
        hide();
        mOperateWindow = null;
    }

    public void hide() {
        hideSelectView();
    }

    public boolean isShowing() {
        return mOperateWindow != null && mOperateWindow.isShowing();
    }

    /**
     * Wraps the PopupWindow that holds the vertical option list. mHeight is an estimated menu
     * height used only for placement, since the window itself wraps its content.
     */
    private class OperateWindow {
        private int mWidth;
        private int mHeight;
        private int[] mTempCoors = new int[2];
        private PopupWindow mWindow;

        public OperateWindow(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.selectable_text_provider_windows, null);
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Width is a fixed 90dp. Height starts at 40dp for the cancel row and gains 40dp per
            // visible option, so delete, reply and copy together give 160dp.
            mWidth = PixelUtils.dp2px(90);
            mHeight = PixelUtils.dp2px(40);
            mWindow = new PopupWindow(contentView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mWindow.setClippingEnabled(false);
            mWindow.setOutsideTouchable(false);
            View mTvCopy = contentView.findViewById(R.id.tv_copy);
            View mTvDel = contentView.findViewById(R.id.tv_delete);
            View mTvCancel = contentView.findViewById(R.id.tv_select_cancel);
            View mTvReply = contentView.findViewById(R.id.tv_reply);

            mTvDel.setVisibility(isShowDelOption ? View.VISIBLE : View.GONE);
            if (isShowDelOption) {
                mTvDel.setVisibility(View.VISIBLE);
                mHeight += PixelUtils.dp2px(40);
                mTvDel.setOnClickListener(v -> onDeleteClick(v));
            } else {
                mTvDel.setVisibility(View.GONE);
            }
            if (isShowReplyOption) {
                mTvReply.setVisibility(View.VISIBLE);
                mHeight += PixelUtils.dp2px(40);
                mTvReply.setOnClickListener(v -> onReplyClick(v));
            } else {
                mTvReply.setVisibility(View.GONE);
            }
            // The copy row appears only when a copy TextView was given; setCopyContent on its own
            // does not show it.
            if (copyTextView == null) {
                mTvCopy.setVisibility(View.GONE);
            } else {
                mHeight += PixelUtils.dp2px(40);
                mTvCopy.setVisibility(View.VISIBLE);
                mTvCopy.setOnClickListener(v -> onCopyClick(v));
            }
            mTvCancel.setOnClickListener(v -> onCancelClick(v));
        }

        private void onDeleteClick(View view) {
            if (mSelectListener != null) {
                mSelectListener.onClickedMenu(OnSelectListener.OPTION_DELETE);
            }
            ChatPopMenuManager.this.hide();
        }

        private void onReplyClick(View view) {
            if (mSelectListener != null) {
                mSelectListener.onClickedMenu(OnSelectListener.OPTION_REPLY);
            }
            ChatPopMenuManager.this.hide();
        }

        private void onCopyClick(View view) {
            ClipboardManager clipboard = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence charSequence = null;
            // copyContent takes priority over the TextView's text, and the same text is used as
            // both the clip label and the clip content.
            if (copyContent == null) {
                charSequence = copyTextView.getText();
            } else {
                charSequence = copyContent;
            }
            if (clipboard != null)
                clipboard.setPrimaryClip(ClipData.newPlainText(charSequence, charSequence));
            if (mSelectListener != null) {
                mSelectListener.onClickedMenu(OnSelectListener.OPTION_COPY);
            }
            ChatPopMenuManager.this.hide();

        }

        /**
         * Cancel closes the menu before notifying the listener, while the other options notify
         * first and then close.
         */
        private void onCancelClick(View view) {
            ChatPopMenuManager.this.hide();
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

        /**
         * 目前是按照 itemView 作为基准来做处理
         * L: X Y 左边横向坐标和纵向坐标
         * toolMenu的宽高为mWidth和mHeight
         * attachViewWidth：菜单的宽度
         * attachViewHeight: ItemView的高度
         */
        public void show() {
            // By default the menu sits above the item's top-left corner, shifted 15dp right and
            // overlapping the item by 10dp. The checks below then flip or clamp it.
            itemView.getLocationInWindow(mTempCoors);
            int x = 0;
            int y = 0;
            attachViewWidth = mWidth;
            attachViewHeight = itemView.getHeight() == 0 ? itemView.getMeasuredHeight() : itemView.getHeight();
            x = mTempCoors[0] + PixelUtils.dp2px(15);
            y = mTempCoors[1] - mHeight + PixelUtils.dp2px(10);
            if (x <= 0) {
                x = PixelUtils.dp2px(10);
            }
            //直播模式下单独处理
            int mAnchorStartY = isLive ? ScreenUtils.getStatusHeight(mContext) + PixelUtils.dp2px(192) :
                    ScreenUtils.getStatusHeight(mContext) + PixelUtils.dp2px(48);
            // The top limit is the status height plus 48dp, or plus 192dp in live mode; a menu
            // that would start above it moves below the item. Example: item top 150dp and mHeight
            // 120dp give y = 40dp, which is above a 72dp limit, so y becomes 150dp plus the item
            // height minus 10dp.
            if (y < mAnchorStartY) {
                y = mTempCoors[1] + attachViewHeight - PixelUtils.dp2px(10);
            }
            // Within 80dp of the right edge, the menu moves to the item's left, with its right
            // side 15dp past the item's left edge.
            if (x + mWidth >= ScreenUtils.getScreenWidth(mContext) - PixelUtils.dp2px(80)) {
                x = mTempCoors[0] - mWidth + PixelUtils.dp2px(15);
            }

            // Keeps the bottom on screen by lifting the menu to 60dp above the screen height.
            if (y + mHeight > ScreenUtils.getScreenHeight(mContext)) {
                y = ScreenUtils.getScreenHeight(mContext) - mHeight - PixelUtils.dp2px(60);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWindow.setElevation(8);
            }
            mWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Only itemView is required. Options left unset stay false or null, which leaves only the
     * cancel row.
     */
    public static class Builder {
        private View itemView;
        private OnSelectListener onSelectListener;
        private TextView mTextView;
        private boolean showDelOption;
        private boolean showReplyOption;
        private boolean isLive;
        private CharSequence copyContent;

        public Builder(View itemView) {
            this.itemView = itemView;
        }

        public ChatPopMenuManager build() {
            return new ChatPopMenuManager(this);
        }

        /**
         * Replaces the copied text; it has effect only when setCopyTextView is also given.
         */
        public Builder setCopyContent(CharSequence copyContent) {
            this.copyContent = copyContent;
            return this;
        }

        public Builder setCopyTextView(TextView mTextView) {
            this.mTextView = mTextView;
            return this;
        }

        /**
         * Live mode raises the top limit, so the menu flips below the item sooner.
         */
        public Builder setLive(boolean live) {
            isLive = live;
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

        public Builder setShowReplyOption(boolean showReplyOption) {
            this.showReplyOption = showReplyOption;
            return this;
        }

    }
}
