/*
 * Pairs an AudioView with an int play position; both come from the constructor and are kept in
 * public fields.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.home.AudioView;

public class AudioPlayProgressUpdateEvent {
    public AudioView audioInfo;
    public int playPosition;

    public AudioPlayProgressUpdateEvent(AudioView audioInfo, int playPosition) {
        this.audioInfo = audioInfo;
        this.playPosition = playPosition;
    }
}
