/*
 * Shows an adapter's items as the children of a LinearLayout. Setting an adapter renders all items
 * at once and registers an observer that rebuilds every child on each change. Detaching from the
 * window unregisters that observer and drops the adapter.
 */
package la.xinghui.hailuo.ui.view.viewgroup.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Objects;

import la.xinghui.hailuo.ui.view.viewgroup.adapter.ItemAdapter;

public class FakeListView extends LinearLayout {
    protected ItemAdapter adapter;
    protected DataSetObserver observer;

    public FakeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FakeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void refreshViews() {
        // Every child is dropped and re-created for positions 0 to getCount, so the cost of each
        // change grows with the item count.
        removeAllViews();
        int count = this.adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(this.adapter.getView(this, i));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null) {
            if (observer != null) {
                adapter.unregisterDataSetObserver(observer);
                adapter = null;
                observer = null;
            }
        }

        super.onDetachedFromWindow();
    }

    public void setAdapter(ItemAdapter adapter) {
        if (this.adapter != null) {
            if (observer != null) {
                this.adapter.unregisterDataSetObserver(observer);
                this.adapter = null;
                observer = null;
            }
        }
        // A null adapter throws NullPointerException after the previous adapter has already been
        // unregistered.
        this.adapter = Objects.requireNonNull(adapter,"adapter is null");
        refreshViews();
        this.observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshViews();
            }
        };
        adapter.registerDataSetObserver(this.observer);

    }
}
