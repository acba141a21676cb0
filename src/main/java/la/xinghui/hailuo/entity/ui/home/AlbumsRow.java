/*
 * Row of album cards; moreLink is transient, so serialization leaves it out.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class AlbumsRow {
        public transient String moreLink;
        public List<AlbumHomeView> list;
    }
