package la.xinghui.hailuo.ui.base;

/**
 * provides item type for adapter
 */

public interface ItemTypeProvider<T> {
    int getItemType(int position, T item);
}
