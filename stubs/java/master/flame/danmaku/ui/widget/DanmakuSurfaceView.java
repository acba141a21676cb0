// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A surface on which items scroll from right to left. {@link #prepare} takes the parser's items
 * and the settings, then reports prepared(); {@link #start()} starts the clock
 * ({@link #getCurrentTime()}), and each item crosses the view from its time on, taking
 * {@link #SCROLL_DURATION_MS} times the context's scroll speed factor, on the first free line.
 * Items added before prepare are dropped. Frames are drawn on the main thread while the surface
 * exists, the clock runs and the items are shown.
 */
public class DanmakuSurfaceView extends SurfaceView implements IDanmakuView, SurfaceHolder.Callback {
    private static final long SCROLL_DURATION_MS = 3800;
    private static final long FRAME_MS = 16;

    /**
     * Frames are laid out and drawn on the main thread here, unlike DanmakuFlameMaster, whose
     * surface view draws on a handler thread of its own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = this::drawFrame;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final float[] size = new float[2];
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener onDanmakuClickListener;
    private DanmakuContext config;
    private Danmakus danmakus = new Danmakus();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean visible = true;
    private boolean surfaceReady;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        onDanmakuClickListener = listener;
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return onDanmakuClickListener;
    }

    @Override
    public float getXOff() {
        return 0;
    }

    @Override
    public float getYOff() {
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    /** Items are always drawn directly here; there is no drawing cache to switch. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        danmakus = new Danmakus();
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            for (BaseDanmaku item : parsed.getCollection()) {
                danmakus.addItem(item);
            }
        }
        lines.clear();
        prepared = true;
        handler.post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        pausedTotal = 0;
        scheduleFrame();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(frameTask);
        }
    }

    /** Time on the view's clock, in ms since start; it stands still while paused. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - startedAt - pausedTotal;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (!prepared || item == null) {
            return;
        }
        if (config.duplicateMergingEnabled && !TextUtils.isEmpty(item.text)) {
            for (BaseDanmaku other : layoutAt(getCurrentTime()).getCollection()) {
                if (TextUtils.equals(other.text, item.text)) {
                    return;
                }
            }
        }
        danmakus.addItem(item);
    }

    public void hide() {
        visible = false;
        handler.removeCallbacks(frameTask);
        clearSurface();
    }

    public void show() {
        visible = true;
        scheduleFrame();
    }

    @Override
    public boolean isShown() {
        return visible && super.isShown();
    }

    /** Drops the items on the screen now. */
    public void clearDanmakusOnScreen() {
        if (!prepared) {
            return;
        }
        for (BaseDanmaku item : layoutAt(getCurrentTime()).getCollection()) {
            drop(item);
        }
        clearSurface();
    }

    /** Stops the clock and drops every item; prepare is needed again. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        for (BaseDanmaku item : danmakus.getCollection()) {
            drop(item);
        }
        prepared = false;
        started = false;
        paused = false;
        clearSurface();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        if (!prepared || !visible) {
            return new Danmakus();
        }
        return layoutAt(getCurrentTime());
    }

    private long scrollDuration() {
        return (long) (SCROLL_DURATION_MS * config.scrollSpeedFactor);
    }

    /** Places the items due at time, drops those that have crossed, and returns those on screen. */
    private Danmakus layoutAt(long time) {
        Danmakus onScreen = new Danmakus();
        int width = getWidth();
        long duration = scrollDuration();
        List<BaseDanmaku> all = new ArrayList<>(danmakus.getCollection());
        for (BaseDanmaku item : all) {
            if (time < item.getTime()) {
                continue;
            }
            if (time >= item.getTime() + duration) {
                drop(item);
                continue;
            }
            paint.setTextSize(item.textSize * config.scaleTextSize);
            config.cacheStuffer.measure(item, paint, size);
            Integer line = lines.get(item);
            if (line == null) {
                line = freeLine(item, size[1], width, time, duration);
                if (line < 0) {
                    continue;
                }
                lines.put(item, line);
            }
            float progress = (time - item.getTime()) / (float) duration;
            float left = width - progress * (width + size[0]);
            float top = config.danmakuMargin + line * (size[1] + config.danmakuMargin);
            item.layout(left, top, left + size[0], top + size[1]);
            onScreen.addItem(item);
        }
        return onScreen;
    }

    /** The first line whose last item has fully come in, or -1 when the type may not overlap and none has. */
    private int freeLine(BaseDanmaku item, float itemHeight, int width, long time, long duration) {
        float lineHeight = Math.max(itemHeight, 1) + config.danmakuMargin;
        int lineCount = Math.max(1, (int) ((getHeight() - config.danmakuMargin) / lineHeight));
        Integer maxLines = config.maximumLines == null ? null : config.maximumLines.get(item.getType());
        if (maxLines != null && maxLines > 0) {
            lineCount = Math.min(lineCount, maxLines);
        }
        float[] tailRight = new float[lineCount];
        for (Map.Entry<BaseDanmaku, Integer> entry : lines.entrySet()) {
            int line = entry.getValue();
            if (line < lineCount) {
                tailRight[line] = Math.max(tailRight[line], entry.getKey().getRight());
            }
        }
        for (int line = 0; line < lineCount; line++) {
            if (tailRight[line] < width - config.danmakuMargin) {
                return line;
            }
        }
        Boolean prevent = config.preventOverlapping == null ? null : config.preventOverlapping.get(item.getType());
        return Boolean.TRUE.equals(prevent) ? -1 : (int) (item.getTime() % lineCount);
    }

    private void drop(BaseDanmaku item) {
        danmakus.removeItem(item);
        lines.remove(item);
        if (config != null && config.cacheStufferProxy != null) {
            config.cacheStufferProxy.releaseResource(item);
        }
        if (danmakus.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
    }

    private void scheduleFrame() {
        handler.removeCallbacks(frameTask);
        if (started && !paused && visible && surfaceReady) {
            handler.post(frameTask);
        }
    }

    private void drawFrame() {
        if (!started || paused || !visible || !surfaceReady) {
            return;
        }
        long time = getCurrentTime();
        Danmakus onScreen = layoutAt(time);
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (BaseDanmaku item : onScreen.getCollection()) {
                if (item.markShown()) {
                    if (config.cacheStufferProxy != null) {
                        config.cacheStufferProxy.prepareDrawing(item, false);
                    }
                    if (callback != null) {
                        callback.danmakuShown(item);
                    }
                }
                paint.setTextSize(item.textSize * config.scaleTextSize);
                if (config.style == 1) {
                    paint.setShadowLayer(config.styleRadius, 0, 0, item.textShadowColor);
                } else {
                    paint.clearShadowLayer();
                }
                config.cacheStuffer.drawDanmaku(item, canvas, item.getLeft(), item.getTop(), paint);
            }
            getHolder().unlockCanvasAndPost(canvas);
        }
        if (callback != null) {
            timer.currMillisecond = time;
            callback.updateTimer(timer);
        }
        handler.postDelayed(frameTask, FRAME_MS);
    }

    private void clearSurface() {
        if (!surfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        scheduleFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        handler.removeCallbacks(frameTask);
    }
}
