/*
 * A vertical LinearLayout that hosts a fixed number of GiftFrameLayout rows and forwards incoming
 * gifts to a GiftDisplayManager. setup creates both the manager and the rows, so it must run
 * before addGift. setViewCount only changes the number of rows when it is called before setup.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 礼物展示视图
 * 在默认情况下 最多展示3个礼物
 */
public class GiftView extends LinearLayout {

    GiftDisplayManager manager;

    private int viewCount = 3;

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建viewCount个GiftFrameLayout布局
     */
    private void initFrames() {
        for (int count = 0; count < viewCount; count++) {
            GiftFrameLayout layout = new GiftFrameLayout(getContext());
            // Rows start hidden; each one becomes visible when its first animation stage starts.
            layout.setVisibility(View.INVISIBLE);
            manager.addFrame(layout);
            addView(layout);
        }
    }

    public void addGift(GiftModel model) {
        manager.showGift(model);
    }

    public void setup() {
        this.manager = new GiftDisplayManager();
        setOrientation(VERTICAL);
        initFrames();
    }

    public void setViewCount(int viewCount) {
        // Rejects 0 and negative values, so setup creates at least one row.
        if (viewCount < 1) throw new IllegalArgumentException("viewCount 不能小于1");
        this.viewCount = viewCount;
    }
}
