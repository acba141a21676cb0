/*
 * Draws a horizontally scrollable line chart of study durations, one column per record, with
 * weekday and date labels under the baseline. setRecords stores the data and picks a rounded axis
 * value yStep, onSizeChanged captures the drawable size, and every onDraw recomputes the layout,
 * rebuilds the curve path and the list of dot positions, then draws grid, curve, dots with a
 * tooltip for the selected one, labels and a brief highlight band. Drags and OverScroller flings
 * both change scrollX, which drawCurve subtracts from each x. The dot positions from the latest
 * draw drive hit-testing in selectPointAt, and the path length measured there drives the dash
 * reveal started by startDashAnimation.
 */
package la.xinghui.hailuo.ui.study.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.study.ChartRecordView;

public class StudyChartView extends View {

    // grid lines color
    private static final int GRID_COLOR = Color.parseColor("#1affffff");
    // label text color
    private static final int LABEL_COLOR = Color.parseColor("#B0BEC5");
    // date text color
    private static final int DATE_COLOR = Color.parseColor("#ffffff");

    /**
     * Collects drag samples between ACTION_DOWN and release to compute the fling velocity;
     * obtained per gesture and recycled on release.
     */
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    /**
     * Upper bound passed to computeCurrentVelocity so a fast swipe cannot produce an excessive
     * fling.
     */
    private int maxFlingVelocity;

    // bubble
    private int cornerRadius;
    private int arrowWidth;
    private int arrowHeight;

    // paint
    private Paint clearPaint;
    private Paint gridPaint;
    private Paint linePaint;
    private Paint labelPaint;
    private Paint dotPaint;
    private Paint highlightPaint;
    private Paint tooltipPaint;
    // dash path animation
    private float pathLength;
    /**
     * Reassigned on each dot draw: 5 dp for the selected dot, 4 dp otherwise; innerDotRadius stays
     * 2 dp.
     */
    private int dotRadius;
    private int innerDotRadius;

    private List<ChartRecordView> records;
    // view width and height
    private int viewportWidth;
    private int viewportHeight;
    // content width
    private int contentWidth;
    // content height
    private float plotHeight;
    // show area
    private int viewWidth;

    // padding bottom
    private int paddingBottom;

    // padding top
    private int paddingTop;

    // y axis step
    private float yStep;

    // base line y
    private float baseline;
    /**
     * Horizontal spacing between consecutive points (48 dp), also the width of the highlight band.
     */
    private int itemWidth;
    // top whitespace
    private int topOffset;
    // bottom whitespace
    private int bottomOffset;
    // box scroll distance
    private float scrollX;
    // left edge offset
    private float leftBound = 0;
    // record dot location
    private List<Point> points = new ArrayList<>();
    // scroll distance
    private float scrollDelta = 0;
    // whether to draw a smooth curve
    private boolean smoothCurve = false;

    // start X offset of the first point
    private int startOffset;
    // padding after the last point
    private int endOffset;
    // clip rect
    private RectF clipBounds;
    /**
     * Index into records and points of the dot showing the tooltip; -1 means none.
     */
    private int selectedIndex = -1;
    /**
     * True only between a tap on a dot and the run of clearHighlightTask, while the band is drawn.
     */
    private boolean highlighted = false;
    /**
     * Shared by the touch handler and computeScroll: last finger x during a drag, then the
     * scroller's previous x during a fling or scrollToIndex.
     */
    private float lastTouchX;
    Runnable clearHighlightTask = () -> clearHighlight();
    private int highlightColor = Color.parseColor("#10000000");
    private int accentColor = Color.parseColor("#F3793D");
    /**
     * Multiplies every drawn y; at 1.0 it leaves positions unchanged, and the stored points are
     * never scaled.
     */
    private float pointScale = 1.0f;
    private TimeInterpolator interpolator = new DecelerateInterpolator();

    /**
     * Reused across frames; onDraw resets it before drawCurve appends the new segments.
     */
    Path curvePath;

    public StudyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StudyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rounds a mantissa up to the next of 1.2, 1.5, 2, 3, 4, 5, 6, 8, 10; a value equal to a step
     * moves to the next one, so 2.0 returns 3, 8.5 returns 10 and anything below 1.2, zero
     * included, returns 1.2.
     */
    public static float roundToNiceStep(float rawStep) {
        if (rawStep < 1.2) {
            return 1.2f;
        }
        if (rawStep < 1.5) {
            return 1.5f;
        }
        if (rawStep < 2) {
            return 2;
        }
        if (rawStep < 3) {
            return 3;
        }
        if (rawStep < 4) {
            return 4;
        }
        if (rawStep < 5) {
            return 5;
        }
        if (rawStep < 6) {
            return 6;
        }
        if (rawStep < 8) {
            return 8;
        }
        return 10;
    }

    /**
     * Reads element 0 first, so the list must be non-empty; setRecords checks the size before
     * calling.
     */
    private float maxDuration(List<ChartRecordView> records) {
        float max = records.get(0).duration;
        for (ChartRecordView recordView : records) {
            if (recordView.duration > max) {
                max = recordView.duration;
            }
        }
        return max;
    }

    /**
     * clamp
     */
    private void clampScroll() {
        // Keeps scrollX within 0..contentWidth - viewWidth; the lower bound is applied second, so
        // content narrower than the view always ends at 0.
        if (scrollX > contentWidth - viewWidth) {
            scrollX = contentWidth - viewWidth;
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
    }


    /**
     * Hit-tests the touch x against dot positions from the latest draw with a band of 8 dp either
     * side; the first match wins, and a touch that hits no dot leaves the previous selection as it
     * was.
     */
    private void selectPointAt(MotionEvent event) {
        int pointWidth = dpToPx(8);
        float x = event.getX();
        for (int i = 0; i < points.size(); i++) {
            int pointX = points.get(i).x;
            if (x >= pointX - pointWidth && x <= pointX + pointWidth) {
                selectedIndex = i;
                highlighted = true;
                // Cancels a pending clear so the new highlight is not cut short by an earlier
                // tap's timer.
                removeCallbacks(clearHighlightTask);
                invalidate();
                break;
            }
        }
    }

    private int dpToPx(float dpValue) {
        return PixelUtils.dp2px(dpValue);
    }

    /**
     * Traces a rounded box clockwise from the top-left with a downward arrow on the bottom edge:
     * the body ends arrowHeight above size.bottom and the arrow tip touches size.bottom. i is half
     * the width not used by the arrow base, which centres the arrow; for a 100 px wide box and a
     * 16 px arrow, i is 42, the base spans 42 to 58 and the tip sits at 50.
     */
    @NonNull
    private Path buildBubblePath(RectF size) {
        Path path = new Path();

        int i = (int) (size.width() - arrowWidth) / 2;
        path.moveTo(size.left + cornerRadius + 0, size.top + 0);
        path.lineTo(size.right - cornerRadius - 0, size.top + 0);
        path.arcTo(new RectF(size.right - cornerRadius, size.top + 0, size.right - 0, cornerRadius + size.top), 270, 90);

        path.lineTo(size.right - 0, size.bottom - arrowHeight - cornerRadius - 0);
        path.arcTo(new RectF(size.right - cornerRadius, size.bottom - cornerRadius - arrowHeight, size.right - 0, size.bottom - arrowHeight - 0), 0, 90);

        path.lineTo(size.left + arrowWidth + i + 0, size.bottom - arrowHeight - 0);
        path.lineTo(size.left + i + arrowWidth / 2, size.bottom - 0 - 0);
        path.lineTo(size.left + i + 0, size.bottom - arrowHeight - 0);

        path.lineTo(size.left + Math.min(cornerRadius, i) + 0, size.bottom - arrowHeight - 0);
        path.arcTo(new RectF(size.left + 0, size.bottom - cornerRadius - arrowHeight, cornerRadius + size.left, size.bottom - arrowHeight - 0), 90, 90);

        path.lineTo(size.left + 0, size.top + cornerRadius + 0);
        path.arcTo(new RectF(size.left + 0, 0 + size.top, cornerRadius + size.left, cornerRadius + size.top), 180, 90);
        path.close();
        return path;
    }

    private void drawPoints(Canvas canvas) {
        for (int i = 0; i < records.size(); i++) {
            dotPaint.setColor(Color.parseColor("#EF6868"));
            // Dots whose x lies outside leftBound up to viewportWidth have been scrolled off and
            // are skipped.
            if (points.get(i).x >= leftBound && points.get(i).x < viewportWidth) {
                // The selected dot is inverted: a white 5 dp outer circle with an accent inner
                // circle, plus a tooltip 8 dp above it. Other dots are 4 dp accent with a white
                // centre.
                if (i == selectedIndex) {
                    dotRadius = dpToPx(5);
                    dotPaint.setColor(Color.WHITE);
                    canvas.drawCircle(points.get(i).x, points.get(i).y * pointScale, dotRadius, dotPaint);
                    dotPaint.setColor(accentColor);
                    canvas.drawCircle(points.get(i).x, points.get(i).y * pointScale, innerDotRadius, dotPaint);
                    // The tooltip arrow tip is placed 8 dp above the dot's unscaled y, showing the
                    // duration followed by a unit suffix.
                    drawTooltip(canvas, points.get(i).x, points.get(i).y - dpToPx(8), records.get(i).duration + "分钟");
                } else {
                    dotRadius = dpToPx(4);
                    dotPaint.setColor(accentColor);
                    canvas.drawCircle(points.get(i).x, points.get(i).y * pointScale, dotRadius, dotPaint);
                    dotPaint.setColor(Color.WHITE);
                    canvas.drawCircle(points.get(i).x, points.get(i).y * pointScale, innerDotRadius, dotPaint);
                }
            }
        }
    }

    /**
     * (topX, topY) is where the arrow tip lands. The bubble is the text width plus 8 dp each side
     * (1 dp more on the right) and the text height plus 6 dp above and below plus the arrow
     * height; at 1 dp = 1 px, a 40 px text at topX 200 gives a bubble from 172 to 229.
     */
    private void drawTooltip(Canvas canvas, float topX, float topY, String text) {
        Rect rect = measureTextBounds(text, tooltipPaint);
        int textWidth = rect.width();
        int textHeight = rect.height();
        int arrowMarginWidth = dpToPx(8);
        int arrowMarginHeight = dpToPx(6);
        float bubbleLeft = topX - textWidth / 2 - arrowMarginWidth;
        float bubbleRight = topX + textWidth / 2 + arrowMarginWidth + dpToPx(1);
        float bubbleTop = topY - arrowHeight - textHeight - arrowMarginHeight * 2;
        float bubbleBottom = topY;
        Path bubblePath = buildBubblePath(new RectF(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom));
        tooltipPaint.setColor(Color.WHITE);
        canvas.drawPath(bubblePath, tooltipPaint);
        tooltipPaint.setColor(Color.parseColor("#1B0023"));
        canvas.drawText(text, topX - rect.width() / 2, topY - arrowHeight - arrowMarginHeight / 2 - textHeight / 2, tooltipPaint);
    }

    /**
     * Recomputes layout for each draw from records and the size captured in onSizeChanged.
     * contentWidth is the full scrollable width, itemWidth per record plus endOffset, so 10
     * records give 485 dp; baseline sits topOffset (50 dp) plus the bottom padding above the
     * viewport bottom, leaving room for the labels below it.
     */
    private void getArea() {
        if (records != null) {
            contentWidth = (int) (leftBound + itemWidth * records.size() + endOffset);
            viewWidth = viewportWidth;
            baseline = viewportHeight - topOffset - paddingBottom;
            clipBounds = new RectF(leftBound, paddingTop, viewportWidth, viewportHeight - paddingBottom);
        }
    }

    private void drawGrid(Canvas canvas) {
        gridPaint.setColor(GRID_COLOR);
        // Half of plotHeight, so lines fall at durations yStep/2, yStep and 3·yStep/2 above the
        // baseline.
        float gridSpacing = plotHeight / 2;
        for (int i = 1; i <= 3; i++) {
            float gridLine = baseline - i * gridSpacing;
            // Stops once a line would rise above bottomOffset/2, 15 dp from the top, on short
            // views.
            if (gridLine < bottomOffset / 2) {
                break;
            }
            canvas.drawLine(leftBound, gridLine, viewportWidth, gridLine, gridPaint);
        }
    }


    private void drawHighlight(Canvas canvas) {
        // Fills a column one itemWidth wide centred on the selected dot, from the baseline up to
        // 15 dp from the top; needs selectedIndex to index into points, which holds this frame's
        // dots.
        canvas.drawRect(points.get(selectedIndex).x - itemWidth / 2, baseline, points.get(selectedIndex).x + itemWidth / 2, bottomOffset / 2, highlightPaint);
        // Schedules the clear 200 ms later, so the band only flashes after a tap.
        postDelayed(clearHighlightTask, 200);
    }

    /**
     * Maps record i to x = leftBound + startOffset + i·itemWidth − scrollX and y = baseline −
     * duration·plotHeight/yStep, so a duration equal to yStep sits plotHeight above the baseline;
     * with yStep 60 and plotHeight 200 px, a 30-unit duration is drawn 100 px up.
     */
    private void drawCurve(Canvas canvas) {
        float startX = leftBound + startOffset;
        for (int i = 0; i < records.size(); i++) {
            float x = i * itemWidth - scrollX;
            float y = records.get(i).duration * plotHeight / yStep;
            if (i == 0) {
                curvePath.moveTo(startX + x, (baseline - y) * pointScale);
            } else if (!smoothCurve) {
                curvePath.lineTo(startX + x, (baseline - y) * pointScale);
            } else {
                float prevY = records.get(i - 1).duration * plotHeight / yStep;
                // Smooth mode puts both control points half an item to the left, one at the
                // previous height and one at the current height, giving an S-shaped step between
                // neighbours.
                curvePath.cubicTo(startX + x - itemWidth / 2, (baseline - prevY) * pointScale, startX + x - itemWidth / 2, (baseline - y) * pointScale, startX + x, (baseline - y) * pointScale);
            }
            // Stored without pointScale; drawPoints, drawLabels, drawHighlight and selectPointAt
            // all read these positions, indexed like records.
            points.add(new Point((int) (startX + x), (int) (baseline - y)));
        }
        // Measured every frame because scrolling moves the path; applyDashPhase uses the latest
        // value.
        pathLength = new PathMeasure(curvePath, false).getLength();
        Shader lineGradient = new LinearGradient(viewportWidth - endOffset, baseline, 0, 0, Color.parseColor("#FAD961"), Color.parseColor("#F76B1C"), Shader.TileMode.CLAMP);
        linePaint.setShader(lineGradient);
        canvas.drawPath(curvePath, linePaint);
    }

    private void drawLabels(Canvas canvas) {
        // A single fixed glyph is measured once and its height serves as the line height for both
        // label rows.
        int textHeight = measureTextBounds("六", labelPaint).height();
        int weekMarginHeight = dpToPx(8);
        int dateMarginHeight = dpToPx(5);
        for (int i = 0; i < records.size(); i++) {
            String date = records.get(i).date;
            String week = records.get(i).week;
            // A label still draws while its dot is no more than half the date's width left of
            // leftBound, so labels partly cut at the left edge still show.
            if (points.get(i).x >= leftBound - labelPaint.measureText(date) / 2 && points.get(i).x < viewportWidth) {
                // Despite its name this is a y position: the weekday row's baseline, 8 dp plus one
                // text height below the chart baseline; the date row sits 5 dp plus another text
                // height lower.
                float dateColor = baseline + textHeight + weekMarginHeight;
                labelPaint.setColor(LABEL_COLOR);
                canvas.drawText(week, points.get(i).x - labelPaint.measureText(week) / 2, dateColor, labelPaint);
                labelPaint.setColor(DATE_COLOR);
                canvas.drawText(date, points.get(i).x - labelPaint.measureText(date) / 2, dateColor + dateMarginHeight + textHeight, labelPaint);
            }
        }
    }

    /**
     * Turns the largest duration into a rounded axis value: split into mantissa and power of ten,
     * round the mantissa with roundToNiceStep, scale back. A max of 47 gives exponent 1, mantissa
     * 4.7, step 5 and yStep 50; a max of 8 gives yStep 10; a max of 0 gives yStep 1.2.
     */
    private void computeScale(float max) {
        double digits = floorLog10(max);
        double pow = Math.pow(10, digits);
        float v = (float) (max / pow);
        float rangeStep = roundToNiceStep(v);
        yStep = (float) (rangeStep * Math.pow(10, digits));
        leftBound = 0;
    }

    /**
     * Returns floor(log10 x) by dividing or multiplying by 10 until x falls in [1, 10), counting
     * the steps: 250 gives 2 and 0.5 gives -1. Zero is answered with 0 directly instead of
     * recursing.
     */
    public static int floorLog10(float x) {
        if (x >= 1 && x < 10) {
            return 0;
        }
        if (x == 0) {
            return 0;
        }
        if (x >= 10) {
            return floorLog10(x / 10) + 1;
        } else {
            return floorLog10(x * 10) - 1;
        }
    }

    /**
     * Scroll target used by scrollToIndex; index 3 with the default dp values gives 25 + 144 + 5 =
     * 174 dp.
     */
    private int pointX(int index) {
        return startOffset + index * itemWidth + endOffset;
    }

    private Rect measureTextBounds(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    // init dimensions and paints
    private void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Ensures onDraw is called for this view.
        setWillNotDraw(false);
        // Spacing constants are converted from dp to pixels once here; getArea, drawCurve,
        // drawGrid and the hit-test all depend on them.
        itemWidth = dpToPx(48);
        topOffset = dpToPx(50);
        bottomOffset = dpToPx(30);
        startOffset = dpToPx(25);
        endOffset = dpToPx(5);
        scroller = new OverScroller(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        gridPaint = new Paint();
        gridPaint.setStrokeWidth(dpToPx(0.5f));
        gridPaint.setColor(GRID_COLOR);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dpToPx(2.5f));
        linePaint.setColor(accentColor);
        linePaint.setStyle(Paint.Style.STROKE);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        float dateTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(dateTextSize);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeWidth(2f);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(highlightColor);
        arrowHeight = dpToPx(3);
        arrowWidth = dpToPx(8);
        cornerRadius = dpToPx(20);
        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.WHITE);
        tooltipPaint.setTextSize(dpToPx(10));
        innerDotRadius = dpToPx(2);
        curvePath = new Path();

    }

    private void obtainVelocityTracker() {
        // Reuses one tracker across gestures, clearing old samples instead of obtaining a new one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Run by postDelayed from drawHighlight; postInvalidate redraws without the band.
     */
    private void clearHighlight() {
        highlighted = false;
        postInvalidate();
    }

    private void applyDashPhase(ValueAnimator an) {
        Float value = (Float) an.getAnimatedValue();
        // Dash and gap both equal the path length, and the phase shrinks from pathLength to 0 as
        // the animated value goes from 0 to 1, so the visible part grows from nothing to the whole
        // curve; at 0.25 the phase is 0.75·pathLength and the first quarter shows.
        linePaint.setPathEffect(new DashPathEffect(new float[]{pathLength, pathLength}, pathLength - value * pathLength));
        invalidate();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // While a fling or scrollToIndex is running, adds the scroller's movement since lastTouchX
        // to scrollX; the callers set lastTouchX to the scroller's start position so the first
        // delta is correct.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            scrollDelta = currX - lastTouchX;
            scrollX += scrollDelta;
            lastTouchX = currX;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data nothing is drawn; this also keeps maxDuration and drawCurve off an empty
        // list.
        if (records == null || records.isEmpty()) {
            return;
        }
        getArea();
        // Both are rebuilt each frame; without clearing, points would keep growing and its indices
        // would stop matching records.
        points.clear();
        curvePath.reset();
        curvePath.incReserve(records.size());
        // Runs after getArea so the bound uses this frame's contentWidth.
        clampScroll();
        drawGrid(canvas);
        canvas.drawLine(leftBound, baseline, viewportWidth, baseline, gridPaint);
        // The clip's bottom is pushed down by a full clip height so the labels below the baseline
        // stay visible while the left edge stays clipped at leftBound.
        canvas.clipRect(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom + clipBounds.height());
        drawCurve(canvas);
        drawPoints(canvas);
        drawLabels(canvas);
        if (highlighted) {
            drawHighlight(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST and the suggested minimum
        // only when unspecified.
        this.setMeasuredDimension(getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewportWidth = w - getPaddingLeft() - getPaddingRight();
        viewportHeight = h - getPaddingTop() - getPaddingBottom();
        // Height left for the curve after padding and the 50 dp and 30 dp reserved bands; a
        // duration equal to yStep is drawn at this height above the baseline.
        plotHeight = h - getPaddingTop() - getPaddingBottom() - topOffset - bottomOffset;
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        getPaddingRight();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Stops any running fling so a touch halts the chart where it is.
                scroller.abortAnimation();
                obtainVelocityTracker();
                velocityTracker.addMovement(event);
                // Keeps a scrolling parent from taking over horizontal drags on the chart;
                // released again on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // Moving the finger left makes the delta positive, increasing scrollX and moving
                // content left.
                scrollDelta = lastTouchX - currentX;
                scrollX += scrollDelta;
                lastTouchX = currentX;
                invalidate();
                velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release also acts as a tap: lifting within 8 dp of a dot selects it, even at
                // the end of a drag.
                selectPointAt(event);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int xVelocity = (int) velocityTracker.getXVelocity();
                velocityTracker.clear();
                // The fling starts at the release x with negated velocity so content keeps moving
                // the way it was dragged; computeScroll measures it against lastTouchX, set two
                // lines below.
                scroller.fling((int) event.getX(), (int) event.getY(), -xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                invalidate();
                lastTouchX = event.getX();
                recycleVelocityTracker();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * No invalidate here, so the new data appears on the next draw; an empty list leaves yStep as
     * it was.
     */
    public void setRecords(List<ChartRecordView> records, boolean smoothCurve) {
        this.records = records;
        this.smoothCurve = smoothCurve;
        if (records.size() > 0) {
            computeScale(maxDuration(records));
        }
    }

    /**
     * Negative indices are ignored. Duration 0 makes the scroller jump to the target on the next
     * computeScroll, and onDraw clamps scrollX afterwards.
     */
    public void scrollToIndex(int index) {
        if (index < 0) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int clickPointX = pointX(index);
        // Aligns lastTouchX with the scroller's start so computeScroll's first delta equals the
        // distance to the target.
        lastTouchX = scrollX;
        scroller.startScroll((int) scrollX, 0, clickPointX - (int) scrollX, 0, 0);
        // Only the selection changes here; highlighted stays as it was, so the tooltip moves but
        // no band flashes.
        selectedIndex = index;
        invalidate();
    }

    /**
     * Animates 0 to 1 over durationMs with deceleration, rebuilding the dash effect each frame
     * from pathLength measured in the most recent draw.
     */
    public void startDashAnimation(int durationMs) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(durationMs);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(this::applyDashPhase);
        valueAnimator.start();
    }

}
