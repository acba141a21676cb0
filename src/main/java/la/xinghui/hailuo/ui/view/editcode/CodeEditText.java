/*
 * Verification-code field that hides the normal EditText look and paints its own. The constructor
 * strips the background and cursor, limits input to CODE_LENGTH digits and blocks the selection
 * toolbar. onSelectionChanged pins the cursor to the end, and onDraw splits the content width into
 * CODE_LENGTH equal cells separated by a 10dp gap. The text watcher forwards each edit to the
 * listener, with an extra completion call whenever the text length equals CODE_LENGTH after an
 * edit.
 */
package la.xinghui.hailuo.ui.view.editcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * Field for a 6-digit verification code, drawn as six cells with one digit each and a line under
 * every cell (the line under the next cell to fill is highlighted). Only digits can be typed and
 * the cursor always stays at the end. The listener hears every change and, when the sixth digit is
 * in, onCodeComplete.
 */
public class CodeEditText extends AppCompatEditText {
    /**
     * Drives the length filter, the completion check and the number of cells drawn.
     */
    private static final int CODE_LENGTH = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalLineColor = Color.parseColor("#DDDDDD");
    private final int currentLineColor = Color.parseColor("#333333");
    private OnVerificationCodeChangedListener codeChangedListener;

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the default background, only the lines drawn in onDraw mark the cells.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Longer input, such as a pasted code, is cut to the first six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so no copy or paste toolbar appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        linePaint.setStrokeWidth(PixelUtils.dp2px(1));
        // Centred alignment makes the x passed to drawText the middle of a cell.
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeChangedListener != null) {
                    codeChangedListener.onCodeChanged(s, start, before, count);
                    // Also true when the text is set to six digits at once; deletions only reach
                    // onCodeChanged.
                    if (s.length() == CODE_LENGTH) {
                        codeChangedListener.onCodeComplete(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.codeChangedListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int length = getText() == null ? 0 : getText().length();
        // setSelection calls back here with start and end equal to the length, so this check stops
        // further recursion.
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the digits appear only as drawn below.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float gap = PixelUtils.dp2px(10);
        // Example: 360 px of content and a 30 px gap give (360 - 150) / 6 = 35 px per cell.
        float cellWidth = (width - gap * (CODE_LENGTH - 1)) / CODE_LENGTH;
        CharSequence code = getText() == null ? "" : getText();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        // ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the middle of the glyphs; subtracting it centres the digits vertically.
        float baseline = getPaddingTop() + height / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
        // Raised by the stroke width so the whole line stays inside the padded area.
        float lineY = getPaddingTop() + height - linePaint.getStrokeWidth();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = getPaddingLeft() + i * (cellWidth + gap);
            if (i < code.length()) {
                canvas.drawText(String.valueOf(code.charAt(i)), left + cellWidth / 2, baseline, textPaint);
            }
            // The cell at index length is the next one to fill; with all six filled, no line is
            // highlighted.
            linePaint.setColor(i == code.length() ? currentLineColor : normalLineColor);
            canvas.drawLine(left, lineY, left + cellWidth, lineY, linePaint);
        }
    }
}
