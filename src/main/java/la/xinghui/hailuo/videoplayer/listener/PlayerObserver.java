package la.xinghui.hailuo.videoplayer.listener;

import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

/**
 * Both callbacks receive the player involved, so one observer can track several players.
 */
public interface PlayerObserver {
void onPlayerAttached(VideoPlayer player);
void onPlayerDetached(VideoPlayer player);
}
