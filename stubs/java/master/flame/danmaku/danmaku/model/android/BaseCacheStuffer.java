// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Measures and draws items; a {@link Proxy} hears when an item is about to be drawn and when it is dropped. */
public abstract class BaseCacheStuffer {

    /** Width and height (px) the item needs, written to size[0], size[1]. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, float[] size);

    /** Draws the item with its top-left corner at left, top. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    public abstract static class Proxy {
        /** Called before the item is first drawn. */
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        /** Called when the item has left the screen and is dropped. */
        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
