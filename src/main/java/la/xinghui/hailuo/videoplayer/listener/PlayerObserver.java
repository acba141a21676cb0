package la.xinghui.hailuo.videoplayer.listener;

import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

/**
 * Told when playback stalls (buffering) and when it goes on again; both callbacks receive the
 * player involved, so one observer can track several players.
 */
public interface PlayerObserver {
void onSuspendBegin(VideoPlayer player);
void onSuspendEnd(VideoPlayer player);
}
