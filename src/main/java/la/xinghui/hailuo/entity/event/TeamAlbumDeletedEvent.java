/*
 * Carries one int position, stored without checks, so a negative value passes through.
 */
package la.xinghui.hailuo.entity.event;

public class TeamAlbumDeletedEvent {
    public int delPos;

    public TeamAlbumDeletedEvent(int delPos) {
        this.delPos = delPos;
    }
}
