/*
 * Lifecycle callbacks for a VideoPlayer, each receiving the player so one listener can serve
 * several. Error and info pass what/extra integer codes, and seek callbacks pass a position named
 * positionMs. EmptyPlayerListener gives empty defaults.
 */
package la.xinghui.hailuo.videoplayer.listener;

import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

public interface PlayerEventListener {
void onPlayerCreated(VideoPlayer player);
void onVideoSizeChanged(VideoPlayer player, int width, int height);
void onPrepared(VideoPlayer player);
void onStart(VideoPlayer player);
void onError(VideoPlayer player, int what, int extra);
void onPause(VideoPlayer player);
void onRelease(VideoPlayer player);
void onInfo(VideoPlayer player, int what, int extra);
void onCompletion(VideoPlayer player);
void onSeekComplete(VideoPlayer player, long positionMs);
void onStop(VideoPlayer player);
void onSeekStart(VideoPlayer player, long positionMs);
void onSuspend(VideoPlayer player);
void onLoading(VideoPlayer player);
}
