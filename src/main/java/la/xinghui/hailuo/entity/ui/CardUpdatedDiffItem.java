/*
 * One row comparing a labelled value before and after a change.
 */
package la.xinghui.hailuo.entity.ui;

/**
 * 资料更改item
 */
public class CardUpdatedDiffItem {
  public String itemLabel;
  public String newVal;
  public String oldVal;
}
