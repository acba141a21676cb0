/*
 * Data for one circle entry: id, name, cover, description and action URL.
 */
package la.xinghui.hailuo.entity.ui.study;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 圈子
 */
public class CircleView {

    public String circleId;
    public String name;
    public YJFile cover;
    public String desc;
    public String actionUrl;

}
