/*
 * Holds one playlist entry's id, duration, media Uri, title and extras; equality and hashing use
 * only id, so entries sharing an id count as duplicates.
 */
package la.xinghui.hailuo.videoplayer.exo.playlist;

import android.net.Uri;

import java.util.Map;

public class PlaylistItem {

  public String id;
  public long duration;
  public Uri uri;
  public String title;
  public Map<String,Object> extras;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && PlaylistItem.class == o.getClass()){
      PlaylistItem other = (PlaylistItem) o;
      return (this.id != null ? this.id.equals(other.id) : other.id == null);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return (id != null? id.hashCode() : 0);
  }

}
