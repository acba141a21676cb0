/*
 * Home album card: price and original price, subscription flag (false by default), cover and
 * action link.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

public class AlbumHomeView {

    public String albumId;
    public int price;
    public int oPrice;
    public boolean isSub = false;
    public YJFile cover;
    public String title;
    public String brief;
    public String actionUrl;

}
