package la.xinghui.hailuo.ui.view.favor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over a screen where likes play: each launch at a point of this view starts a burst of
 * the provider's bitmaps and one bitmap rising from the point. Animations come from a pool of at
 * most 32 and go back to it when they end; the layer redraws only while some are running.
 */
public class SuperLikeLayout extends View implements OnFinishListener {
    private final AnimationPool animationPool = new AnimationPool(32, 8);
    private BitmapProvider provider;
    private long lastFrameTime;
    private int anchorX = -1;
    private int anchorY = -1;

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationPool.setMode(1);
    }

    public void setProvider(BitmapProvider provider) {
        this.provider = provider;
    }

    /**
     * Point used by launches that come without one (a negative coordinate).
     */
    public void setAnchorPosition(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    /**
     * Plays a like at (x, y) of this view; a negative coordinate means the anchor point. Nothing
     * plays without a provider or a point.
     */
    public void launch(int x, int y) {
        if (x < 0 || y < 0) {
            x = anchorX;
            y = anchorY;
        }
        if (provider == null || x < 0 || y < 0) {
            return;
        }
        boolean wasIdle = !animationPool.hasActive();
        startAnimation(1, x, y);
        startAnimation(0, x, y);
        if (wasIdle) {
            lastFrameTime = SystemClock.uptimeMillis();
        }
        postInvalidateOnAnimation();
    }

    private void startAnimation(int type, int x, int y) {
        Animation2 animation = animationPool.obtain(type);
        if (animation != null) {
            animation.setOnFinishListener(this);
            animation.start(x, y, provider);
        }
    }

    @Override
    public void onFinished(Animation2 animation) {
        animationPool.recycle(animation);
        animation.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animationPool.hasActive()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long elapsed = Math.max(0, now - lastFrameTime);
        lastFrameTime = now;
        List<Animation2> running = new ArrayList<>(animationPool.getActive());
        for (Animation2 animation : running) {
            List<Sprite> sprites = animation.update(elapsed);
            if (!animationPool.getActive().contains(animation) || sprites == null) {
                continue;
            }
            for (Sprite sprite : sprites) {
                if (sprite instanceof FlyingSprite) {
                    draw(canvas, (FlyingSprite) sprite);
                }
            }
        }
        if (animationPool.hasActive()) {
            postInvalidateOnAnimation();
        }
    }

    private void draw(Canvas canvas, FlyingSprite sprite) {
        Bitmap bitmap = sprite.getBitmap();
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(sprite.getX(), sprite.getY());
        canvas.scale(sprite.getScale(), sprite.getScale());
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, sprite.getPaint());
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animationPool.recycleAll();
    }
}
