package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

/**
 * Holder for items of type T shown directly, not wrapped in a home row: each bind passes the item
 * itself to bind.
 */
public abstract class BaseCell<T> extends BaseItemHolder<T> {

    public BaseCell(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseHolder holder, @NonNull T item) {
        bind(holder, item);
    }

    public abstract void bind(BaseHolder holder, T item);
}
