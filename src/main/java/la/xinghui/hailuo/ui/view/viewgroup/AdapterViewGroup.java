/*
 * ViewGroup whose children come from an ItemAdapter. setAdapter unregisters any previous observer,
 * adds one view per position, then registers an observer that refills the group on each change.
 * Subclasses must supply the layout. Detaching from the window unregisters the observer and drops
 * the adapter, so updates stop until setAdapter is called again.
 */
package la.xinghui.hailuo.ui.view.viewgroup;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Objects;

import la.xinghui.hailuo.ui.view.viewgroup.adapter.ItemAdapter;

public abstract class AdapterViewGroup extends ViewGroup {
	protected ItemAdapter adapter;
	protected DataSetObserver observer;
	public AdapterViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdapterViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    /**
     * Creates fresh views for every position on each call, with no recycling; requires a non-null
     * adapter.
     */
    protected void refreshViews() {
		removeAllViews();
		int count = adapter.getCount();
        for(int i=0;i<count;i++){
            addView(adapter.getView(this, i));
        }
    }


	@Override
	protected void onDetachedFromWindow() {
		if(adapter!=null && observer!=null){
			adapter.unregisterDataSetObserver(observer);
			adapter = null;
			observer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 给ViewGroup设置Adapter,viewGroup会自动填充view
	 */
    public void setAdapter(ItemAdapter adapter){
		if(this.adapter!=null && observer!=null){
			this.adapter.unregisterDataSetObserver(observer);
			this.adapter = null;
			this.observer = null;
		}
		this.adapter = Objects.requireNonNull(adapter, "adapter is null");
		refreshViews();
		//Listen
		observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshViews();
			}
		};
		this.adapter.registerDataSetObserver(observer);
    }
}
