/*
 * Plain, non-parcelable holder for an album's detail data. cells starts as an empty list, so it is
 * non-null on a new instance.
 */
package la.xinghui.hailuo.entity.ui.album;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class AlbumDetailedView {
    public String albumId;
    public String title;
    public String brief;
    public YJFile cover;
    public YJFile banner;
    public int questionNum;
    public ScholarshipView scholarship;
    public ChapterView.ContentType contentType;

    public List<RichCellView> cells = new ArrayList<>();
    public boolean isSub = false;
    public PromotionConfigView promotion;
    public ProductView product;

}
