/*
 * Generic RecyclerView adapter base that keeps the caller's list as its backing data and reports
 * each insert or removal through the matching notify call. Subclasses create and fill the view
 * holders. onBindViewHolder here only attaches click and long-click listeners. Those listeners
 * read the holder's layout position when the click happens, call the registered external listener,
 * then call the overridable onItemClicked or onItemLongClicked hook. getItemCount and getItem
 * treat a null list as empty.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference from the constructor or setData, so outside edits to that list change
     * what the adapter shows without any notify call.
     */
    protected List<T> data;
    protected Context context;
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    protected LayoutInflater inflater;

    public BaseRecycerViewAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Appends every item and counts them in start, so the inserted range begins at the old size.
     * For example, 5 existing items plus 3 new ones gives notifyItemRangeInserted(8 - 3, 3), which
     * is (5, 3). A null backing list is replaced with a new ArrayList first. A null argument
     * throws in the for-each loop.
     */
    public void addAll(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        int start = 0;
        for (T item : data) {
            if (this.data != null) {
                this.data.add(item);
                start++;
            }
        }
        notifyItemRangeInserted(this.data.size() - start, start);
    }

    public void addItem(int index, T item) {
        data.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * Sends no change notification, so the caller has to notify the adapter before the view
     * matches the empty list.
     */
    public void clear() {
        data.clear();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Returns null when no list is set; an index out of range on a set list throws from List.get.
     */
    public T getItem(int index) {
        return null == data ? null : data.get(index);
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both listeners hold the holder rather than a fixed position, so a recycled holder
        // reports its current position on each click.
        holder.itemView.setOnClickListener(new ItemClickListener(holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(holder));
    }

    protected void onItemClicked(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onItemLongClicked(RecyclerView.ViewHolder holder, int position) {
    }

    public void removeItem(int index) {
        data.remove(index);
        notifyItemRemoved(index);
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }


    /**
     * Inserts the whole batch at position and notifies exactly that range; unlike the one-argument
     * addAll, this needs a non-null backing list.
     */
    public void addAll(int position, List<T> data) {
        this.data.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }

    private class ItemClickListener implements View.OnClickListener {
        private RecyclerView.ViewHolder holder;

        public ItemClickListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not captured at bind, so it reflects later
            // insertions and removals.
            int position = holder.getLayoutPosition();

            if (itemClickListener != null) {
                itemClickListener.onItemClick(BaseRecycerViewAdapter.this, holder, position);
            }

            onItemClicked(holder, position);
        }
    }

    private class ItemLongClickListener implements View.OnLongClickListener {
        private RecyclerView.ViewHolder holder;

        public ItemLongClickListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            int position = holder.getLayoutPosition();

            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(BaseRecycerViewAdapter.this, holder, position);
            }
            onItemLongClicked(holder, position);

            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }
}
