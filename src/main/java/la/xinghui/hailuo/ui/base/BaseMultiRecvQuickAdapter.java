/*
 * Drives a RecyclerView that either lists items of several layouts or shows a single status row
 * for loading, empty or retry. The state field picks the mode, and getItemCount, getItemViewType
 * and onCreateViewHolder all read it. In a status state every position maps to the status row; in
 * the normal state the ItemTypeProvider's result is inflated directly as a layout resource.
 * showLoading, showEmpty and showRetryWithText clear the list and switch state, while setData is
 * the only way back to the normal state. Item rows forward clicks and long clicks to the
 * registered listeners and then to overridable hooks.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiRecvQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Receives taps on the empty and retry status rows; installed through setStatusClickListener.
     */
    public interface StatusClickListener {
        void onEmptyClick(View v);
        void onRetryClick(View v);

    }

    /**
     * adapter的上下文对象。
     */
    protected Context context;
    protected List<T> data;
    /**
     * Its getItemType result is used as the view type and, in the normal state, inflated as a
     * layout resource id, so it must return a layout id.
     */
    protected ItemTypeProvider<T> viewTypeResolver;
    /**
     * Only setData, showEmpty, showRetryWithText and showLoading change it; any non-zero code
     * shows one status row in place of the items.
     */
    private int state = 0;// 0: normal state, 8000: empty state, 8001: retry state, 8002: loading state
    /**
     * Default text bound into the empty row; showEmpty replaces it.
     */
    private String emptyText = "\u6682\u65e0\u6570\u636e";
    /**
     * Default text of the retry row; showRetryWithText replaces it only when the text it is given
     * is non-null.
     */
    private String retryText = "\u4e0b\u62c9\u5237\u65b0\uff0c\u91cd\u65b0\u52a0\u8f7d";
    /**
     * Started by createLoadingViewHolder and kept so that leaving the loading state can stop it.
     */
    private AnimationDrawable loadingAnimation;

    protected StatusClickListener statusClickListener;

    protected OnItemLongClickListener itemLongClickListener;
    protected OnItemClickListener itemClickListener;

    public BaseMultiRecvQuickAdapter(Context context, List<T> data, ItemTypeProvider<T> viewResolver) {
        this.context = context;
        this.data = data;
        this.viewTypeResolver = viewResolver;
    }

    private void dispatchEmptyClick(View v) {
        if (statusClickListener != null) {
            statusClickListener.onEmptyClick(v);
        }
    }
    private void dispatchRetryClick(View v) {
        if (statusClickListener != null) {
            statusClickListener.onRetryClick(v);
        }
    }

    /**
     * Appends and announces only the new range. Example: 3 existing items plus 2 new ones gives
     * size 5 and notifyItemRangeInserted(3, 2). The state is not changed.
     */
    public void addAll(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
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

    public void clear() {
        // Requires a non-null list.
        this.data.clear();
        this.notifyDataSetChanged();
    }

    public void bindEmptyView(BaseViewHolder holder) {
        holder.setTextValue(com.avoscloud.leanchatlib.R.id.status_text, emptyText);
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Returns null only when the list itself is null; a position out of range still throws.
        return data == null ? null : data.get(position);
    }

    @Override
    public int getItemCount() {
        // In the normal state the count is the list size. In a status state it is the list size
        // plus one, and since the show methods empty the list first, that makes 1; with a null
        // list the count is 0 or 1.
        if (this.data != null && this.state == 0) {
            return this.data.size();
        } else if (this.data != null) {
            return this.data.size() + 1;
        }
        return this.state == 0 ? 0 : 1;
    }

    /**
     * 获取类型
     */
    @Override
    public int getItemViewType(int position) {
        // In a status state every position reports the state code, so the list is never indexed.
        if (this.state == 8002) {
            return 8002;
        } else if (this.state == 8000) {
            return 8000;
        } else if (this.state == 8001) {
            return 8001;
        } else if(viewTypeResolver!=null){
            return viewTypeResolver.getItemType(position, data.get(position));
        }
        // Reached only in the normal state when no resolver is set.
        return super.getItemViewType(position);
    }

    public void bindLoadingView(BaseViewHolder holder) {
    }

    public void bindRetryView(BaseViewHolder holder) {
        holder.setTextValue(com.avoscloud.leanchatlib.R.id.status_text, retryText);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Status rows only get their text bound. Item rows get new click handlers on every bind
        // and are then filled by convert with the item at this position.
        int viewType = this.getItemViewType(position);
        if (8002 == viewType) {
            bindLoadingView(holder);
        } else if (8000 == viewType) {
            bindEmptyView(holder);
        } else if (8001 == viewType) {
            bindRetryView(holder);

        } else {
            holder.itemView.setOnClickListener(new ItemClickHandler(holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickHandler(holder));
            // Skips convert when the list is empty.
            if (data != null && data.size() != 0) {
                T t = data.get(position);
                convert(holder, t, position);
            }
        }
    }

    /**
     * Empty and retry rows inflate the same row_empty_view; only the click target differs.
     */
    protected BaseViewHolder createEmptyViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder(context, LayoutInflater.from(context)
                .inflate(com.avoscloud.leanchatlib.R.layout.row_empty_view, viewGroup, false));
        baseViewHolder.itemView.setOnClickListener(v->dispatchEmptyClick(v));
        return baseViewHolder;
    }

    protected BaseViewHolder createRetryViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder(context, LayoutInflater.from(context)
                .inflate(com.avoscloud.leanchatlib.R.layout.row_empty_view, viewGroup, false));
        baseViewHolder.itemView.setOnClickListener(v->dispatchRetryClick(v));
        return baseViewHolder;
    }

    public BaseViewHolder createDefaultViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is inflated as a layout id, which ties item types to layout resources.
        return new BaseViewHolder(context, LayoutInflater.from(context)
                .inflate(viewType, viewGroup, false));
    }

    /**
     * Makes the status image visible and sets the loading text and animation. The animation starts
     * here and stays in loadingAnimation until a state change stops it.
     */
    protected BaseViewHolder createLoadingViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(com.avoscloud.leanchatlib.R.layout.row_empty_view,
                viewGroup, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.status_img);
        imageView.setVisibility(View.VISIBLE);
        TextView statusTv = (TextView) rootView.findViewById(com.avoscloud.leanchatlib.R.id.status_text);
        statusTv.setText("\u52aa\u529b\u52a0\u8f7d\u4e2d...");
        imageView.setImageResource(R.drawable.ptr_loading_anim);
        loadingAnimation = (AnimationDrawable) imageView.getDrawable();
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        return new BaseViewHolder(context,rootView);
    }

    @NonNull
    @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(state == 0){
            return createDefaultViewHolder(viewGroup, viewType);
        }
        else if (state == 8002) {
            return createLoadingViewHolder(viewGroup, viewType);
        } else if (state == 8000) {
            return createEmptyViewHolder(viewGroup, viewType);
        } else if (state == 8001) {
            return createRetryViewHolder(viewGroup, viewType);
        }
        return createDefaultViewHolder(viewGroup, viewType);
    }

    public abstract void convert(BaseViewHolder holder, T data, int position);

    /**
     * Full refresh; removeItem notifies only the removed position, so RecyclerView can animate it.
     */
    public void removeItemAndRefresh(int position) {
        data.remove(position);
        this.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        this.notifyItemRemoved(position);
    }

    public void setStatusClickListener(StatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }

    /**
     * Stores the given list reference, returns to the normal state and stops any loading animation
     * before refreshing.
     */
    public void setData(List<T> data) {
        this.data = data;
        state = 0;
        stopLoadingAnimation();
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Requires a non-null list. Clears it, stores the text, and sends the second refresh only when
     * the state actually changes to empty.
     */
    public void showEmpty(String text) {
        if (!data.isEmpty()) {
            data.clear();
            this.notifyDataSetChanged();
        }
        emptyText = text;
        if (state != 8000) {
            stopLoadingAnimation();
            state = 8000;
            this.notifyDataSetChanged();
        }
    }

    public void showRetry() {
        showRetryWithText(null);
    }

    public void showRetryWithText(String text) {
        if (!data.isEmpty()) {
            data.clear();
            this.notifyDataSetChanged();
        }
        // Null keeps the previous retry text.
        if (text != null) {
            retryText = text;
        }
        if (state != 8001) {
            stopLoadingAnimation();
            state = 8001;
            this.notifyDataSetChanged();
        }
    }

    private void stopLoadingAnimation() {
        // Clears the reference only when the animation was running.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * Unlike the other show methods, this one does not stop the current animation; the loading
     * row's holder starts its own.
     */
    public void showLoading() {
        if (!data.isEmpty()) {
            data.clear();
            this.notifyDataSetChanged();
        }
        if (state != 8002) {
            state = 8002;
            this.notifyDataSetChanged();
        }
    }

    private class ItemClickHandler implements View.OnClickListener{
        private RecyclerView.ViewHolder holder;

        public ItemClickHandler(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time, so insertions or removals made since binding are
            // reflected.
            int position = holder.getLayoutPosition();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(BaseMultiRecvQuickAdapter.this, holder, position);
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
                itemLongClickListener.onItemLongClick(BaseMultiRecvQuickAdapter.this, holder, position);
            }
            onItemLongClicked(holder,position);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Hooks for subclasses; each runs after the registered listener, if there is one.
     */
    protected void onItemClicked(RecyclerView.ViewHolder holder, int position) {}

    protected void onItemLongClicked(RecyclerView.ViewHolder holder, int position) {}
}
