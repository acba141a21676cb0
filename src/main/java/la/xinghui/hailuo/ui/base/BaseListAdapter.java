package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list adapter: subclasses create and bind their own holders. items and list name the same
 * list, so subclasses may read either. A null context leaves inflater null.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.items = items == null ? new ArrayList<>() : items;
        this.list = this.items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the rows with a copy of data; a null list empties the adapter.
     */
    public void setData(List<T> data) {
        if (data == items) {
            notifyDataSetChanged();
            return;
        }
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends data at the end; a null or empty list changes nothing.
     */
    public void addAll(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
