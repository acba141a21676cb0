/*
 * Keeps item views in a pool keyed by layout resource. obtainHolder reuses a pooled holder or
 * inflates a new one and tags its root view with it. recycleAll later reads that tag to detach
 * each child and return its holder to the pool.
 */
package la.xinghui.hailuo.ui.view.viewgroup.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.viewgroup.adapter.ItemAdapter;

public abstract class RecycleAdapter<T> extends ItemAdapter<T>{

    protected ViewPool viewPool = new SimpleViewPool();

    public RecycleAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public void recycleAll(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            // Walks from the last child down, because each recycleHolder call removes a child,
            // which would shift the indices of the later ones.
            for (int i = childCount - 1; i >= 0; i--) {
                View view = parent.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag(R.id.view_holder);
                recycleHolder(parent, holder);
            }
        }
    }

    public ViewHolder obtainHolder(ViewGroup parent, int layoutId) {
        ViewHolder h = viewPool.get(layoutId);
        View view;
        if (h == null) {
            view = inflater.inflate(layoutId, parent, false);
            h = new ViewHolder(view, layoutId);
            view.setTag(R.id.view_holder, h);
        }
        return h;
    }

    public void recycleHolder(ViewGroup parent, final ViewHolder holder) {
        parent.removeView(holder.itemView);
        viewPool.release(holder);
    }
}
