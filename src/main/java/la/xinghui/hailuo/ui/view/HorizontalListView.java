package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter views that scrolls sideways. Every item view is built at once, and the row is
 * rebuilt whenever the adapter reports a change. A tap on an item goes to the item click
 * listener with the item's position and id; the parent argument is always null, as this is not
 * an AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void populate() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View itemView = adapter.getView(i, null, container);
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            container.addView(itemView);
        }
    }
}
