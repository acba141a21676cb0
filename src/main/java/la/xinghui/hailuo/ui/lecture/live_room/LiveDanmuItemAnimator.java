package la.xinghui.hailuo.ui.lecture.live_room;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the live danmu lists: added rows fade in over 300 ms, removed rows fade out
 * over 300 ms, and content changes are redrawn in place without the cross-fade, so a row that is
 * updated does not flicker.
 */
public class LiveDanmuItemAnimator extends DefaultItemAnimator {

    public LiveDanmuItemAnimator() {
        setAddDuration(300L);
        setRemoveDuration(300L);
        setSupportsChangeAnimations(false);
    }
}
