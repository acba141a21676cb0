/*
 * Formats typed digits into groups of 3, 4 and 4 separated by a configurable separator, which
 * defaults to a space. The text is capped at 11 digits. A clear icon on the right appears only
 * while the field is focused, enabled and non-empty, and tapping it empties the field.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import la.xinghui.hailuo.R;

/**
 * 手机号码输入框
 * <p/>
 * 调用方法：getTextString()
 */
public class PhoneEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private boolean hasFocus;
    private Drawable clearDrawable;

    /**
     * Holds the text length after the last formatting pass. A shorter text means a deletion, which
     * is left unformatted.
     */
    private int lastLength = 0;
    private TextWatcher textWatcher;
    private String separator = " ";
    private int selectionStart;
    private int selectionEnd;

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhoneEditText);
        String split = a.getString(R.styleable.PhoneEditText_split);
        if (split != null && split.length() > 0) {
            separator = split;
        }
        a.recycle();

        setupView();
    }

    private void setupView() {
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                selectionStart = getSelectionStart();
                selectionEnd = getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text only while focused. onFocusChange handles
                // gaining and losing focus.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable e) {
                if (e.length() < lastLength) {
                    lastLength = e.length();
                }else {
                    // The watcher is detached while it edits e, so its own insertions and
                    // deletions do not call afterTextChanged again. It is re-attached after
                    // formatting.
                    removeTextChangedListener(textWatcher);
                    String s = getText().toString().trim();
                    if (s.contains(separator)) {
                        String[] arr = s.split(separator);
                        //去掉空格
                        for (int i = 0; i < arr.length - 1; i++) {
                            int start = 0;
                            for (int j = 0; j <= i; j++) {
                                start += arr[j].length();
                            }
                            e.delete(start, start + separator.length());
                        }
                    }

                    // With a one-character separator, "13812345678" becomes "138 12345678" and
                    // then "138 1234 5678". Anything beyond 13 characters is cut off.
                    if (e.length() > 3) {
                        e.insert(3, separator);
                    }
                    if (e.length() > 3 + separator.length() + 4) {
                        e.insert(3 + separator.length() + 4, separator);
                    }
                    if (e.length() > 11 + separator.length() * 2) {
                        e.delete(11 + separator.length() * 2, getText().length());
                    }
                    lastLength = e.length();
                    addTextChangedListener(textWatcher);
                }
            }
        };
        addTextChangedListener(textWatcher);

        // An XML-supplied right drawable is used as the clear icon if present. Otherwise the
        // built-in one is used, with bounds set to its intrinsic size because setCompoundDrawables
        // needs bounds.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ic_clear_black_18dp);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
    }

    public String getTextString() {
        return getText().toString().replace(separator, "");
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The tap counts when its x falls between the start of the right drawable area,
                // padding included, and the right padding. The event still goes to super, so
                // normal cursor handling continues.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        // A disabled field never shows the icon. The other three drawables are kept as they are.
        Drawable right = visible && isEnabled() ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
