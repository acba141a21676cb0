/*
 * Implements the AudioViewCallback methods with empty bodies, so a subclass can override only the
 * playback events it cares about, or an instance can be registered where a listener is required
 * but nothing should happen.
 */
package la.xinghui.hailuo.media;

import la.xinghui.hailuo.entity.ui.home.AudioView;

public class NoOpPlaybackListener implements AudioViewCallback {
    @Override
    public void onBufferingChanged(AudioView audioView, int position) {

    }

    @Override
    public void onPositionChanged(AudioView audioView, int pos) {

    }

    @Override
    public void onSpeedIndexChanged(int percent) {

    }

    @Override
    public void onControlsChanged(boolean hasPrevious, boolean hasNext) {

    }

    @Override
    public void onPlayStateChanged(AudioView audioView, boolean isPlaying) {

    }

    @Override
    public void onProgressChanged(AudioView audioView, int position, int state) {

    }

    @Override
    public void onAudioClicked(AudioView audioView) {

    }
}
