/*
 * Plays a list of PlaylistItems as one concatenated ExoPlayer source and maps player events back
 * to items. setItems builds the ConcatenatingMediaSource and must run before addItem or addItems,
 * since items starts null. Both add paths keep items and child sources at matching positions.
 * Window changes reported through onPositionDiscontinuity update currentIndex, which the prepare,
 * completion and error callbacks use to look up the item passed to the PlaylistListener.
 */
package la.xinghui.hailuo.videoplayer.exo.playlist;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.videoplayer.constant.PlayerStatus;
import la.xinghui.hailuo.videoplayer.exo.ExoMediaPlayer;

public class PlaylistPlayer extends ExoMediaPlayer {

  private List<PlaylistItem> items;
  private PlaylistListener listener;
  private int currentIndex = 0;

  public PlaylistPlayer(Context context, boolean isOnline) {
    super(context, isOnline);
  }

  /**
   * Picks a source by inferred content type. forceProgressive yields -1, which matches no case and
   * so falls to the progressive default.
   */
  private MediaSource createMediaSource(boolean useBandwidthMeter, Uri uri) {
    int type = forceProgressive ? -1 : inferContentType(uri.toString());
    switch (type) {
      case C.TYPE_HLS:
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(buildDataSourceFactory(useBandwidthMeter));
        // Chunkless preparation lets HLS prepare from the master playlist without loading segments
        // when it declares enough format info.
        factory.setAllowChunklessPreparation(true);
        return factory.createMediaSource(uri);
      // RTMP stream
      case TYPE_RTMP:
        RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory(null);
        return new ProgressiveMediaSource
            .Factory(rtmpDataSourceFactory)
            .createMediaSource(uri);
      default:
        // Progressive sources retry a failed load at least 4 times before reporting an error.
        return new ProgressiveMediaSource.Factory(buildDataSourceFactory(useBandwidthMeter))
            .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(4))
            .createMediaSource(uri);
    }
  }


  @Override
  protected void onItemCompleted() {
    super.onItemCompleted();
    if (listener != null) {
      // Reports playlistEnded as true here, unlike the auto-transition completions in
      // onPositionDiscontinuity, which pass false.
      listener.onCompletion(items.get(currentIndex), currentIndex, true);
    }
  }

  @Override
  protected void onItemPrepared() {
    super.onItemPrepared();
    if (listener != null) {
      listener.onPrepared(items.get(currentIndex), currentIndex);
    }
  }

  public void addItems(Context context, int index, List<PlaylistItem> list) {
    // Items and sources are inserted at the same index, so items.get(i) stays the item for window
    // i. Unlike addItem, this path does not skip duplicates.
    items.addAll(index, list);
    List<MediaSource> sources = new ArrayList<>();
    for (PlaylistItem item : list) {
      MediaSource source = createMediaSource(false, item.uri);
      sources.add(source);
    }
    ((ConcatenatingMediaSource) mediaSource).addMediaSources(index, sources);
  }

  public void addItem(Context context, PlaylistItem item) {
    // contains uses PlaylistItem.equals, so an item whose id is already listed is ignored.
    if (!items.contains(item)) {
      items.add(item);
      MediaSource source = createMediaSource(false, item.uri);
      ((ConcatenatingMediaSource) mediaSource).addMediaSource(source);
    }
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public void setItems(Context context, List<PlaylistItem> list) {
    items = list;
    // Replaces the whole playlist with a fresh concatenated source holding one child per item, in
    // list order.
    mediaSource = new ConcatenatingMediaSource();
    for (PlaylistItem item : items) {
      MediaSource source = createMediaSource(false, item.uri);
      ((ConcatenatingMediaSource) mediaSource).addMediaSource(source);
    }
  }

  public void setListener(PlaylistListener listener) {
    this.listener = listener;
  }

  @Override
  public void prepare() throws IllegalStateException {
    super.prepare();
  }


  @Override
  public void onPlayerError(ExoPlaybackException e) {
    PlaylistItem item = items.get(currentIndex);
    Uri uri = item.uri;
    // Local .obf files are encrypted and report their own error status
    if (Util.isLocalFileUri(uri) && uri.getPath().endsWith(".obf")) {
      notifyError(PlayerStatus.status_file_encrypt, 1);
    } else {
      notifyError(e.type, 1);
    }
    setPlaying(false);
    if (listener != null) {
      listener.onError(items.get(currentIndex), currentIndex);
    }
  }

  @Override
  public void onPositionDiscontinuity(int reason) {
    // After an automatic transition the previous window is the item that just finished. For
    // example, moving from window 0 to 1 completes item 0 with playlistEnded false.
    int index = player.getPreviousWindowIndex();
    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && index != C.INDEX_UNSET) {
      if (listener != null) {
        listener.onCompletion(items.get(index), index, false);
      }
    }

    if (player == null) {
      return;
    }

    index = player.getCurrentWindowIndex();
    // onStarted fires only when the window index actually changes, so a discontinuity within the
    // same item does not repeat it.
    if (index != currentIndex){
      currentIndex = index;
      if (index != C.INDEX_UNSET) {
        if (listener != null) {
          listener.onStarted(items.get(currentIndex), currentIndex);
        }
      }
    }
  }

}
