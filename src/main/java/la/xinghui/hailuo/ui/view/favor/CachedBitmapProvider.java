/*
 * Supplies the like animation's bitmaps from one LruCache keyed by int. randomBitmap decodes a
 * random base image, indexBitmap returns a clamped explosion image or a rendered text label, and
 * sequenceBitmap returns a wrapped floating image or the index drawn as text. Resource decodes and
 * text renders are cached after first use, so repeated frames reuse the same Bitmap.
 */
package la.xinghui.hailuo.ui.view.favor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.LruCache;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

class CachedBitmapProvider implements BitmapProvider {

    /**
     * These two values are ORed into keys so sequence and text entries carry high bits that the
     * raw resource ids used by randomBitmap lack.
     */
    private int sequenceKey = 0x70000000;
    private int textKey = Integer.MIN_VALUE;

    private
    @DrawableRes
    int[] randomImages;
    private
    @DrawableRes
    int[] sequenceImages;
    private
    @DrawableRes
    int[] indexImages;
    private Context context;

    private LruCache<Integer, Bitmap> cache;
    private String[] texts;
    private float textSize;  //文字大小

    CachedBitmapProvider(Context context, int cacheCount,
                         @DrawableRes int[] randomImages,
                         @DrawableRes int[] sequenceImages,
                         @DrawableRes int[] indexImages,
                         String[] texts, float textSize) {
        // LruCache counts one unit per entry by default, so cacheCount is a number of bitmaps, not
        // bytes.
        cache = new LruCache<>(cacheCount);
        this.randomImages = randomImages;
        this.sequenceImages = sequenceImages;
        this.indexImages = indexImages;
        this.texts = texts;
        this.context = context;
        this.textSize = textSize;
    }

    @Override
    public Bitmap randomBitmap() {
        // Math.random is in [0,1), so with 9 images the index is 0 to 8.
        int index = (int) (Math.random() * randomImages.length);
        int key = randomImages[index];
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), randomImages[index]);
            cache.put(randomImages[index], bitmap);
        }
        return bitmap;
    }

    @NonNull
    @Override
    public Bitmap indexBitmap(int index) {
        Bitmap bitmap;
        if (indexImages != null && indexImages.length > 0) {
            // Out-of-range indexes clamp to the last image; with 3 images, index 5 uses image 2.
            index = Math.min(index, indexImages.length - 1);
            int key = textKey | indexImages[index];
            bitmap = cache.get(key);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), indexImages[index]);
                // ORing the id again leaves the key unchanged, since its bits are already set in
                // key.
                cache.put(key | indexImages[index], bitmap);
            }
        } else {
            // The cache key uses the unclamped index, so with 3 texts, indexes 2 and 5 both draw
            // texts[2] but are cached as separate entries.
            bitmap = cache.get(textKey | index);
            if (bitmap == null) {
                int textIndex = Math.min(index, texts.length - 1);
                String text = texts[textIndex];
                bitmap = createTextBitmap(textSize, text);
                cache.put(textKey | index, bitmap);
            }
        }
        return bitmap;
    }

    @NonNull
    @Override
    public Bitmap sequenceBitmap(int index) {
        Bitmap bitmap;
        if (sequenceImages != null && sequenceImages.length > 0) {
            // Indexes wrap around; with 4 images, index 6 uses image 2.
            index = index % sequenceImages.length;
            int key = sequenceKey | sequenceImages[index];
            bitmap = cache.get(key);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), sequenceImages[index]);
                cache.put(sequenceKey | sequenceImages[index], bitmap);
            }
        } else {
            bitmap = cache.get(sequenceKey | index);
            if (bitmap == null) {
                String text = String.valueOf(index);
                bitmap = createTextBitmap(textSize, text);
                cache.put(index | sequenceKey, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The bitmap is as wide as the measured text and as tall as the text size, on a transparent
     * ARGB_4444 background, with the baseline at its bottom edge.
     */
    public Bitmap createTextBitmap(float textStyle, String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textStyle);
        float textWidth = textPaint.measureText(String.valueOf(text));
        Bitmap bitmap = Bitmap.createBitmap((int) textWidth, (int) textStyle, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawText(String.valueOf(text), 0, textStyle, textPaint);
        return bitmap;
    }
}
