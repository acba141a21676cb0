/*
 * Wraps an item's root view with its view type and caches child lookups by id, so repeated
 * bindings avoid searching the view tree.
 */
package la.xinghui.hailuo.ui.view.viewgroup.recycle;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    public final View itemView;
    public final int viewType;
    private SparseArray<View> views;

    public ViewHolder(View itemView, int viewType) {
        if (itemView == null)
            throw new IllegalArgumentException("itemView may not be null");
        this.itemView = itemView;
        this.viewType = viewType;
        views = new SparseArray<View>();
    }

    public <V extends View> V findView(int id) {
        // The cast is unchecked; a wrong target type fails where the caller uses the result.
        V v = (V) views.get(id);
        if (v == null) {
            v = (V) itemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView tv = findView(id);
        tv.setText(text);
        // Returns itself so that calls can be chained.
        return this;
    }


}
