/*
 * Connects a ViewGroupAdapter to any ViewGroup. The constructor registers a DataSetObserver on the
 * adapter. render and renderWithListeners add one adapter view per position to the parent and
 * attach click and long-click callbacks that report the parent, view and position. Each adapter
 * change triggers a re-render with listeners forced.
 */
package la.xinghui.hailuo.ui.view.viewgroup;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import la.xinghui.hailuo.ui.view.viewgroup.adapter.ViewGroupAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.listener.OnChildClickListener;
import la.xinghui.hailuo.ui.view.viewgroup.listener.OnChildLongClickListener;

public class AdapterBinder {

	ViewGroup parent;
	ViewGroupAdapter adapter;
	boolean skipAttachCallback;
	OnChildClickListener itemClickListener;
	OnChildLongClickListener itemLongClickListener;

	DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			renderWithListeners();
		}

		@Override
		public void onInvalidated() {
			
		}
	};

	public AdapterBinder(ViewGroup parent, ViewGroupAdapter adapter) {
		this(parent, adapter, false);
	}
	
	private AdapterBinder bindViews(boolean bindListeners) {
		if(parent!=null && adapter!=null){
			// 获得Adapter中正在使用着的View, 使用前清空容器View
			if(!skipAttachCallback){
				adapter.recycleAll(parent);	
			}

			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View itemView = adapter.getView(parent, i);
				
				parent.addView(itemView);
				
				// Bind Listeners
				final int position = i;
				// A view that is already clickable keeps its own handler on render;
				// renderWithListeners overwrites it.
				if(this.itemClickListener != null && (!itemView.isClickable() || bindListeners)){	
						itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								itemClickListener.onChildClick(parent, view, position);
							}
						});
				}
				
				if(this.itemLongClickListener!=null && (!itemView.isLongClickable() || bindListeners)){
					itemView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							return itemLongClickListener.onChildLongClick(parent, view, position);
						}
					});
				}
			}
		}
		return this;
	}
	
	/**
	 * 将Adapter中的View,加载到容器View中.
	 */
	public AdapterBinder render(){
		bindViews(false);
		return this;
	}

	/**
	 * 同render方法，只是renderWithListeners会强制绑定Listener
	 */
	public AdapterBinder renderWithListeners() {
		bindViews(true);
		return this;
	}
	
	public AdapterBinder(ViewGroup parent, ViewGroupAdapter adapter, boolean skipCallback) {
		this(parent, adapter, skipCallback, null, null);
	}
	
	public AdapterBinder(ViewGroup parent, ViewGroupAdapter adapter, boolean skipAttachCallback, OnChildClickListener itemClickListener,
                         OnChildLongClickListener itemLongClickListener){
		// Both arguments are required; the binder does nothing useful without them.
		if(parent==null || adapter==null){
			throw new IllegalArgumentException("ViewGroup or Adapter can't be null! ");
		}
		if(this.adapter!=null){
			this.adapter.unregisterDataSetObserver(observer);
		}
		//Bind
		this.parent = parent;
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(observer);
		this.skipAttachCallback = skipAttachCallback;
		// Bind Listeners
		this.itemClickListener = itemClickListener;
		this.itemLongClickListener = itemLongClickListener;
	}
}
