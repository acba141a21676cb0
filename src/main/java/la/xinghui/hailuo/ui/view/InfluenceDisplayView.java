/*
 * Draws a gauge: a 210-degree arc with six labelled ticks, a progress arc, a large number, a title
 * and a subtitle. Each onDraw starts a thread that moves displayValue one step toward value and
 * posts a redraw 5 ms later. This repeats frame by frame until displayValue reaches value, so the
 * number and the progress arc count up together. setValueAndSubtitle replaces the texts,
 * re-measures them and redraws.
 */
package la.xinghui.hailuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class InfluenceDisplayView extends View {

    private Paint arcPaint;
    private Paint tickPaint;
    private Paint scalePaint;
    private Paint valuePaint;
    private Paint titlePaint;
    private Paint subtitlePaint;
    private Paint progressPaint;

    /**
     * Must parse as a decimal integer, because animateValue passes it to Integer.valueOf.
     */
    private String value = "892";
    private String title = "Ta的影响力";
    private String subtitle = "超过了82%的用户";
    /**
     * Holds the progress arc length in degrees, derived from displayValue by valueToAngle.
     */
    private int sweepAngle = 0;

    private String[] scaleLabels = {"0", "200", "400", "600", "800", "1000"};

    private Rect valueBounds = new Rect();
    private Rect titleBounds = new Rect();
    private Rect subtitleBounds = new Rect();


    float centerX, centerY;

    /**
     * Gives the degrees between ticks: 210 / (6 - 1) = 42.
     */
    int scaleStep = 210/(scaleLabels.length-1);
    /**
     * Holds the number actually drawn. It only ever rises, so a new value below it leaves the
     * gauge where it is.
     */
    private int displayValue = 0;

    public InfluenceDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public InfluenceDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Maps 0..1000 onto the 210-degree arc with integer division. For example, 892 * 210 / 1000 =
     * 187 degrees.
     */
    private int valueToAngle(int value) {
        return value * 210 / 1000;
    }

    private void initPaints(Context context) {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(getResources().getColor(R.color.app_arc_color));
        arcPaint.setStyle(Paint.Style.STROKE);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(getResources().getColor(R.color.app_arc_degree_line_color));
        tickPaint.setStrokeWidth(getResources().getDimension(R.dimen.app_font_20));

        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setTextSize(getResources().getDimension(R.dimen.app_font_24));
        scalePaint.setColor(getResources().getColor(R.color.app_tips));


        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(PixelUtils.sp2px(70));
        valuePaint.setColor(getResources().getColor(R.color.app_common_btn_normal));
        // Bounds are measured once here and again in setValueAndSubtitle. onDraw uses their
        // heights to stack the title and subtitle under the number.
        valuePaint.getTextBounds(value, 0, value.length(), valueBounds);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(PixelUtils.sp2px(18));
        titlePaint.setColor(getResources().getColor(R.color.app_common_black_color));
        titlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);

        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setTextSize(PixelUtils.sp2px(14));
        subtitlePaint.setColor(getResources().getColor(R.color.app_tips));
        subtitlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(R.color.app_common_btn_normal));
        progressPaint.setStrokeWidth(getResources().getDimension(R.dimen.app_font_10));
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Moves displayValue in steps of 10 until it passes four fifths of the target, then in steps
     * of 2 without overshooting. For a target of 892 the threshold is 713, so 0, 10, ..., 720 is
     * followed by 722, 724, ... up to 892. Once the target is reached no redraw is posted, which
     * ends the animation.
     */
    private void animateValue() {
        int i = Integer.valueOf(value);
        if (displayValue < i) {
            if (displayValue > i*4/5) {
                if (displayValue+2>i) {
                    displayValue = i;
                } else {
                    displayValue += 2;
                }
            } else {
                displayValue = Math.min(displayValue + 10, i);
            }
            sweepAngle = valueToAngle(displayValue);
            // postInvalidateDelayed may be called from the worker thread, and the next onDraw
            // starts the next step.
            postInvalidateDelayed(5);
        }
    }

    public void setValueAndSubtitle(String value, String subtitle) {
        this.value = value;
        this.subtitle = subtitle;
        valuePaint.getTextBounds(value, 0, value.length(), valueBounds);
        subtitlePaint.getTextBounds(this.subtitle, 0, this.subtitle.length(), subtitleBounds);
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Halved, w and h are the centre coordinates. w is also the base for both radii, so the
        // gauge scales with the view's width.
        w >>= 1;
        h >>= 1;
        float offset = getResources().getDimension(R.dimen.app_font_8);

        centerX = w;
        centerY = h + offset;
        float radius = w - getResources().getDimension(R.dimen.app_font_34);
        float maxDegree = 210;
        RectF arcRectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // In Android's clockwise angles, starting at 165 and sweeping 210 ends at 15 degrees,
        // which leaves a 150-degree gap centred at the bottom. The stroke width here is whatever
        // arcPaint was last given: the Paint default on the first frame and tickLineHeight after
        // that.
        canvas.drawArc(arcRectF, 165, maxDegree, false, arcPaint);

        float progressRadius = w - getResources().getDimension(R.dimen.app_font_18);
        RectF arcProgressRectF = new RectF(centerX - progressRadius, centerY - progressRadius, centerX + progressRadius, centerY + progressRadius);
        arcPaint.setStrokeWidth(getResources().getDimension(R.dimen.app_font_10));
        canvas.drawArc(arcProgressRectF, 165, maxDegree, false, arcPaint);

        canvas.drawArc(arcProgressRectF, 165, sweepAngle, false, progressPaint);


        float valueLabelLen = valuePaint.measureText(value);
        // The x position comes from the width of the final value, not the number being drawn, so
        // the counting number stays anchored while it grows.
        float valueLabelX = centerX - valueLabelLen/2;
        float valueLabelY = centerY - getResources().getDimension(R.dimen.app_font_50);
        canvas.drawText(""+displayValue, valueLabelX, valueLabelY, valuePaint);

        float titleLen = titlePaint.measureText(title);
        float titleX = centerX - titleLen/2;
        float titleY = valueLabelY + valueBounds.height()/2 + titleBounds.height()/2;
        canvas.drawText(title, titleX, titleY, titlePaint);

        float subtitleLen = subtitlePaint.measureText(subtitle);
        float subtitleX = centerX - subtitleLen/2;
        float subtitleY = titleY + titleBounds.height()/2 + subtitleBounds.height()/2 + PixelUtils.dp2px(10);
        canvas.drawText(subtitle, subtitleX, subtitleY, subtitlePaint);

        //旋转对齐第一个刻度，坐标系移动后 y轴垂直向下
        float start = 255;
        // Ticks are drawn straight above the centre, at -90 degrees. Rotating by 255 moves that
        // point to 165 degrees, the arc's start. Each 42-degree step then lands at 207, 249, 291,
        // 333 and 375 degrees, so the sixth tick sits on the arc's end.
        canvas.rotate(start, centerX, centerY);

        float tickLineHeight = getResources().getDimension(R.dimen.app_font_12);
        float marginTick = getResources().getDimension(R.dimen.app_font_2);
        float startY = centerY - radius - tickLineHeight/2;
        float endY = centerY - radius + tickLineHeight/2;
        for (int i=1; i<=scaleLabels.length; i++) {
            // save and restore wrap only the drawing, so the rotate after restore accumulates from
            // one tick to the next.
            canvas.save();
            canvas.drawLine(centerX, startY, centerX, endY, tickPaint);

            float w2 = scalePaint.measureText(scaleLabels[i - 1]);
            canvas.drawText(scaleLabels[i-1], centerX-w2/2, endY+tickLineHeight-marginTick, scalePaint);
            canvas.restore();
            canvas.rotate(scaleStep, centerX, centerY);
        }

        arcPaint.setStrokeWidth(tickLineHeight);
        // A new thread is started on every frame. Each one runs one animation step.
        new Thread(()->{
            animateValue();
        }
        ).start();
    }

}
