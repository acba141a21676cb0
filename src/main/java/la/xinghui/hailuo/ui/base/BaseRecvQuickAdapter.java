/*
 * Binds one list to a RecyclerView in which every row is inflated from the layout resource passed
 * to the constructor, whatever the view type. Subclasses fill each row in convert.
 * onBindViewHolder installs click and long-click handlers, which pass the current layout position
 * to the registered listeners and then to overridable hooks. Each mutator changes the list and
 * then sends the matching notify call.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecvQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * 布局的资源id。
     */
    private int layoutResId = -1;

    /**
     * adapter的上下文对象。
     */
    protected Context context;

    /**
     * 数据源对象。
     */
    protected List<T> data;

    protected OnItemLongClickListener itemLongClickListener;
    protected OnItemClickListener itemClickListener;

    public BaseRecvQuickAdapter(Context context, List<T> data, int layoutResId) {
        this.context = context;
        this.data = data;
        this.layoutResId = layoutResId;

    }

    /**
     * Appends at the end and notifies only that range. Example: 4 items plus 3 gives
     * notifyItemRangeInserted(4, 3). A null list is first replaced by a new one.
     */
    public void addAll(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }
        int count = 0;
        for (T item : data) {
            if (this.data != null) {
                this.data.add(item);
                count++;
            }
        }
        notifyItemRangeInserted(this.data.size() - count, count);
    }

    public abstract void convert(BaseViewHolder holder, T data, int position);

    /**
     * Appends with a full refresh; addItem(position, item) notifies a single insertion instead.
     */
    public void addItem(T item) {
        data.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * Runs on every bind with new handler objects; subclasses can override it to attach their own.
     */
    protected void bindClickListeners(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new ItemClickHandler(holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickHandler(holder));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindClickListeners(holder);
        // convert is skipped when the list is empty.
        if (data != null && data.size() != 0) {
            T t = data.get(position);
            convert(holder, t, position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder(context, LayoutInflater.from(context)
                .inflate(layoutResId, viewGroup, false));
        return baseViewHolder;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Returns null only when the list is null; a bad position throws.
        return data == null ? null : data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void removeItem(int position) {
        data.remove(position);
        this.notifyItemRemoved(position);
    }

    public void replaceItem(int position, T item) {
        // Notifies a change at that position only, so just that row is rebound.
        data.set(position, item);
        this.notifyItemChanged(position);
    }

    public void setData(List<T> data) {
        // Stores the given list reference and refreshes every row.
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void addItem(int position,T item) {
        data.add(position, item);
        this.notifyItemInserted(position);
    }
    /**
     * Inserts at position and notifies that many rows starting there. Example: inserting 2 items
     * at 1 gives notifyItemRangeInserted(1, 2).
     */
    public void addAll(int position, List<T> datas) {
        data.addAll(position, datas);
        this.notifyItemRangeInserted(position, datas.size());
    }

    private class ItemClickHandler implements View.OnClickListener{
        private RecyclerView.ViewHolder holder;

        public ItemClickHandler(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects later insertions and removals.
            int position = holder.getLayoutPosition();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(BaseRecvQuickAdapter.this, holder, position);
            }
            onItemClicked(holder,position);
        }
    }


    private class ItemLongClickHandler implements View.OnLongClickListener{
        private RecyclerView.ViewHolder holder;

        public ItemLongClickHandler(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            int position = holder.getLayoutPosition();
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(BaseRecvQuickAdapter.this, holder, position);
            }
            onItemLongClicked(holder,position);
            // True consumes the long press, so no click follows.
            return true;
        }
    }

    protected void onItemClicked(RecyclerView.ViewHolder holder, int position) {}

    protected void onItemLongClicked(RecyclerView.ViewHolder holder, int position) {}
}
