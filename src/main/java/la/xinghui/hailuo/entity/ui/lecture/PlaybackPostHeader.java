/*
 * Holds only the title for a playback post header.
 */
package la.xinghui.hailuo.entity.ui.lecture;

public class PlaybackPostHeader {
    public String title;

    public PlaybackPostHeader() {
    }
}
