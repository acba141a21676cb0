/*
 * Plain holder for a prize record's id, icon and name.
 */
package la.xinghui.hailuo.entity.ui.lecture;

public class PrizeView {
    public String recordId;
    public String icon;
    public String name;
}
