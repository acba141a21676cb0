// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.danmaku.model;

/**
 * One danmaku item: its text and look, the time (ms on the view's clock) it enters, and the
 * bounds it was last drawn at.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    /** Anything the app attaches to the item. */
    public Object tag;
    public byte priority;
    public boolean isLive;
    /** Text size in px. */
    public float textSize;
    public int textColor;
    public int textShadowColor;

    private final int type;
    private long time;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private boolean shown;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void layout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    /** Marks the item as shown; true the first time only. */
    public boolean markShown() {
        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }
}
