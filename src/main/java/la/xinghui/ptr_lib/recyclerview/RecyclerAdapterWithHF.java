/*
 * Lays out positions as headers, then the inner adapter's rows, then footers, then at most one
 * load-more view, and maps every RecyclerView call across that split. Fixed views get reserved
 * negative view types that index into lists of views seen so far. So getItemViewType must record a
 * view before onCreateViewHolder can find it, which RecyclerView's own call order ensures. Calls
 * for inner rows are forwarded with positions shifted down by the header count, and the inner
 * adapter's notifications come back shifted up through a registered observer. Grid and staggered
 * grid layouts give fixed views the full span.
 */
package la.xinghui.ptr_lib.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. The
 * RecyclerView gets this wrapper while row data stays on the inner adapter: its change
 * notifications are passed on shifted by the header count. A PtrFrameLayout puts its load-more
 * view after all footers.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Own view types fill the range MIN_VALUE to MIN_VALUE + 2000. Header types count up from here
     * and footer types from TYPE_FOOTER, so each kind has 1000 values. The inner adapter's types
     * must lie outside this range, or isOwnType claims them.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Every header and footer view shown so far. A view's type is its index here, so it keeps its
     * type, and its holder, when other views are added or removed before it.
     */
    private final List<View> headerTypes = new ArrayList<>();
    private final List<View> footerTypes = new ArrayList<>();
    private View loadMoreView;
    /** The footer last given to setFooter; it is swapped out by the next setFooter. */
    private View setFooterView;
    /**
     * May be null; the counts then treat it as having zero rows.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Set at construction; it decides which dimension of a fixed view is stretched across the
     * list.
     */
    private final int orientation;

    /**
     * Registered on the inner adapter by setAdapter. It turns inner positions into wrapper
     * positions by adding the current header count, e.g. with 2 headers an insert at inner 0 is
     * reported at 2.
     */
    private final RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Each moved item is reported on its own with the same header shift; with 1 header,
            // moving 2 items from 3 to 6 gives moves 4 to 7 and 5 to 8.
            int headerCount = getHeaderCount();
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + headerCount + i, toPosition + headerCount + i);
            }
        }
    };

    public RecyclerAdapterWithHF() {
        this(null, RecyclerView.VERTICAL);
    }

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this(adapter, RecyclerView.VERTICAL);
    }

    /**
     * orientation is that of the list (RecyclerView.HORIZONTAL is 0): header and footer views
     * fill the list across it.
     */
    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter, int orientation) {
        this.orientation = orientation;
        setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering first stops the old adapter's changes from reaching this wrapper.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(innerObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(innerObserver);
        }
        // Every inner position may differ now, so the whole list is refreshed; this also runs from
        // the constructor.
        notifyDataSetChanged();
    }

    public void addHeader(View view) {
        // Null and already present views are ignored, so a view appears at most once among the
        // headers.
        if (view == null || headers.contains(view)) {
            return;
        }
        headers.add(view);
        // Headers come first, so the new last header's index in the list is also its position.
        notifyItemInserted(headers.size() - 1);
    }

    /** Inserts a header at the given header index, e.g. 0 to put it above the others. */
    public void addHeader(int index, View view) {
        if (view == null || headers.contains(view)) {
            return;
        }
        // Clamps into 0..size, e.g. index 5 with two headers becomes 2, and -1 becomes 0.
        index = Math.max(0, Math.min(index, headers.size()));
        headers.add(index, view);
        notifyItemInserted(index);
    }

    public void removeHeader(View view) {
        int index = headers.indexOf(view);
        if (index < 0) {
            return;
        }
        headers.remove(index);
        notifyItemRemoved(index);
    }

    public void addFooter(View view) {
        if (view == null || footers.contains(view)) {
            return;
        }
        footers.add(view);
        // The new footer follows the headers, the rows and earlier footers, and sits before any
        // load-more view; e.g. 1 header, 10 rows and now 2 footers give position 12.
        notifyItemInserted(getHeaderCount() + getInnerCount() + footers.size() - 1);
    }

    public void removeFooter(View view) {
        int index = footers.indexOf(view);
        if (index < 0) {
            return;
        }
        footers.remove(index);
        // Forgetting it here keeps a later setFooter from trying to remove a footer that is
        // already gone.
        if (view == setFooterView) {
            setFooterView = null;
        }
        // A footer's position is its index counted after all headers and rows.
        notifyItemRemoved(getHeaderCount() + getInnerCount() + index);
    }

    /**
     * Shows view as the first footer in place of the one given to the previous setFooter. Other
     * footers stay.
     */
    public void setFooter(View view) {
        if (view == setFooterView) {
            return;
        }
        // The previous footer is removed first, so the insert below counts the footers without it.
        if (setFooterView != null) {
            removeFooter(setFooterView);
        }
        // Recorded even when view is null or already a footer. Then nothing is inserted, and an
        // existing footer keeps its place but is the one the next setFooter removes.
        setFooterView = view;
        if (view == null || footers.contains(view)) {
            return;
        }
        // Index 0 among the footers is the position right after the last row.
        footers.add(0, view);
        notifyItemInserted(getHeaderCount() + getInnerCount());
    }

    /**
     * Adds an empty footer of the given height in dp, e.g. to keep the last row clear of a
     * floating bar.
     */
    public void addFooterSpace(Context context, int dp) {
        View space = new View(context);
        int size = DensityUtils.dp2px(dp);
        // The space takes its dp size along the scroll direction and fills the list across it.
        if (orientation == RecyclerView.HORIZONTAL) {
            space.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        addFooter(space);
    }

    /**
     * The view a PtrFrameLayout shows for load-more, always after the footers; null removes it.
     */
    public void setLoadMoreView(View view) {
        if (view == loadMoreView) {
            return;
        }
        // The load-more slot is always right after the last footer, so removal and insertion share
        // this position.
        int position = getHeaderCount() + getInnerCount() + footers.size();
        if (loadMoreView != null) {
            // Cleared before notifying, so getItemCount already leaves out the old view when
            // RecyclerView reacts. A replacement is reported as a removal and then an insertion at
            // the same position.
            loadMoreView = null;
            notifyItemRemoved(position);
        }
        if (view != null) {
            loadMoreView = view;
            notifyItemInserted(position);
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headers.size();
    }

    /** True for footer views and the load-more view. */
    public boolean isFooter(int position) {
        int start = getHeaderCount() + getInnerCount();
        // The range ends at getItemCount, so the load-more view counts as a footer too.
        return position >= start && position < getItemCount();
    }

    public boolean isHeaderOrFooter(int position) {
        return isHeader(position) || isFooter(position);
    }

    /** Maps a position in this wrapper to the inner adapter's position. */
    public int getRealPosition(int position) {
        // There is no range check: a header position gives a negative result, e.g. position 0 with
        // 2 headers gives -2.
        return position - getHeaderCount();
    }

    /**
     * The index of holder's row in the list of the adapter that made it. This wrapper binds rows
     * through the inner adapter's onBindViewHolder, so getAdapterPosition counts its headers.
     */
    public static int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // NO_POSITION, e.g. for a holder whose row is being removed, is passed back unchanged.
        if (position != RecyclerView.NO_POSITION && holder.getBindingAdapter() instanceof RecyclerAdapterWithHF) {
            return ((RecyclerAdapterWithHF) holder.getBindingAdapter()).getRealPosition(position);
        }
        return position;
    }

    private int getInnerCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 rows, 1 footer and a load-more view give 9.
        return getHeaderCount() + getInnerCount() + footers.size() + (loadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks the four blocks in order. With the counts above, position 1 is a header, 4 is
        // inner row 2, 7 is footer 0 and 8 is the load-more view. Looking up a header or footer
        // type also records its view for onCreateViewHolder.
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return TYPE_HEADER + typeIndex(headerTypes, headers.get(position));
        }
        int innerCount = getInnerCount();
        if (position < headerCount + innerCount) {
            return adapter.getItemViewType(position - headerCount);
        }
        int footerIndex = position - headerCount - innerCount;
        if (footerIndex < footers.size()) {
            return TYPE_FOOTER + typeIndex(footerTypes, footers.get(footerIndex));
        }
        return TYPE_LOAD_MORE;
    }

    /**
     * Entries are only appended, so indices never shift, and a view that is removed and added
     * again gets its old type back.
     */
    private static int typeIndex(List<View> types, View view) {
        if (!types.contains(view)) {
            types.add(view);
        }
        return types.indexOf(view);
    }

    @Override
    public long getItemId(int position) {
        // Only inner rows have ids; fixed views report NO_ID.
        int headerCount = getHeaderCount();
        if (position >= headerCount && position < headerCount + getInnerCount()) {
            return adapter.getItemId(position - headerCount);
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Returns null for an own type with no view behind it, such as TYPE_LOAD_MORE after the
     * load-more view was cleared.
     */
    private View viewForType(int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return loadMoreView;
        }
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerTypes.size()) {
            return headerTypes.get(viewType - TYPE_HEADER);
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerTypes.size()) {
            return footerTypes.get(viewType - TYPE_FOOTER);
        }
        return null;
    }

    private static boolean isOwnType(int viewType) {
        return viewType >= TYPE_HEADER && viewType <= TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isOwnType(viewType)) {
            View view = viewForType(viewType);
            // A blank view is used so that RecyclerView still gets a holder when no view is found.
            if (view == null) {
                view = new View(parent.getContext());
            }
            // A view can have only one parent, and a fixed view may still sit in an older holder
            // or in another layout, so it is detached before RecyclerView adds it.
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }
            // RecyclerView lays out its children with RecyclerView.LayoutParams, so other kinds
            // are converted.
            view.setLayoutParams(toRecyclerParams(view.getLayoutParams()));
            return new FixedViewHolder(view);
        }
        // Any other type belongs to the inner adapter, which makes the holder itself.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    private RecyclerView.LayoutParams toRecyclerParams(ViewGroup.LayoutParams params) {
        if (params instanceof RecyclerView.LayoutParams) {
            return (RecyclerView.LayoutParams) params;
        }
        // Views without params fill the list across its orientation and wrap along it; margins are
        // kept when the old params had them.
        boolean horizontal = orientation == RecyclerView.HORIZONTAL;
        if (params == null) {
            return horizontal
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        return new RecyclerView.LayoutParams(params);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fixed views are built once and have nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Inner rows are bound at their inner position, e.g. wrapper position 5 with 2 headers
        // binds inner row 3.
        adapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // The payload variant shifts positions the same way, so partial updates reach the inner
        // adapter too.
        adapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders that the inner adapter created go back to it.
        if (!(holder instanceof FixedViewHolder) && adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // In a staggered grid the fixed view spans every column.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        } else if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder) && adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header and footer rows take the whole width of a grid.
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The lookup set earlier is kept and wrapped. This happens only if the grid manager is
            // already set when this adapter is attached.
            final GridLayoutManager.SpanSizeLookup innerLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderOrFooter(position)) {
                        return gridManager.getSpanCount();
                    }
                    // Inner rows keep their own span sizes, asked with inner positions; e.g. with
                    // 2 headers, position 4 asks the old lookup about inner position 2.
                    return innerLookup == null ? 1 : innerLookup.getSpanSize(position - getHeaderCount());
                }
            });
        }
        if (adapter != null) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (adapter != null) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Marks holders of fixed views so the bind, recycle and attach calls can tell them apart from
     * inner rows.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
