/*
 * Callbacks a playlist player raises per item, each passing the item and its playlist index;
 * onCompletion's flag tells whether the whole playlist ended.
 */
package la.xinghui.hailuo.videoplayer.exo.playlist;

public interface PlaylistListener {

  void onStarted(PlaylistItem item, int index);

  void onPrepared(PlaylistItem item, int index);

  void onPlaying(PlaylistItem item, int index, long position, long duration);

  void onPaused(PlaylistItem item, int index);

  void onStopped(PlaylistItem item, int index);

  void onCompletion(PlaylistItem item, int index, boolean playlistEnded);

  void onError(PlaylistItem item, int index);
}
