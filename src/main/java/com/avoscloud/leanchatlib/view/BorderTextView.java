/*
 * Draws a text view with an outline painted over its text. The constructor reads a border color
 * and type from XML into a stroke paint. onDraw then draws a rectangle, rounded rectangle or oval
 * spanning the measured bounds, and setBorderColor recolors the outline later.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * 带边框的标签控件
 */

public class BorderTextView extends AppCompatTextView {
    public static final String RECT      = "rect";
    public static final String ROUNDRECT = "roundrect";
    public static final String OVAL      = "oval";

    private int    boderColor;//标签边线颜色
    private String boderType;//标签边线类型
    private Paint mPaint;


    public BorderTextView(Context context) {
        // The shorter constructors delegate to the three-argument one, so attribute parsing and
        // paint setup happen in every case.
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化自定义属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BorderTextView, defStyleAttr, 0);
        // Without a borderColor attribute the color is transparent, so no outline shows until
        // setBorderColor supplies a visible color.
        boderColor = a.getColor(R.styleable.BorderTextView_borderColor, Color.TRANSPARENT);
        boderType = a.getString(R.styleable.BorderTextView_borderType);
        a.recycle();
        //初始化默认项
        if (boderType == null) {
            // A missing borderType falls back to a plain rectangle.
            boderType = RECT;
        }
        //初始化画笔
        mPaint = new Paint();
        mPaint.setColor(boderColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1.5dp wide, converted to pixels so it looks the same on every screen
        // density.
        mPaint.setStrokeWidth(PixelUtils.dp2px(1.5f));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Calling super first draws the text, so the outline is painted over it.
        super.onDraw(canvas);
        if (boderType.equals(RECT)) {
            drawRect(canvas);
        } else if (boderType.equals(ROUNDRECT)) {
            drawRoundRect(canvas);
        } else if (boderType.equals(OVAL)) {
            drawOval(canvas);
        } else {
            // An unrecognized type string also draws a rectangle, so every type value produces an
            // outline.
            drawRect(canvas);
        }
    }


    private void drawOval(Canvas canvas) {
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawOval(rectF, mPaint);
    }

    private void drawRoundRect(Canvas canvas) {
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Both corner radii are 2dp converted to pixels.
        canvas.drawRoundRect(rectF, PixelUtils.dp2px(2.0f), PixelUtils.dp2px(2.0f), mPaint);
    }

    private void drawRect(Canvas canvas) {
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }

    public void setBorderColor(int color) {
        // onDraw reads its color from this paint, so updating the paint and calling invalidate is
        // enough to redraw the outline in the new color.
        this.mPaint.setColor(color);
        invalidate();
    }

}
