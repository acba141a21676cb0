/*
 * Gives an item an integer type code through getType.
 */
package la.xinghui.hailuo.ui.view.typed;

public interface TypedItem {
    int getType();
}
