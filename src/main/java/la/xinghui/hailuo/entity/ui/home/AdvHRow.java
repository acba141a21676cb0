/*
 * Ad row that adds a fractional column count and a row width and height.
 */
package la.xinghui.hailuo.entity.ui.home;

public class AdvHRow extends AdvRow {
    public float colCount;
    public int rowWidth;
    public int rowHeight;
}
