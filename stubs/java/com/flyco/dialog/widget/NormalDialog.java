// Stand-in for the Flyco Dialog library (com.flyco.dialog), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A message dialog: title, content and one to three buttons. With one button only the middle one
 * shows; with two, the left and the right; with three, all (left, middle, right). Texts, sizes,
 * colours and click listeners are given in that order: one value for one button, left then right
 * for two, left, right, middle for three. A button without a listener dismisses the dialog.
 */
public class NormalDialog extends BaseDialog<NormalDialog> {
    /** The column holding title, content and buttons. */
    protected LinearLayout mLlContainer;
    protected TextView mTvTitle;
    protected View mVLineTitle;
    protected TextView mTvContent;
    protected View mVLineHorizontal;
    protected LinearLayout mLlBtns;
    protected TextView mTvBtnLeft;
    protected View mVLineVertical;
    protected TextView mTvBtnMiddle;
    protected View mVLineVertical2;
    protected TextView mTvBtnRight;

    protected String mTitle = "";
    protected float mTitleTextSize = 22;
    protected int mTitleTextColor = Color.parseColor("#61AEDC");
    protected int mTitleLineColor = Color.parseColor("#61AEDC");
    protected boolean mIsTitleShow = true;
    protected String mContent = "";
    protected float mContentTextSize = 17;
    protected int mContentTextColor = Color.parseColor("#383838");
    protected int mContentGravity = Gravity.CENTER_VERTICAL;
    protected int mBgColor = Color.parseColor("#ffffff");
    protected float mCornerRadius = 3;
    protected int mDividerColor = Color.parseColor("#DCDCDC");
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    protected int mBtnNum = 2;
    protected String mBtnLeftText = "取消";
    protected String mBtnMiddleText = "继续";
    protected String mBtnRightText = "确定";
    protected float mBtnLeftTextSize = 15;
    protected float mBtnMiddleTextSize = 15;
    protected float mBtnRightTextSize = 15;
    protected int mBtnLeftTextColor = Color.parseColor("#8a000000");
    protected int mBtnMiddleTextColor = Color.parseColor("#8a000000");
    protected int mBtnRightTextColor = Color.parseColor("#8a000000");
    protected OnBtnClickL mOnBtnClickL;
    protected OnBtnClickL mOnBtnMiddleClickL;
    protected OnBtnClickL mOnBtnRightClickL;

    public NormalDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        mLlContainer = ll;

        mTvTitle = new TextView(mContext);
        mTvTitle.setPadding(dp2px(20), dp2px(15), dp2px(20), dp2px(10));
        ll.addView(mTvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mVLineTitle = new View(mContext);
        ll.addView(mVLineTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1)));

        mTvContent = new TextView(mContext);
        mTvContent.setPadding(dp2px(20), dp2px(10), dp2px(20), dp2px(10));
        ll.addView(mTvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mVLineHorizontal = new View(mContext);
        ll.addView(mVLineHorizontal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        mLlBtns = new LinearLayout(mContext);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        mTvBtnLeft = button();
        mLlBtns.addView(mTvBtnLeft);
        mVLineVertical = line();
        mLlBtns.addView(mVLineVertical);
        mTvBtnMiddle = button();
        mLlBtns.addView(mTvBtnMiddle);
        mVLineVertical2 = line();
        mLlBtns.addView(mVLineVertical2);
        mTvBtnRight = button();
        mLlBtns.addView(mTvBtnRight);
        ll.addView(mLlBtns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return ll;
    }

    private TextView button() {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, dp2px(45), 1));
        return tv;
    }

    private View line() {
        View v = new View(mContext);
        v.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void setUiBeforShow() {
        float radius = dp2px(mCornerRadius);
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));

        mTvTitle.setText(mTitle);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mVLineTitle.setBackgroundColor(mTitleLineColor);
        mVLineTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);

        mTvContent.setText(mContent);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setGravity(mContentGravity);

        mVLineHorizontal.setBackgroundColor(mDividerColor);
        mVLineVertical.setBackgroundColor(mDividerColor);
        mVLineVertical2.setBackgroundColor(mDividerColor);

        mTvBtnLeft.setVisibility(mBtnNum == 1 ? View.GONE : View.VISIBLE);
        mVLineVertical.setVisibility(mBtnNum == 3 ? View.VISIBLE : View.GONE);
        mTvBtnMiddle.setVisibility(mBtnNum == 2 ? View.GONE : View.VISIBLE);
        mVLineVertical2.setVisibility(mBtnNum == 1 ? View.GONE : View.VISIBLE);
        mTvBtnRight.setVisibility(mBtnNum == 1 ? View.GONE : View.VISIBLE);

        styleButton(mTvBtnLeft, mBtnLeftText, mBtnLeftTextSize, mBtnLeftTextColor);
        styleButton(mTvBtnMiddle, mBtnMiddleText, mBtnMiddleTextSize, mBtnMiddleTextColor);
        styleButton(mTvBtnRight, mBtnRightText, mBtnRightTextSize, mBtnRightTextColor);
        if (mBtnNum == 1) {
            mTvBtnMiddle.setBackgroundDrawable(btnSelector(radius, true, true));
        } else {
            mTvBtnLeft.setBackgroundDrawable(btnSelector(radius, true, false));
            mTvBtnRight.setBackgroundDrawable(btnSelector(radius, false, true));
            mTvBtnMiddle.setBackgroundDrawable(btnSelector(0, false, false));
        }

        mTvBtnLeft.setOnClickListener(v -> click(mOnBtnClickL));
        mTvBtnRight.setOnClickListener(v -> click(mOnBtnRightClickL));
        mTvBtnMiddle.setOnClickListener(v -> click(mBtnNum == 1 ? mOnBtnClickL : mOnBtnMiddleClickL));
    }

    private void styleButton(TextView tv, String text, float size, int color) {
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setTextColor(color);
    }

    private StateListDrawable btnSelector(float radius, boolean left, boolean right) {
        float l = left ? radius : 0;
        float r = right ? radius : 0;
        float[] radii = {0, 0, 0, 0, r, r, l, l};
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, CornerUtils.cornerDrawable(mBtnPressColor, radii));
        drawable.addState(new int[]{}, CornerUtils.cornerDrawable(mBgColor, radii));
        return drawable;
    }

    private void click(OnBtnClickL l) {
        if (l != null) {
            l.onBtnClick();
        } else {
            dismiss();
        }
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        mTitleTextSize = titleTextSize;
        return this;
    }

    public NormalDialog titleTextColor(int titleTextColor) {
        mTitleTextColor = titleTextColor;
        return this;
    }

    public NormalDialog titleLineColor(int titleLineColor) {
        mTitleLineColor = titleLineColor;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog contentTextSize(float contentTextSize) {
        mContentTextSize = contentTextSize;
        return this;
    }

    public NormalDialog contentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        return this;
    }

    public NormalDialog bgColor(int bgColor) {
        mBgColor = bgColor;
        return this;
    }

    /** Corner radius in dp. */
    public NormalDialog cornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog dividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        return this;
    }

    public NormalDialog btnPressColor(int btnPressColor) {
        mBtnPressColor = btnPressColor;
        return this;
    }

    /** Number of buttons, 1 to 3. */
    public NormalDialog btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [1,3]!");
        }
        mBtnNum = btnNum;
        return this;
    }

    /**
     * Argument counts outside 1 to 3 are silently ignored in this stub and the earlier texts stay,
     * unlike the Flyco library, which throws an IllegalStateException for such a count;
     * btnTextSize and btnTextColor below skip the same check.
     */
    public NormalDialog btnText(String... btnTexts) {
        if (btnTexts.length == 1) {
            mBtnMiddleText = btnTexts[0];
        } else if (btnTexts.length == 2) {
            mBtnLeftText = btnTexts[0];
            mBtnRightText = btnTexts[1];
        } else if (btnTexts.length == 3) {
            mBtnLeftText = btnTexts[0];
            mBtnRightText = btnTexts[1];
            mBtnMiddleText = btnTexts[2];
        }
        return this;
    }

    public NormalDialog btnTextSize(float... btnTextSizes) {
        if (btnTextSizes.length == 1) {
            mBtnMiddleTextSize = btnTextSizes[0];
        } else if (btnTextSizes.length == 2) {
            mBtnLeftTextSize = btnTextSizes[0];
            mBtnRightTextSize = btnTextSizes[1];
        } else if (btnTextSizes.length == 3) {
            mBtnLeftTextSize = btnTextSizes[0];
            mBtnRightTextSize = btnTextSizes[1];
            mBtnMiddleTextSize = btnTextSizes[2];
        }
        return this;
    }

    public NormalDialog btnTextColor(int... btnTextColors) {
        if (btnTextColors.length == 1) {
            mBtnMiddleTextColor = btnTextColors[0];
        } else if (btnTextColors.length == 2) {
            mBtnLeftTextColor = btnTextColors[0];
            mBtnRightTextColor = btnTextColors[1];
        } else if (btnTextColors.length == 3) {
            mBtnLeftTextColor = btnTextColors[0];
            mBtnRightTextColor = btnTextColors[1];
            mBtnMiddleTextColor = btnTextColors[2];
        }
        return this;
    }

    /**
     * An empty call or more than three listeners change nothing in this stub, whereas the Flyco
     * library rejects a count outside 1 to 3 with an IllegalStateException.
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        if (onBtnClickLs.length == 1) {
            mOnBtnClickL = onBtnClickLs[0];
        } else if (onBtnClickLs.length == 2) {
            mOnBtnClickL = onBtnClickLs[0];
            mOnBtnRightClickL = onBtnClickLs[1];
        } else if (onBtnClickLs.length == 3) {
            mOnBtnClickL = onBtnClickLs[0];
            mOnBtnRightClickL = onBtnClickLs[1];
            mOnBtnMiddleClickL = onBtnClickLs[2];
        }
    }
}
