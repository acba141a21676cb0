/*
 * Contract between a data source and a ViewGroup host: views by position, an item count, and
 * observer registration so hosts can rebuild on change.
 */
package la.xinghui.hailuo.ui.view.viewgroup.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewRecycler;

/**
 * 为ViewGroup设计的Adapter接口
 */
public interface ViewGroupAdapter extends ViewRecycler {

    /**
     * 根据数据的条目Position得到View
     * @param position 当前的条目项
     * @return 返回适应Position的View
     */
    View getView(ViewGroup viewGroup, int position);

	/**
	 * 获取Adaper中数据集的数量
	 */
    int getCount();

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
