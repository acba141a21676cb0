/*
 * Pairs an AudioView with an int play state and an isForce flag, all stored exactly as passed to
 * the single constructor.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.home.AudioView;

public class AudioStateUpdateEvent {
    public AudioView audioInfo;
    public int playState;
    public boolean isForce;

    public AudioStateUpdateEvent(AudioView audioInfo, int playState, boolean isForce) {
        this.audioInfo = audioInfo;
        this.playState = playState;
        this.isForce = isForce;
    }
}
