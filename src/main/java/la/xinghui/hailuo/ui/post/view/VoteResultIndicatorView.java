/*
 * Draws a horizontal split bar for a two-option vote: a left bar and a right bar whose facing
 * edges are slanted. Each bar is filled with its own vertical gradient and labeled with its
 * percentage. setLeftProgress sets both shares so they sum to 100, refreshes the text bounds and
 * invalidates. onMeasure caches the view size, and onDraw recomputes the bar widths from these
 * values on every draw.
 */
package la.xinghui.hailuo.ui.post.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class VoteResultIndicatorView extends View {
    private int leftProgress;
    private int rightProgress;
    /**
     * These widths include half the slant and are set only by computeBarWidths.
     */
    private int leftBarWidth;
    private int rightBarWidth;

    private Paint barPaint;

    private Paint textPaint;
    private Paint percentPaint;

    private int leftColorStart = Color.parseColor("#FC5F5F");
    private int leftColorEnd = Color.parseColor("#FA4646");


    private int rightColorStart = Color.parseColor("#0A96FA");
    private int rightColorEnd = Color.parseColor("#0777F7");

    private String leftText;
    private String rightText;
    private Rect leftTextBounds;
    private Rect rightTextBounds;
    private Rect percentBounds;

    private int barGap = PixelUtils.dp2px(5);
    private int minBarWidth;
    private int textPadding;

    private int barSlant = PixelUtils.dp2px(20);

    private Path barPath = new Path();
    private int viewWidth;
    private int viewHeight;


    public VoteResultIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteResultIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts at an even split so the view can draw before any data is set.
        leftProgress = 50;
        rightProgress = 50;
        barPaint = new Paint();
        barPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_56pt));
        barPaint.setAntiAlias(true);
        barPaint.setPathEffect(new CornerPathEffect(PixelUtils.dp2px(5)));

        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_52pt));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        percentPaint = new Paint();
        percentPaint.setColor(Color.WHITE);
        percentPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_28pt));
        percentPaint.setAntiAlias(true);

        leftTextBounds = new Rect();
        rightTextBounds = new Rect();
        percentBounds = new Rect();
        // The "%" bounds never change, so they are measured once here.
        percentPaint.getTextBounds("%", 0, 1, percentBounds);
        minBarWidth = PixelUtils.dp2px(25);
        textPadding = PixelUtils.dp2px(15);
        updateTextBounds();
    }

    /**
     * The smaller share gets its proportion of viewWidth minus barGap, raised to at least room for
     * its number, the percent sign, a 3dp gap and padding, and the larger share takes the rest.
     * E.g. viewWidth 400, barGap 10 and left 30 give left round(390*0.3)=117 and right 273 before
     * the slant is added.
     */
    private void computeBarWidths() {
        // At 100% the other side keeps minBarWidth, so a sliver of it stays visible.
        if (leftProgress >= 100) {
            rightBarWidth = minBarWidth;
            leftBarWidth = viewWidth - barGap - rightBarWidth;
        } else if (rightProgress >= 100) {
            leftBarWidth = minBarWidth;
            rightBarWidth = viewWidth - barGap - leftBarWidth;
        } else {
            int minLeftWidth = leftTextBounds.width() + percentBounds.width() + PixelUtils.dp2px(3) + textPadding * 2;
            int minRightWidth = leftTextBounds.width() + percentBounds.width() + PixelUtils.dp2px(3) + textPadding * 2;

            // A 50/50 tie takes the else branch, which sizes the right bar first.
            if (leftProgress < rightProgress) {
                leftBarWidth = Math.round((viewWidth - barGap) * leftProgress * 1.0f / 100);
                if (leftBarWidth < minLeftWidth) {
                    leftBarWidth = minLeftWidth;
                }
                rightBarWidth = viewWidth - barGap - leftBarWidth;
            } else {
                rightBarWidth = Math.round((viewWidth - barGap) * rightProgress * 1.0f / 100);
                if (rightBarWidth < minRightWidth) {
                    rightBarWidth = minRightWidth;
                }
                leftBarWidth = viewWidth - barGap - rightBarWidth;
            }
        }
        // Adding half the slant to each bar makes the facing edges parallel, with a barGap-wide
        // gap at top and bottom. With slant 40 the widths become 137 and 293, so the left edge
        // runs from 137 to 97 and the right edge from 147 to 107.
        leftBarWidth += barSlant / 2;
        rightBarWidth += barSlant / 2;
    }

    private void updateTextBounds() {
        leftText = String.valueOf(leftProgress);
        rightText = String.valueOf(rightProgress);
        textPaint.getTextBounds(leftText, 0, leftText.length(), leftTextBounds);
        textPaint.getTextBounds(rightText, 0, rightText.length(), rightTextBounds);

    }

    private int getBaseY() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centers the text's top-to-bottom box vertically: with height 60, top -40 and bottom 10,
        // the baseline is 30+20-5=45.
        return (int) (viewHeight / 2 - fm.top / 2 - fm.bottom / 2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        computeBarWidths();
        // Both bars share this path, so it is cleared before each one.
        barPath.reset();
        barPath.moveTo(0, 0);
        barPath.lineTo(leftBarWidth, 0);
        barPath.lineTo(leftBarWidth - barSlant, viewHeight);
        barPath.lineTo(0, viewHeight);
        barPath.lineTo(0, 0);
        barPath.close();
        // The paint is shared too, so its shader is swapped right before each drawPath.
        barPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, leftColorStart, leftColorEnd, Shader.TileMode.MIRROR));
        canvas.drawPath(barPath, barPaint);

        barPath.reset();
        barPath.moveTo(viewWidth - (rightBarWidth - barSlant), 0);
        barPath.lineTo(viewWidth, 0);
        barPath.lineTo(viewWidth, viewHeight);
        barPath.lineTo(viewWidth - rightBarWidth, viewHeight);
        barPath.lineTo(viewWidth - (rightBarWidth - barSlant), 0);
        barPath.close();
        barPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, rightColorStart, rightColorEnd, Shader.TileMode.MIRROR));
        canvas.drawPath(barPath, barPaint);

        int y = getBaseY();
        int gap = PixelUtils.dp2px(3);

        // A 0% side gets no label. The left label starts at textPadding, with "%" after the
        // number.
        if (leftProgress > 0) {
            canvas.drawText(leftText, textPadding, y, textPaint);
            canvas.drawText("%", textPadding + leftTextBounds.width() + gap, y, percentPaint);
        }

        if (rightProgress > 0) {

            // The right label is right-aligned: "%" ends at viewWidth minus textPadding, and the
            // number sits a 3dp gap before it.
            canvas.drawText("%", viewWidth - textPadding - percentBounds.width(), y, percentPaint);
            canvas.drawText(rightText, viewWidth - textPadding - percentBounds.width() - rightTextBounds.width() - gap, y, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw relies on these cached sizes, which are 0 before the first measure.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setLeftProgress(int progress) {
        this.leftProgress = progress;
        // There is no clamping: 120 gives a right share of -20, which takes the full-left branch
        // and hides the right label.
        this.rightProgress = 100 - progress;
        updateTextBounds();
        invalidate();
    }
}
