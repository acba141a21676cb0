/*
 * Implements all fourteen PlayerEventListener callbacks with empty bodies. The class is abstract
 * though it declares no abstract methods, so it can only be used through a subclass, often an
 * anonymous one. Adding a method to PlayerEventListener needs a matching empty body here, or every
 * subclass stops compiling.
 */
package la.xinghui.hailuo.videoplayer.listener;

import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

/**
 * This gives no-op bodies for every callback, so subclasses override only what they need.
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
@Override
public void onPlayerCreated(VideoPlayer player) {
}
@Override
public void onError(VideoPlayer player, int what, int extra) {
}
@Override
public void onRelease(VideoPlayer player) {
}
@Override
public void onInfo(VideoPlayer player, int what, int extra) {
}
@Override
public void onStop(VideoPlayer player) {
}
@Override
public void onSeekStart(VideoPlayer player, long position) {
}
@Override
public void onSuspend(VideoPlayer player) {
}
@Override
public void onLoading(VideoPlayer player) {
}
}
