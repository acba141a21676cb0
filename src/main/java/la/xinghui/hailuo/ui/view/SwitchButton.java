/*
 * Draws a pill-shaped on/off switch on a Canvas and animates it between its two resting states.
 * onSizeChanged works out all track and thumb geometry from the padded view size. onDraw paints
 * the coloured track, a white inner track that shrinks or grows, and a thumb that slides and
 * stretches, driven by two progress fields that count down each frame. A tap on a resting switch
 * moves it to an intermediate state and calls the state listener, whose default calls
 * setCheckedWithAnimation to reach the final state. isChecked, save and restore all use the
 * checked flag rather than the state code.
 */
package la.xinghui.hailuo.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import la.xinghui.hailuo.R;

/**
 * 自定义开关按钮
 */
public class SwitchButton extends View {
    /**
     * Factor 2 raises its input to the fourth power. Progress falls from 1 by 0.1 steps, so 1 then
     * 0.9 gives 1 then 0.6561, while 0.2 then 0.1 gives only 0.0016 then 0.0001: motion is fast at
     * first and slows near the end.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);
    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path thumbPath = new Path();
    private final RectF thumbRect = new RectF();
    /**
     * The geometry fields below are set in onSizeChanged and only mean something once hasValidSize
     * is true.
     */
    private float thumbScale, thumbSize, thumbRadius, thumbInset, thumbEnd;
    /**
     * animationProgress drives the inner track and releaseProgress the thumb's slide and stretch.
     * Each starts at 1 and onDraw lowers it by 0.1 per frame to 0, so an animation lasts about ten
     * frames.
     */
    private float borderWidth, animationProgress, releaseProgress;
    private float centerX, centerY;
    private float trackX, trackY;
    private float trackRight, trackBottom;
    private float trackLeft, trackTop;
    private float bottomEdge, leftX, midX;
    private float offX, offStartX, trackHeight;
    private RadialGradient shadowGradient;
    private int onColor;//开关开启时的颜色
    private int offColor;//开关关闭时的颜色
    private int strokeColor;//开关描边颜色
    private boolean showShadow;//是否显示阴影
    /**
     * State codes are 1 off at rest, 2 heading to on, 3 heading to off and 4 on at rest. state
     * minus lastState picks the thumb path in computeThumbOffset.
     */
    private int state, lastState;
    private OnStateChangedListener stateListener;
    private View.OnClickListener clickListener;
    private int contentLeft, contentRight, contentTop, contentBottom;
    private float marginY;
    private int viewWidth, viewHeight;
    private boolean hasValidSize = false;//拿到有效的尺寸
    private boolean checked;

    @TargetApi(11)
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default listener finishes a tap by carrying the intermediate state set in
        // onTouchEvent on to 4 or 1, with animation.
        stateListener = new OnStateChangedListener() {

            @Override
            public void onStateChanged(SwitchButton v, boolean state) {

                setCheckedWithAnimation(state);
            }
        };
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Styleable entries are read by index: 0 is checked, 1 the off colour, 2 the shadow flag,
        // 3 the on colour and 4 the stroke colour. The hex values are used when an entry is
        // absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        offColor = a.getColor(1, 0xFFE3E3E3);
        onColor = a.getColor(3, 0xFFF8A700);
        strokeColor = a.getColor(4, 0xFFFFA920);
        showShadow = a.getBoolean(2, true);
        checked = a.getBoolean(0, false);
        state = checked ? 4 : 1;

        // With lastState equal to state the difference is zero, so computeThumbOffset's default
        // branch parks the thumb at one end.
        lastState = state;
        a.recycle();
        // with the default colors, take them from the theme's primary colors
        if (onColor == 0xFFF8A700 && strokeColor == 0xFFFFA920) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue color = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, color, true);
                    int primary = color.data;
                    // A resolved value of 0 keeps the default colour.
                    if (primary != 0) {
                        onColor = primary;
                    }
                    TypedValue darkColor = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, darkColor, true);
                    int primaryDark = darkColor.data;
                    if (primaryDark != 0) {
                        strokeColor = primaryDark;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the thumb from two half circles joined by straight edges. The left half stays at the
     * rest position, and the right half is pushed right by releaseProgress times thumbInset, so a
     * value of 1 stretches the thumb by the full inset and 0 leaves a circle. Half the border
     * width is trimmed from each side, and the top and bottom of thumbRect come from
     * onSizeChanged.
     */
    private void buildThumbPath(float releaseProgress) {
        thumbPath.reset();

        thumbRect.left = trackLeft + borderWidth / 2;
        thumbRect.right = thumbEnd - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 90, 180);

        thumbRect.left = trackLeft + releaseProgress * thumbInset + borderWidth / 2;
        thumbRect.right = thumbEnd + releaseProgress * thumbInset - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 270, 180);
        thumbPath.close();
    }

    /**
     * Picks the transition by state minus lastState and interpolates it with releaseProgress,
     * which falls from 1 to 0. Example: a tap from off goes 1 to 2, then the listener moves it to
     * 4, so the difference is 2. Then x = offX - (offX - leftX) * p moves the thumb from leftX at
     * p = 1 to offX at p = 0.
     */
    private float computeThumbOffset(float releaseProgress) {
        float x = 0f;
        int diff = state - lastState;
        switch (diff) {
            case -3:
                x = leftX + (offX - leftX) * releaseProgress;
                break;
            case -2:
                switch (state) {
                    case 1:
                        x = leftX + (offStartX - leftX) * releaseProgress;
                        break;
                    case 2:
                        x = midX + (offX - midX) * releaseProgress;
                        break;
                }
                break;
            case -1:
                if (state == 3) {
                    x = offStartX + (offX - offStartX) * releaseProgress;
                } else if (state == 1) {
                    x = leftX;
                }
                break;
            case 1:
                if (state == 2) {
                    x = leftX;
                } else if (state == 4) {
                    x = offX - (offX - offStartX) * releaseProgress;
                }
                break;
            case 2:
                if (state == 4) {
                    x = offX - (offX - leftX) * releaseProgress;
                } else if (state == 4) {
                    x = offStartX - (offStartX - leftX) * releaseProgress;
                }
                break;
            case 3:
                x = offX - (offX - leftX) * releaseProgress;
                break;
            default:
                if (state == 1) {
                    x = leftX;
                } else if (state == 4) {
                    x = offX;
                }
                break;
        }
        // The result is relative to leftX because it is used as a canvas translation and the thumb
        // path already starts at trackLeft.
        return x - leftX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasValidSize) {
            return;
        }
        // State 3 still draws as checked and state 2 as unchecked, so the colours follow the state
        // code, not the checked field.
        final boolean checked = state == 4 || state == 3;


        paint.setAntiAlias(true);

        final Paint colorPaint = paint;
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setColor(checked ? onColor : offColor);
        canvas.drawPath(trackPath, colorPaint);

        // Both progress values drop by 0.1 and are clamped at 0 on every frame. The repaint
        // request at the end keeps frames coming until both reach 0.
        animationProgress = animationProgress - 0.1f > 0 ? animationProgress - 0.1f : 0;
        releaseProgress = releaseProgress - 0.1f > 0 ? releaseProgress - 0.1f : 0;
        final float interpolatedAnimationValue = interpolator.getInterpolation(animationProgress);
        final float interpolatedReleaseValue = interpolator.getInterpolation(releaseProgress);
        // When checked, the scale follows the falling interpolated value, so the white inner track
        // shrinks to nothing. When unchecked, it grows back to thumbScale, leaving a rim of
        // offColor.
        final float progress = checked ? interpolatedAnimationValue : 1.0f - interpolatedAnimationValue;
        final float scale = thumbScale * progress;
        final float thumbOffCenterX = checked ? (1 - interpolatedAnimationValue) : interpolatedAnimationValue;
        // As the factor nears 1, dx moves the scale pivot toward the right end, by up to
        // trackRight - centerX - thumbRadius.
        final float dx = (trackRight - centerX - thumbRadius) * thumbOffCenterX;

        canvas.save();

        //draw track inner
        canvas.scale(scale, scale, centerX + dx, centerY);
        colorPaint.setColor(0xFFFFFFFF);
        canvas.drawPath(trackPath, colorPaint);
        canvas.restore();

        canvas.save();

        // Shifts the canvas so the thumb, built at the left end, lands at its current offset. The
        // extra marginY drop places the shadow below the thumb.
        canvas.translate(computeThumbOffset(interpolatedReleaseValue), marginY);
        // In states 2 and 3 the stretch grows as releaseProgress falls. In the resting states it
        // shrinks back toward a circle.
        buildThumbPath(state == 3 || state == 2 ? 1f - interpolatedReleaseValue : interpolatedReleaseValue);
        if (showShadow) {
            //draw thumb shadow
            colorPaint.setStyle(Paint.Style.FILL);
            colorPaint.setColor(0xFF333333);
            // The gradient is centred on the thumb's rest rectangle and moves with the translated
            // canvas.
            colorPaint.setShader(shadowGradient);
            canvas.drawPath(thumbPath, colorPaint);
            colorPaint.setShader(null);
        }

        //draw thumb inner
        canvas.translate(0, -marginY);
        canvas.scale(0.98f, 0.98f, thumbSize / 2, thumbSize / 2);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, colorPaint);

        //draw thumb stroke
        colorPaint.setStyle(Paint.Style.STROKE);
        // The stroke is half the border width, for example 1.275 px for a 2.55 px border.
        colorPaint.setStrokeWidth(borderWidth * 0.5f);
        colorPaint.setColor(checked ? strokeColor : 0xFFBFBFBF);
        canvas.drawPath(thumbPath, colorPaint);

        canvas.restore();
        // Resets colour, style, stroke and shader for the next frame. This is why anti-aliasing is
        // turned on again at the start of each draw.
        paint.reset();

        if (animationProgress > 0.0f || releaseProgress > 0.0f) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);

        if (modeW == MeasureSpec.EXACTLY) {
            width = sizeW;
        } else {
            // The default width is 56dp rounded to whole pixels (112 px at density 2) plus
            // horizontal padding. AT_MOST caps it at the offered size.
            width = (int) (0.5f + 56 * getResources().getDisplayMetrics().density);
            width += getPaddingLeft() + getPaddingRight();
            if (modeW == MeasureSpec.AT_MOST) {
                width = Math.min(width, sizeW);
            }
        }
        int height;
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);

        if (modeH == MeasureSpec.EXACTLY) {
            height = sizeH;
        } else {
            // Height is 0.61 of the whole width, padding included, plus vertical padding.
            height = (int) (0.61f * width);
            height += getPaddingTop() + getPaddingBottom();
            if (modeH == MeasureSpec.AT_MOST) {
                height = Math.min(height, sizeH);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only the checked flag comes back. state snaps to the matching resting code without
        // animation.
        this.checked = ss.checked;
        this.state = checked?4:1;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = checked;
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.viewWidth = w;
        this.viewHeight = h;
        // If the content size is not positive nothing is computed, and onDraw returns early.
        hasValidSize = viewWidth > getPaddingLeft()+getPaddingRight() &&
                viewHeight > getPaddingTop() + getPaddingBottom();
        if (hasValidSize) {
            final float width = viewWidth - getPaddingLeft() - getPaddingRight();
            final float height = viewHeight - getPaddingTop() - getPaddingBottom();
            // keep a 0.61 height/width ratio, centered in the available space
            if (width * 0.61f < height) {
                contentLeft = getPaddingLeft();
                contentRight = viewWidth - getPaddingRight();
                // The spare height is cast to int before the halving, so both steps truncate.
                final int spaceY = (int) (height - width * 0.61f) / 2;
                contentTop = getPaddingTop() + spaceY;
                contentBottom = getHeight() - getPaddingBottom() - spaceY;
            } else {
                // Example: content 200 by 100 gives 122 ≥ 100 and lands here, so spaceX =
                // (int)(200 - 163.9) / 2 = 18 px on each side.
                final int spaceX = (int) (width - height / 0.61f) / 2;
                contentLeft = getPaddingLeft() + spaceX;
                contentRight = getWidth() - getPaddingRight() - spaceX;
                contentTop = getPaddingTop();
                contentBottom = getHeight() - getPaddingBottom();
            }

            // The track is inset by 9% of the content height, truncated to whole pixels. Content
            // 61 px tall gives marginY 5 and a 51 px track.
            marginY = (int) ((contentBottom - contentTop) * 0.09f);
            trackX = contentLeft;
            trackY = contentTop + marginY;
            trackRight = contentRight;
            trackBottom = contentBottom - marginY;
            trackHeight = trackBottom - trackY;

            centerX = (trackRight + trackX) / 2;
            centerY = (trackBottom + trackY) / 2;

            trackLeft = trackX;
            trackTop = trackY;
            bottomEdge = trackBottom;

            final float minSpace = bottomEdge - trackTop;

            // The thumb is as tall as the track. A 51 px track gives thumbRadius 24.225,
            // thumbInset 4.845 and borderWidth 2.55.
            thumbSize = minSpace;
            thumbEnd = trackLeft + thumbSize;
            final float thumbMargin = thumbSize / 2;
            thumbRadius = thumbMargin * 0.95f;
            thumbInset = thumbRadius * 0.2f;
            borderWidth = 2 * (thumbMargin - thumbRadius);

            // offX is the thumb's left edge at the right end. offStartX and midX are the two end
            // positions, each moved one thumbInset toward the centre; they start and end the
            // stretch transitions.
            offX = trackRight - thumbSize;
            offStartX = offX - thumbInset;
            leftX = trackLeft;
            midX = trackLeft + thumbInset;

            // This scale takes borderWidth off the inner track's height, so half a borderWidth of
            // track colour shows above and below it.
            thumbScale = 1.0f - borderWidth / trackHeight;
            trackPath.reset();
            final RectF capRect = new RectF();
            capRect.top = trackY;
            capRect.bottom = trackBottom;
            capRect.left = trackX;
            capRect.right = capRect.left + trackHeight;
            // Each end of the track is a half circle of diameter trackHeight, and arcTo joins them
            // with straight edges.
            trackPath.arcTo(capRect, 90, 180);
            capRect.left = trackRight - trackHeight;
            capRect.right = trackRight;
            trackPath.arcTo(capRect, 270, 180);
            trackPath.close();
            thumbRect.left = trackLeft;
            thumbRect.right = thumbEnd;
            thumbRect.top = trackTop + borderWidth / 2;
            thumbRect.bottom = bottomEdge - borderWidth / 2;
            // The shadow fades from opaque black at the thumb centre to transparent at
            // thumbRadius. CLAMP keeps it transparent beyond that.
            shadowGradient = new RadialGradient((thumbRect.left + thumbRect.right) / 2, (thumbRect.bottom + thumbRect.top) / 2, thumbRadius, 0xff000000,
                    0x00000000, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are handled only in states 1 or 4, with at least one progress value at 0. In
        // states 2 and 3 every touch goes straight to super.
        if ((state == 4 || state == 1) && animationProgress * releaseProgress == 0) {//动画完毕，释放按钮，才处理事件
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on ACTION_DOWN makes this view receive the rest of the
                    // gesture, including ACTION_UP.
                    return true;
                case MotionEvent.ACTION_UP:
                {
                    lastState = state;
                    // releaseProgress starts at 1 here, so the thumb animation runs even before
                    // the listener reacts.
                    releaseProgress = 1;
                    if (state == 1) {
                        applyState(2);
                        // A replacement listener has to move the switch out of state 2 or 3
                        // itself, for example with setCheckedWithAnimation. Otherwise later
                        // touches are ignored.
                        stateListener.onStateChanged(this, true);
                    } else if (state == 4) {
                        applyState(3);
                        stateListener.onStateChanged(this, false);
                    }
                    if (this.clickListener != null) {
                        clickListener.onClick(this);
                    }
                    break;
                }
            }
        }

        return super.onTouchEvent(event);
    }
    public void setChecked(boolean state) {
        int nextState = state?4:1;
        if (nextState == this.state) {
            return;
        }
        // The progress values are left as they are, so when no animation is running the next frame
        // jumps to the end. For example, 1 to 4 is a difference of 3, which gives x = offX at
        // releaseProgress 0.
        applyState(nextState);
    }

    public boolean isChecked() {
        return checked;
    }
    public void setCheckedWithAnimation(boolean state) {
        final int nextState = state ? 4 : 1;
        if (nextState == this.state) {
            return;
        }
        // The inner track animates only when the switch crosses from off codes 1 and 2 to on codes
        // 3 and 4, or back. The thumb animation always restarts.
        if ((nextState == 4 && (this.state == 1 || this.state == 2)) ||
                (nextState == 1 && (this.state == 4 || this.state == 3))) {
            animationProgress = 1.0f;
        }
        releaseProgress = 1.0f;
        applyState(nextState);
    }

    /**
     * checked changes only on reaching 4 or 1, so the intermediate states leave isChecked as it
     * was. postInvalidate lets this run off the UI thread.
     */
    private void applyState(int nextState) {
        if(!checked && nextState == 4){
            checked = true;
        }else if(checked && nextState == 1){
            checked = false;
        }
        lastState = state;
        state = nextState;
        postInvalidate();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // A copy is kept because onTouchEvent calls it directly on release.
        clickListener = onClickListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // null is refused because onTouchEvent calls the listener without checking it.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.stateListener = listener;
    }
    public void setShadow(boolean show) {
        this.showShadow = show;
        invalidate();
    }

    /**
     * Stores only the checked flag, written as 1 or 0 after the superclass state.
     */
    static final class SavedState extends BaseSavedState {
        private boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            checked = 1 == in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checked ? 1 : 0);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Receives the value the switch is heading to: true for a tap from off, false for a tap from
     * on.
     */
    public interface OnStateChangedListener {
        void onStateChanged(SwitchButton view, boolean state);
    }
}
