/*
 * An edit field that shows a clear icon at its right end only while it has focus and holds text,
 * and empties the text when a tap is released over that icon. The icon is the right compound
 * drawable from the layout, or a fallback resource. Visibility is toggled by swapping that right
 * drawable in and out, and the touch handler clears only while it is present.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the right one.
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            // default clear icon drawable
            clearIcon = getResources().getDrawable(
                    2131231142);
        }

        // setCompoundDrawables uses the drawable's own bounds, so they must be set to the
        // intrinsic size before the icon is shown.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view registers itself as its own focus listener, so a later setOnFocusChangeListener
        // call replaces this visibility logic.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Focus is checked as well, so text set programmatically on an unfocused field does not
        // reveal the icon.
        setClearIconVisible(hasFocus() && charSequence.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) { // 有删除按钮才执行

            if (event.getAction() == MotionEvent.ACTION_UP) {

                // Only the horizontal band between the right padding and the icon width is tested;
                // the tap's vertical position is ignored.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()))
                        && (event.getX() < (getWidth() - getPaddingRight()));

                if (isInnerWidth) {
                    setText("");
                }
            }
        }

        // The event still reaches the superclass, so focus and cursor handling run even when the
        // text was cleared.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightIcon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }
}
