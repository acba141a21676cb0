package la.xinghui.hailuo.media;

import la.xinghui.hailuo.entity.ui.home.AudioView;

/**
 * Empty bodies so a subclass overrides only the callbacks it uses.
 */
public class NoOpPlaybackListener implements AudioViewCallback {
    @Override
    public void onPreparing(AudioView audioView, int position) {

    }

    @Override
    public void onProgressChanged(AudioView audioView, int pos) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onNavigationChanged(boolean hasPrevious, boolean hasNext) {

    }
}
