/*
 * Adapter base for lists whose rows all use the plain ViewHolder, so subclasses only write
 * convert.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 便于使用的adapter
 */

public abstract class SimpleHelperAdapter <T> extends BaseHelperAdapter<T, ViewHolder> {
    public SimpleHelperAdapter(Context context, int layoutId, List<T> objects) {
        super(context, layoutId, objects);
    }

    @Override
    protected ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        // An existing convertView's holder is reused; otherwise a new row is inflated from
        // layoutId.
        return ViewHolder.get(context,convertView,parent,layoutId,position);
    }
}
