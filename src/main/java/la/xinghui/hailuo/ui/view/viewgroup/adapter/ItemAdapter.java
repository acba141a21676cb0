/*
 * Base ViewGroupAdapter over a List. getView passes the item at each position to the subclass's
 * newItemView, and getCount treats a null list as empty. Observers are kept in a DataSetObservable
 * created in the constructor; subclasses must call its notifyChanged to trigger refreshes, since
 * nothing here does.
 */
package la.xinghui.hailuo.ui.view.viewgroup.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可绑定任意ViewGroup类型容器的Adapter
 * @param <T>
 */
public abstract class ItemAdapter<T> implements ViewGroupAdapter {

	protected List<T> items;
	protected LayoutInflater inflater;
	protected DataSetObservable observable;
	protected Context context;

	
    public ItemAdapter(Context context, List<T> list) {
    	this.items = list;
    	this.context = context;
		inflater = LayoutInflater.from(context);
		observable = new DataSetObservable();
    }
    
	/**
	 * 创建子view。此方法不考虑Recycle，由子类进行Recycle。
	 */
	public abstract View newItemView(ViewGroup viewGroup, int position, T data);
	
	@Override
	public View getView(ViewGroup viewGroup, int position) {
		// Position must lie in 0 to getCount() - 1; hosts loop only over that range.
		return newItemView(viewGroup, position, items.get(position));
	}

	@Override
	public int getCount() {
		return null!=items ? items.size() : 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
