// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Holds the callback a danmaku view reports its drawing through. */
public class DrawHandler {
    /** Calls come on the main thread. */
    public interface Callback {
        /** The items are ready; the view can be started. */
        void prepared();

        /** The clock moved; the timer holds the current time. */
        void updateTimer(DanmakuTimer timer);

        /** An item came onto the screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every item has been drawn and gone. */
        void drawingFinished();
    }
}
