package la.xinghui.hailuo.ui.view.favor;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * 精灵动画
 */
public interface Sprite {

    /**
     * 更新点赞动画
     *
     * @param d 进度
     */
    void update(int x, int y, double d);

    /**
     * 画笔
     */
    Paint getPaint();

    /**
     * 底图
     */
    Bitmap getBitmap();

    /**
     * 获取宽度
     */
    int getWidth();

    /**
     * 获取高度
     */
    int getHeight();
}
