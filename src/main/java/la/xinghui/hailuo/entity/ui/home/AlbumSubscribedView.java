/*
 * Timeline entry for a subscribed album, adding its id, cover, name, user summary, brief and item
 * count to TimelineView.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.YJFile;

public class AlbumSubscribedView extends TimelineView {
    public String albumId;
    public YJFile cover;
    public String name;
    public UserSummary user;
    public String brief;
    public int count;
}
