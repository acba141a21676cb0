/*
 * Pop-up advert descriptor extending DownloadItem; equality and hashing use adId alone, so
 * instances with the same adId count as one in sets and maps.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.api.DownloadItem;
import la.xinghui.hailuo.entity.ui.YJFile;

public class HomePopAdView extends DownloadItem {

    public static final int MAX_POP_TIMES = 3;

    public static final int NOT_SHOW = 999;
    public YJFile image;
    public String adId;
    public String url;//跳转地址
    public long start;
    public long end;
    public String curDate;
    public int count;

    /**
     * The close button defaults to the top-right position and the white style.
     */
    public int closeBtnPos = CloseBtnPosRightTop;
    public int closeBtnStyle = CloseBtnStyleWhite;

    public static final int CloseBtnPosRightTop = 1;
    public static final int CloseBtnPosBottom = 2;

    public static final int CloseBtnStyleWhite = 1;
    public static final int CloseBtnStyleBlack = 2;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomePopAdView that = (HomePopAdView) o;

        // Requires a non-null adId on this instance, as hashCode does.
        return adId.equals(that.adId);

    }

    @Override
    public int hashCode() {
        return adId.hashCode();
    }
}
