/*
 * Carries a single album id, set once by the constructor.
 */
package la.xinghui.hailuo.entity.event.album;

public class AlbumVideoProgressSavedEvent {
    public String albumId;

    public AlbumVideoProgressSavedEvent(String albumId) {
        this.albumId = albumId;
    }
}
