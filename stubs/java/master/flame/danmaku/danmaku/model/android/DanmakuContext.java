// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

/** How a danmaku view shows its items. */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    /** The settings below are read by the view. */
    public int style;
    public float styleRadius;
    public boolean duplicateMergingEnabled = true;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public int danmakuMargin;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    public Map<Integer, Integer> maximumLines;
    public Map<Integer, Boolean> preventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Text outline style; style 1 draws a shadow of values[0] px radius. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        this.styleRadius = values.length > 0 ? values[0] : 0;
        return this;
    }

    /** Whether an item with the same text as one on screen is merged into it instead of shown. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** Scrolling takes this many times the normal time: above 1 is slower. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = cacheStuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    /** Most lines per item type; null for no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair;
        return this;
    }

    /** Item types whose items must not overlap each other. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        preventOverlapping = preventPair;
        return this;
    }

    /** Space between lines, in px. */
    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }
}
