/*
 * A single search result with title, description, image, action and id.
 */
package la.xinghui.hailuo.entity.ui.search;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 搜索项
 */
public class SearchItem {
    public String title;
    public String desc;

    public YJFile img;

    public String action;

    public String id;

}
