/*
 * Base adapter for VMarqueeView. It holds the context and item list, reports a count of zero for a
 * null list, and leaves view creation and binding to subclasses. setItems replaces the list and
 * calls notifyDataChanged, which forwards to the single DataChangeListener, if one is set.
 */
package la.xinghui.hailuo.ui.view.viewflipper;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class ViewFlipperAdapter<T> {

    /**
     * Only one listener is kept; setDataChangeListener replaces any earlier one.
     */
    private DataChangeListener dataChangeListener;

    protected Context context;

    protected List<T> items;

    public ViewFlipperAdapter(Context context, List<T> adItems) {
        this.context = context;
        this.items = adItems;
    }

    public int getCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * 子类需要完成View的创建
     */
    public abstract View createView(VMarqueeView parent);

    /**
     * 通知数据改变
     */
    public void notifyDataChanged() {
        if (null != dataChangeListener) {
            dataChangeListener.onDataChanged();
        }
    }

    /**
     * bindView
     *
     * @param parent              父控制
     * @param convertView         当前View
     * @param adapterViewPosition 数据在Adapter中的位置
     */
    public abstract void bindView(View parent, View convertView, int adapterViewPosition);

    /**
     * Stores the list as passed and rebuilds the host immediately through notifyDataChanged.
     */
    public void setItems(List<T> products) {
        this.items = products;

        notifyDataChanged();
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {

        this.dataChangeListener = dataChangeListener;
    }

    public interface DataChangeListener {
            /**
         * 通知数据数据有改变
         */
        void onDataChanged();
    }
}
