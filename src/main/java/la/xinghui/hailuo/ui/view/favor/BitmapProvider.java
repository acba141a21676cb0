package la.xinghui.hailuo.ui.view.favor;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * 点赞底图获取
 */
public interface BitmapProvider {


    /**
     * 获取底图
     *
     * @return 底图
     */
    Bitmap randomBitmap();

    /**
     * 获取爆炸效果的图标
     *
     * @return 爆炸图标
     */
    @NonNull
    Bitmap indexBitmap(int index);

    /**
     * 获取飘浮的图标
     *
     * @return 飘浮图标
     */
    @NonNull
    Bitmap sequenceBitmap(int index);
}
