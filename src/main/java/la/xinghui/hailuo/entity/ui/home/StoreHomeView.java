/*
 * Store entry data; nameWarpIdx starts at 0 and favCount is kept as text.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.YJFile;

public class StoreHomeView {
    public String name;
    public String action;
    public String storeId;
    public YJFile icon;
    public String favCount;
    public YJFile title;
    public int nameWarpIdx = 0;
}
