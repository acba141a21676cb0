/*
 * Collects drawable id arrays and text settings, then build fills defaults for anything unset and
 * returns a CachedBitmapProvider with them.
 */
package la.xinghui.hailuo.ui.view.favor;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.avoscloud.leanchatlib.R;

public class Builder {

    Context context;


    private int particleCount; //粒子的数目
    private @DrawableRes
    int[] randomImages; //底图
    private @DrawableRes
    int[] indexImages; //爆炸效果
    private @DrawableRes
    int[] sequenceImages; // 位图
    private String[] texts; //显示的文字
    private float textSize; //文字大小

    public Builder(Context context) {
        this.context = context;
    }

    public BitmapProvider build() {
        // particleCount becomes the provider's cache entry limit, and it defaults to 32 when
        // unset.
        if (particleCount == 0) {
            particleCount = 32;
        }
        if (randomImages == null || randomImages.length == 0) {
            randomImages = new int[]{2131232241, 2131232242, 2131232243, 2131232244, 2131232245, 2131232246,
                    2131232247, 2131232248, 2131232249};
        }
        // Text labels are supplied only when neither index images nor texts were given, so the
        // provider's text fallback has something to draw.
        if (indexImages == null && texts == null) {
            texts = new String[]{"鼓励!", "加油!!", "太棒了!!!"};
        }
        // Any size under 24, including the unset 0, is replaced by the library's text dimension.
        if (textSize < 24) {
            textSize = context.getResources().getDimension(R.dimen.text_28pt);
        }
        // sequenceImages may still be null here; the provider then draws index numbers as text.
        return new CachedBitmapProvider(context, particleCount, randomImages, sequenceImages, indexImages, texts, textSize);
    }

    /**
     * 设置随机列表
     */
    public Builder setRandomImages(@DrawableRes int[] randomImages) {
        this.randomImages = randomImages;
        return this;
    }

    /**
     * 设置索引列表
     */
    public Builder setIndexImages(@DrawableRes int[] indexImages) {
        this.indexImages = indexImages;
        return this;
    }

    /**
     * 设置顺序列表
     */
    public Builder setSequenceImages(@DrawableRes int[] sequenceImages) {
        this.sequenceImages = sequenceImages;
        return this;
    }
}
