package la.xinghui.hailuo.ui.live.view;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import d.a.a.a.f;
import d.a.a.b.a.d_2;
import d.a.a.b.a.l;

import master.flame.danmaku.danmaku.model.android.e_2;

/**
 * Turns raw touches on a danmaku view into item clicks, long presses and blank-area clicks through
 * a GestureDetector.
 */
public class DanmakuTouchHelper {

    private final f danmakuView;
    private final RectF visibleRect;
    private final GestureDetector gestureDetector;
    private float downX;
    private float downY;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true only when a click listener exists makes handleTouch report
            // ACTION_DOWN as handled. The current view offsets become the hit box half-size.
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

            l danmakuList = hitTest(e.getX(), e.getY());
            if (danmakuList == null || danmakuList.isEmpty()){
                return;
            }
            dispatchDanmakuClick(danmakuList, true);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            l danmakuList = hitTest(e.getX(), e.getY());
            boolean ret = false;
            if (danmakuList != null && !danmakuList.isEmpty()){
                ret = dispatchDanmakuClick(danmakuList, false);
            }
            // A tap that hits no item, or that the listener declines, falls back to a blank click.
            if (!ret){
                ret = dispatchBlankClick();
            }
            return ret;
        }
    };

    private boolean dispatchDanmakuClick(l clickedList, boolean isLongPressClick){
        f.a onDanmakuClickListener = danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener != null){
            if (isLongPressClick){
                return onDanmakuClickListener.c(clickedList);
            }else {
                return onDanmakuClickListener.a(clickedList);
            }
        }
        return false;
    }

    private boolean dispatchBlankClick(){
        f.a onDanmakuClickListener = danmakuView.getOnDanmakuClickListener();
        if (onDanmakuClickListener != null){
            return onDanmakuClickListener.b(danmakuView);
        }
        return false;
    }

    private DanmakuTouchHelper(f danmakuView) {
        this.danmakuView = danmakuView;
        visibleRect = new RectF();
        gestureDetector = new GestureDetector(((View)danmakuView).getContext(), gestureListener);
    }

    /**
     * Each call builds a separate helper with its own gesture state.
     */
    public synchronized static DanmakuTouchHelper create(f danmakuView){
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
    public l hitTest(float x, float y){
        final l result = new e_2();
        // visibleRect is reused for every item. intersect() overwrites it, so set() must run
        // before each test.
        visibleRect.setEmpty();
        l visibledanmakus = danmakuView.getCurrentVisibleDanmakus();
        if(visibledanmakus != null && !visibledanmakus.isEmpty()){
            visibledanmakus.h(new l.c_2<d_2>() {
                @Override
                public int a(d_2 item) {
                    if(item != null){
                        visibleRect.set(item.g(), item.l(), item.i(), item.d());
                        // An item counts when its bounds overlap the box around the touch point,
                        // widened by downX and downY on each side.
                        if(visibleRect.intersect(x - downX, y - downY, x + downX, y + downY)){
                            result.g(item);
                        }
                    }
                    return 0;
                }
            });
        }
        return result;
    }
}
