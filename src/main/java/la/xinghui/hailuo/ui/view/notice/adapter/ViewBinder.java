/*
 * Callback for a tapped barrage row, given its holder and bound item.
 */
package la.xinghui.hailuo.ui.view.notice.adapter;

public interface ViewBinder<T> {
    void bind(BarrageAdapter.ViewHolder<T> viewHolder, T data);
}
