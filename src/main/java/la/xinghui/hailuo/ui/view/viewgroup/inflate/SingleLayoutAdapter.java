/*
 * Inflates or reuses one layout for every item and lets subclasses fill it in through bindView
 * before the holder's root view is returned.
 */
package la.xinghui.hailuo.ui.view.viewgroup.inflate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import la.xinghui.hailuo.ui.view.viewgroup.recycle.RecycleAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewHolder;

public abstract class SingleLayoutAdapter<T> extends RecycleAdapter<T>{

    protected int layoutId;

    public SingleLayoutAdapter(Context context, List<T> list, int layoutId) {
        super(context, list);
        this.layoutId = layoutId;
    }

    @Override
    public View newItemView(ViewGroup parent, int position, T object) {
        ViewHolder holder = obtainHolder(parent, layoutId);
        bindView(parent, holder, object, position);
        return holder.itemView;
    }

    /**
     * Also called for holders taken from the pool, so it must set every view state the item relies
     * on.
     */
    public abstract void bindView(ViewGroup parent, ViewHolder holder, T object, int position);
}
