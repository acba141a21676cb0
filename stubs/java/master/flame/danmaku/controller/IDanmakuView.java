// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.controller;

import android.view.View;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** A view showing danmaku items, as touch handling sees it. */
public interface IDanmakuView {

    View getView();

    OnDanmakuClickListener getOnDanmakuClickListener();

    /** Half-width of the box around a touch within which items count as touched. */
    float getXOff();

    /** Half-height of the box around a touch within which items count as touched. */
    float getYOff();

    /** The items on the screen now, with their current bounds. */
    IDanmakus getCurrentVisibleDanmakus();

    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }
}
