/*
 * Turns raw touch events on a danmaku view into click and long-click callbacks on that view's
 * OnDanmakuClickListener. handleTouch feeds events to a GestureDetector. onDown and onLongPress
 * record the view's X and Y offsets in downX and downY. hitTest then collects every visible
 * danmaku whose bounds meet a box that reaches downX to each side and downY up and down from the
 * touch point. A single tap goes to the hit items first and falls back to a blank-view click; a
 * long press is dispatched only when something was hit.
 */
package la.xinghui.hailuo.ui.live.view;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public class DanmakuTouchHelper {

    private final IDanmakuView danmakuView;
    /**
     * Scratch rectangle shared by every hitTest call; set loads each item's bounds into it before
     * intersect overwrites it, so nothing carries over between items.
     */
    private final RectF visibleRect;
    private final GestureDetector gestureDetector;
    private float downX;
    private float downY;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true marks the down event as handled only when a click listener exists.
            // The offsets saved here set the size of the box that the next hitTest uses.
            if (danmakuView != null && danmakuView.getOnDanmakuClickListener() != null) {
                downX = danmakuView.getXOff();
                downY = danmakuView.getYOff();
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (danmakuView.getOnDanmakuClickListener() == null){
                return;
            }
            downX = danmakuView.getXOff();
            downY = danmakuView.getYOff();

            IDanmakus danmakuList = hitTest(e.getX(), e.getY());
            if (danmakuList == null || danmakuList.isEmpty()){
                return;
            }
            dispatchDanmakuClick(danmakuList, true);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // If no danmaku is hit, or the listener's onDanmakuClick returns false, the tap is
            // offered to onViewClick instead.
            IDanmakus danmakuList = hitTest(e.getX(), e.getY());
            boolean ret = false;
            if (danmakuList != null && !danmakuList.isEmpty()){
                ret = dispatchDanmakuClick(danmakuList, false);
            }
            if (!ret){
                ret = dispatchBlankClick();
            }
            return ret;
        }
    };

    private boolean dispatchDanmakuClick(IDanmakus clickedList, boolean isLongPressClick){
        IDanmakuView.OnDanmakuClickListener onDanmakuClickListener = danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener != null){
            if (isLongPressClick){
                return onDanmakuClickListener.onDanmakuLongClick(clickedList);
            }else {
                return onDanmakuClickListener.onDanmakuClick(clickedList);
            }
        }
        return false;
    }

    private boolean dispatchBlankClick(){
        IDanmakuView.OnDanmakuClickListener onDanmakuClickListener = danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener != null){
            return onDanmakuClickListener.onViewClick(danmakuView);
        }
        return false;
    }

    private DanmakuTouchHelper(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        visibleRect = new RectF();
        // The IDanmakuView passed in must also be a View, because its Context is taken through
        // this cast.
        gestureDetector = new GestureDetector(((View)danmakuView).getContext(), gestureListener);
    }

    public synchronized static DanmakuTouchHelper create(IDanmakuView danmakuView){
        return new DanmakuTouchHelper(danmakuView);
    }

    /**
     * 处理点击
     */
    public boolean handleTouch(MotionEvent event){
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 弹幕碰撞检测
     */
    public IDanmakus hitTest(float x, float y){
        final IDanmakus result = new Danmakus();
        visibleRect.setEmpty();
        IDanmakus visibledanmakus = danmakuView.getCurrentVisibleDanmakus();
        if(visibledanmakus != null && !visibledanmakus.isEmpty()){
            visibledanmakus.forEachSync(new IDanmakus.Consumer<BaseDanmaku>() {
                @Override
                public int accept(BaseDanmaku item) {
                    if(item != null){
                        visibleRect.set(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
                        // The query box is centred on the touch point, spanning downX on each side
                        // horizontally and downY vertically; with both at 0 it shrinks to the
                        // touch point itself.
                        if(visibleRect.intersect(x - downX, y - downY, x + downX, y + downY)){
                            result.addItem(item);
                        }
                    }
                    // Returning 0 for every item keeps forEachSync walking the whole visible list.
                    return 0;
                }
            });
        }
        return result;
    }
}
