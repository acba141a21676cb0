/*
 * Turns raw touch events into pinch-scale, drag and fling callbacks on a GestureListener. Each
 * event goes first to a platform ScaleGestureDetector, whose callbacks this class receives and
 * forwards as onScale and onScaleEnd. Then updatePointer decides which finger is followed, and
 * handleDragEvent measures that finger's movement against the last recorded touch point. Drag
 * state, the last touch point and a VelocityTracker live in fields that persist across events, so
 * the events of one gesture must arrive in order, starting with a down.
 */
package com.obleto.imageselector.view.photodraweeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

/**
 * 手势检测器
 *
 */
public class ScaleDragDetector implements OnScaleGestureListener {
    private final GestureListener listener;
    private final float touchSlop;
    private final float minFlingVelocity;
    private final ScaleGestureDetector scaleDetector;
    /**
     * -1 means no finger is being followed; activePointerIndex is that finger's index within the
     * current event and is recomputed for every event.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;
    float lastTouchX;
    float lastTouchY;
    private boolean isDragging;
    private VelocityTracker velocityTracker;

    public ScaleDragDetector(Context context, GestureListener listener) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    public boolean isDragging() {
        return this.isDragging;
    }

    public boolean isScaleInProgress() {
        return this.scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event before the drag logic, so a pinch and a drag are
        // tracked from the same stream.
        this.scaleDetector.onTouchEvent(ev);
        final int actionCode = MotionEventCompat.getActionMasked(ev);
        updatePointer(actionCode, ev);
        handleDragEvent(actionCode, ev);
        // Always true, so the caller keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Reads the followed finger's x; if the stored index is not valid for this event, the
     * exception is caught and the first pointer's x is used instead.
     */
    private float getPointerX(MotionEvent ev) {
        try {
            return MotionEventCompat.getX(ev, this.activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }

    }

    private float getPointerY(MotionEvent ev) {
        try {
            return MotionEventCompat.getY(ev, this.activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /**
     * The codes are Android's masked actions: 0 down, 1 up, 3 cancel, 6 pointer up. Down follows
     * the first finger, up and cancel stop following, and a lifted followed finger hands over to
     * another.
     */
    private void updatePointer(final int actionCode, final MotionEvent ev) {
        if (actionCode != 0) {
            if (actionCode != 1 && actionCode != 3) {
                if (actionCode == 6) {
                    int pointerIndex = MotionEventCompat.getActionIndex(ev);
                    if (MotionEventCompat.getPointerId(ev, pointerIndex) == this.activePointerId) {
                        int newPointerId;
                        // Picks the other of the first two indices. The last touch point moves to
                        // that finger, so the next move measures from where it is rather than
                        // jumping by the gap between the fingers.
                        if (pointerIndex == 0) {
                            newPointerId = 1;
                        } else {
                            newPointerId = 0;
                        }
                        this.activePointerId = MotionEventCompat.getPointerId(ev, newPointerId);
                        this.lastTouchX = MotionEventCompat.getX(ev, newPointerId);
                        this.lastTouchY = MotionEventCompat.getY(ev, newPointerId);
                    }
                }
            } else {
                this.activePointerId = -1;
            }
        } else {
            this.activePointerId = ev.getPointerId(0);
        }

        // With no followed finger, the lookup falls back to pointer id 0.
        int pointerId = this.activePointerId != -1 ? this.activePointerId : 0;
        this.activePointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
    }

    private void handleDragEvent(final int actionCode, final MotionEvent ev) {
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is obtained for each gesture and recycled on up or cancel.
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(ev);
                }
                this.lastTouchX = getPointerX(ev);
                this.lastTouchY = getPointerY(ev);
                this.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getPointerX(ev);
                float y = getPointerY(ev);
                float dx = x - this.lastTouchX;
                float dy = y - this.lastTouchY;
                // lastTouch stays at the down point until the slop is passed, so small moves add
                // up. With a slop of 8, a move of (3,4) gives 5 and is ignored; a later total of
                // (6,8) gives 10 and starts the drag, and the first onDrag receives the whole
                // (6,8).
                if (!this.isDragging) {
                    this.isDragging = Math.sqrt(dx * dx + dy * dy) >= this.touchSlop;
                }
                if (this.isDragging) {
                    this.listener.onDrag(dx, dy);
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.isDragging && this.velocityTracker != null) {
                    this.lastTouchX = getPointerX(ev);
                    this.lastTouchY = getPointerY(ev);
                    this.velocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second. A fling fires only if the larger
                    // axis speed reaches the system minimum, and the listener gets the velocities
                    // negated.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                        this.listener.onFling(this.lastTouchX, this.lastTouchY, -vX, -vY);
                    }
                }
            // Up falls through here, so the tracker is released after both up and cancel.
            case MotionEvent.ACTION_CANCEL:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Returning false for a NaN or infinite factor makes the detector keep its previous span,
        // so the next factor is measured from it.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        this.listener.onScaleEnd();
    }
}
