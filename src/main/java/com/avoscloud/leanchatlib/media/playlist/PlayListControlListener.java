/*
 * Callbacks for a playlist audio controller, each given the item concerned: an error with a text
 * reason, progress as position and duration, completion, readiness, start and end of play.
 */
package com.avoscloud.leanchatlib.media.playlist;

import la.xinghui.hailuo.videoplayer.exo.playlist.PlaylistItem;

public interface PlayListControlListener {
    void onError(PlaylistItem playItem, String what);
    void updatePlayingProgress(PlaylistItem playItem, long currentPosition, long totalDuration);
    void onComplete(PlaylistItem playItem);
    void onAudioControllerReady(PlaylistItem playItem);
    void onAudioControllerStart(PlaylistItem playItem);
    void onEndPlay(PlaylistItem playItem);
}
