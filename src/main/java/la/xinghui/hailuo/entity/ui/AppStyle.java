/*
 * Plain holder for a text colour, a background colour and a border colour, plus a border width.
 */
package la.xinghui.hailuo.entity.ui;

public class AppStyle {

  public String color;

  public String bgColor;

  public String borderColor;

  public float borderWidth;
}
