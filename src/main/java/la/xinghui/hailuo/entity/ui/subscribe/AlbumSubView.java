/*
 * Public-field holder for one album item in the subscribe album list page, with cover and content
 * type.
 */
package la.xinghui.hailuo.entity.ui.subscribe;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumSummaryView;

public class AlbumSubView {
    public String albumId;
    public String name;
    public YJFile cover;
    public AlbumSummaryView.ContentType contentType;
    public String actionUrl;

}
