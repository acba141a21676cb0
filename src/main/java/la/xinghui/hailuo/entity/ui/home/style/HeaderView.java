/*
 * Header data for styled entries: brief, avatar, name, click URL, action, and showTime defaulting
 * to true.
 */
package la.xinghui.hailuo.entity.ui.home.style;

import la.xinghui.hailuo.entity.ui.YJFile;

public class HeaderView {
    public String brief;
    public YJFile avatar;
    public String name;
    /**
     * 点击url.
     */
    public String clickUrl;
    public String action;
    public boolean showTime = true;
}
