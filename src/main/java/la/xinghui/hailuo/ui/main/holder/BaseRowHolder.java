/*
 * Connects HomeItem holders to typed rows: onBindViewHolder casts item.data to T without a check
 * and passes it to bindRow. Each subclass therefore receives its own row type, and a mismatched
 * item fails at that cast.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import la.xinghui.hailuo.entity.ui.home.HomeItem;

public abstract class BaseRowHolder<T> extends BaseItemHolder<HomeItem> {

    public BaseRowHolder(Context context, int resId) {
        super(context, resId);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull HomeItem item) {
        bindRow(holder, (T) item.data);
    }

    protected abstract void bindRow(BaseHolder holder, @NonNull T data);
}
