/*
 * Base class for selectable items; the transient flag is skipped by Java serialization.
 */
package la.xinghui.hailuo.entity.ui;

/**
 * 选择实体基类
 */
public class SelectEntity {
  public transient boolean selected;
}
