/*
 * Holds a single int count, stored as given, negative values included.
 */
package la.xinghui.hailuo.entity.event;

public class DownloadingCountEvent {
    public int count;

    public DownloadingCountEvent(int count) {
        this.count = count;
    }
}
