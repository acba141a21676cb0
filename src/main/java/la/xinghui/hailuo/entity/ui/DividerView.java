/*
 * Plain holder for a divider's colour and height.
 */
package la.xinghui.hailuo.entity.ui;

public class DividerView {

  public int dividerColor;

  public int dividerHeight;
}
