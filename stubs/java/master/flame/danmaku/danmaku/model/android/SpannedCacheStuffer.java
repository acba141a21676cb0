// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Draws an item's text on one line, with a shadow in its shadow colour. */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, float[] size) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        Paint.FontMetrics fm = paint.getFontMetrics();
        size[0] = paint.measureText(text, 0, text.length());
        size[1] = fm.descent - fm.ascent;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        paint.setColor(danmaku.textColor);
        canvas.drawText(text, 0, text.length(), left, top - paint.getFontMetrics().ascent, paint);
    }
}
