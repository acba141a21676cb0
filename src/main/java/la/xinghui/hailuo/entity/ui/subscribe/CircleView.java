/*
 * Public-field holder for one circle item in the subscribe circle list page.
 */
package la.xinghui.hailuo.entity.ui.subscribe;

import la.xinghui.hailuo.entity.ui.YJFile;

public class CircleView {
    public String circleId;
    public String name;
    public YJFile cover;
    public String desc;
    public String actionUrl;
}
