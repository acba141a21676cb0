/*
 * Data for one album entry in the study area: name, cover, id, action URL, chapter count, content
 * type and brief.
 */
package la.xinghui.hailuo.entity.ui.study;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumSummaryView;

/**
 * 专栏
 */
public class AlbumSubView {
    public String name;
    public YJFile cover;
    public String albumId;
    public String actionUrl;
    public int chapterNum;
    public AlbumSummaryView.ContentType contentType;

    public String brief;
}
