package la.xinghui.hailuo.ui.view.favor;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * A bitmap thrown from the animation's start point: it moves with a constant speed (pixels per
 * ms) under a downward pull, grows from startScale to endScale and fades out over its life.
 * After update, x and y give its centre.
 */
class FlyingSprite implements Sprite {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float speedX;
    private final float speedY;
    private final float gravity;
    private final float startScale;
    private final float endScale;
    private final long life;
    private float x;
    private float y;
    private float scale;

    FlyingSprite(Bitmap bitmap, float speedX, float speedY, float gravity, float startScale, float endScale, long life) {
        this.bitmap = bitmap;
        this.speedX = speedX;
        this.speedY = speedY;
        this.gravity = gravity;
        this.startScale = startScale;
        this.endScale = endScale;
        this.life = life;
    }

    @Override
    public void update(int x, int y, double d) {
        float t = (float) d;
        float fraction = life <= 0 ? 1f : Math.min(1f, t / life);
        this.x = x + speedX * t;
        this.y = y + speedY * t + gravity * t * t / 2;
        this.scale = startScale + (endScale - startScale) * fraction;
        paint.setAlpha((int) (255 * (1 - fraction * fraction)));
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : Math.round(bitmap.getWidth() * scale);
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : Math.round(bitmap.getHeight() * scale);
    }

    float getX() {
        return x;
    }

    float getY() {
        return y;
    }

    float getScale() {
        return scale;
    }
}
