/*
 * Draws the 27 index letters in equal cells down the view and maps touches back to them. The
 * choose field holds the highlighted index and is shared by onDraw, which colours and bolds that
 * letter, and onTouchEvent, which updates it and redraws. Because a letter is reported only when
 * its index differs from choose, sliding within one cell reports it once. Lifting or cancelling
 * resets choose to -1, so the next touch on the same letter reports it again.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * Side index of the letters A to Z and "#". Touching or sliding over it reports each letter
 * reached to the listener once, shows that letter in the given TextView while the finger is
 * down, and hides the TextView again on release.
 */
public class EnLetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView letterDialog;
    /**
     * -1 means no letter is highlighted, and no letter matches it.
     */
    private int choose = -1;

    public EnLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(PixelUtils.sp2px(11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView letterDialog) {
        this.letterDialog = letterDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Each letter gets an equal share of the height inside the padding; for example, 540px
        // gives 20px per cell.
        float cellHeight = (float) height / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Subtracting half of ascent plus descent puts the glyphs' vertical middle on the cell
            // centre. For example, with cell 20, top padding 0, ascent -10 and descent 3, letter 0
            // gets baseline 10 + 3.5 = 13.5.
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, with height 540, top padding 0 and y 100, the index is (int)(100 / 540 *
        // 27) = 5, which is "F". The cast truncates toward zero, so a touch up to one cell above
        // the top still maps to 0.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (letterDialog != null) {
                    letterDialog.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
            default:
                // An index beyond the last letter, or a negative one, is ignored.
                if (index >= 0 && index < LETTERS.length && index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (letterDialog != null) {
                        letterDialog.setText(LETTERS[index]);
                        letterDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed, including the down, so the moves that follow also reach this
        // view.
        return true;
    }
}
