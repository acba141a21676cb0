package la.xinghui.hailuo.videoplayer.listener;

import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

/**
 * This gives no-op bodies for six callbacks. Subclasses must still implement onPlayerCreated,
 * onError, onRelease and onInfo.
 */
public abstract class EmptyPlayerListener implements PlayerEventListener {
@Override
public void onVideoSizeChanged(VideoPlayer player, int width, int height) {
}
@Override
public void onPrepared(VideoPlayer player) {
}
@Override
public void onStart(VideoPlayer player) {
}
@Override
public void onPause(VideoPlayer player) {
}
@Override
public void onCompletion(VideoPlayer player) {
}
@Override
public void onSeekComplete(VideoPlayer player, long position) {
}
}
