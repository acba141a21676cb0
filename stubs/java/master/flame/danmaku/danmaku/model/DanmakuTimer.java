// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.danmaku.model;

/** The clock of a danmaku view. */
public class DanmakuTimer {
    /** Current time of the view, in ms since it started. */
    public long currMillisecond;
}
