/*
 * Listener contract through which audio playback reports changes for the current AudioView (play
 * state, progress, buffering, speed and available navigation) and passes on taps on an audio item.
 */
package la.xinghui.hailuo.media;

import la.xinghui.hailuo.entity.ui.home.AudioView;

public interface AudioViewCallback {
    void onPlayStateChanged(AudioView currentAudioView, boolean isPlaying);

    void onProgressChanged(AudioView currentAudioView, int position, int playState);

    void onPositionChanged(AudioView currentAudioView, int currentPosition);

    void onBufferingChanged(AudioView currentAudioView, int percent);

    void onSpeedIndexChanged(int index);

    void onControlsChanged(boolean hasPrevious, boolean hasNext);

    void onAudioClicked(AudioView audioView);

}
