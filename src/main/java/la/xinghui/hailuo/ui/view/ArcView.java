/*
 * A view fills a shape whose top is a rectangle and whose bottom edge is a downward quadratic
 * curve, or a plain rectangle when flat is set. Size is cached in onSizeChanged, the path is
 * rebuilt from it on every draw, and an optional overlay color repaints the same shape.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import la.xinghui.hailuo.R;

/**
 * 带有一个弧度的 View
 */
public class ArcView extends View {

  private int viewWidth;
  private int viewHeight;
  /**
   * 是否为平的，如果 flat 为 true，那么该 View 就是一个普通的矩形 View
   */
  private boolean flat = false;
  private Paint paint;
  /**
   * Default only when no attributes are given; with attributes, a missing arcHeight becomes 0.
   */
  private int arcHeight = 80;
  private int bgColor = 0xFFFFFFFF;
  private Path path;
  private PointF startPoint;
  private PointF controlPoint;
  private PointF endPoint;
  /**
   * Zero means no overlay is drawn.
   */
  private int overlayColor = 0;

  public ArcView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  /**
   * With height 400 and arcHeight 80, the rectangle spans y 0–320 and the curve runs from (0,320)
   * to (w,320) with control y 480; the curve's midpoint y is (320+2·480+320)/4 = 400, so it just
   * reaches the bottom edge.
   */
  private void updatePath() {
    // The path is rebuilt on each draw; without the reset, shapes from earlier frames would keep
    // piling up in it.
    path.reset();
    path.moveTo(0, 0);
    if (flat) {
      path.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CCW);
    } else {
      path.addRect(0, 0, viewWidth, viewHeight - arcHeight, Path.Direction.CCW);
    }

    startPoint.x = 0;

    if (flat) {
      startPoint.y = viewHeight;
    } else {
      startPoint.y = viewHeight - arcHeight;
    }
    endPoint.x = viewWidth;
    if (flat) {
      endPoint.y = viewHeight;
    } else {
      endPoint.y = viewHeight - arcHeight;
    }
    controlPoint.x = viewWidth / 2;

    if (flat) {
      // In flat mode the curve bends upward inside the full rectangle, so the filled area stays a
      // plain rectangle.
      controlPoint.y = viewHeight - arcHeight;
    } else {
      controlPoint.y = viewHeight + arcHeight;
    }
  }

  private void initAttributes(Context context, @Nullable AttributeSet attrs) {
    TypedArray a = null;
    if (attrs != null) {
      a = context.obtainStyledAttributes(attrs, R.styleable.arc);
    }
    if (a != null) {
      flat = a.getBoolean(R.styleable.arc_flatView, flat);
      arcHeight = a.getDimensionPixelSize(R.styleable.arc_arcHeight, 0);
      bgColor = a.getColor(R.styleable.arc_circleBgColor, bgColor);
      overlayColor = a.getColor(R.styleable.arc_arcOverlaColor, 0);
      a.recycle();
    }
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(bgColor);
    path = new Path();
    startPoint = new PointF();
    controlPoint = new PointF();
    endPoint = new PointF();
  }

  /**
   * Runs after onDraw, so the overlay is painted on top of the background shape.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (overlayColor != 0) {
      updatePath();
      paint.setColor(overlayColor);
      path.moveTo(startPoint.x, startPoint.y);
      path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
      canvas.drawPath(path, paint);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    updatePath();
    paint.setColor(bgColor);

    path.moveTo(startPoint.x, startPoint.y);
    path.quadTo(
      controlPoint.x, controlPoint.y,
      endPoint.x, endPoint.y);

    canvas.drawPath(path, paint);

    super.onDraw(canvas);
  }

  /**
   * Width and height are cached here because updatePath reads them rather than calling getWidth or
   * getHeight.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    viewWidth = w;
    viewHeight = h;
  }

  /**
   * postInvalidate lets this be called off the UI thread; the new color is applied in the next
   * onDraw.
   */
  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
    this.postInvalidate();
  }
}
