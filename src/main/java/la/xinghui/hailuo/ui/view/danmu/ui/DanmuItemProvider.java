/*
 * Supplies danmu item views by index, takes them back for reuse, and reports the interval and
 * repeat count.
 */
package la.xinghui.hailuo.ui.view.danmu.ui;

import android.view.View;

/**
 * 弹幕数据提供者
 */
public interface DanmuItemProvider {
    View getItemView(int itemIndex);

    void recycleItemView(View itemView);

    long getInterval();

    /**
     * 弹幕重复几次
     */
    int getRepeat();
}
