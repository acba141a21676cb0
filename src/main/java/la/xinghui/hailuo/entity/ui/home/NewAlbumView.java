/*
 * Timeline entry for a new album, adding name, brief, cover file and album id.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

public class NewAlbumView extends TimelineView {
    public String name;
    public String brief;
    public  YJFile cover;
    public String albumId;
}
