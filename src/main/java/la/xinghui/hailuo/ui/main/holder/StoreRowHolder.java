/*
 * Shows the store row: a titled header with an optional "more" link above a horizontal list of
 * store entries. onCreateViewHolder sets up the list once, with gaps supplied by calcItemOffset.
 * bindRow looks up the views, sets a default title that data.head.title replaces when present, and
 * enables the more link only when a moreLink is given. It then installs a new StoreAdapter over
 * data.list. Each entry shows an icon, a name that may be split over two lines and a count, and
 * opens its action when clicked.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.StoreHomeView;
import la.xinghui.hailuo.entity.ui.home.StoreRowRow;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class StoreRowHolder extends BaseRowHolder<StoreRowRow> {
    /**
     * Views are looked up from the holder being bound, on every bind.
     */
    private RecyclerView recyclerView;
    private TextView titleView;
    private View moreView;

    public StoreRowHolder(Context context) {
        super(context, R.layout.item_store_row);
    }

    @Override
    public void bindRow(BaseHolder holder, StoreRowRow data) {
        moreView = holder.retrieveView(R.id.more_layout);
        titleView = holder.retrieveView(R.id.fun_title_tv);
        recyclerView = holder.getRecyclerView(R.id.recomm_content_rv);
        StoreAdapter adapter = new StoreAdapter(context, data.list);
        // The fixed default title stays whenever head or its title is missing.
        titleView.setText("云店");
        // Clickability is reset on every bind and only turned back on when a more link exists.
        moreView.setClickable(false);
        if (data.head != null) {
            if (!TextUtils.isEmpty(data.head.title)) {
                titleView.setText(data.head.title);
            }
            if (!TextUtils.isEmpty(data.head.moreLink)) {
                moreView.setClickable(true);
                moreView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, data.head.moreLink);
                    }
                });
            }
        }

        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        moreView = holder.retrieveView(R.id.more_layout);
        titleView = holder.retrieveView(R.id.fun_title_tv);
        TextView moreBtnView = holder.retrieveView(R.id.more_btn_tv);
        recyclerView = holder.getRecyclerView(R.id.recomm_content_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // No leading divider is set up here; the only gaps are the ones after each item, from
        // calcItemOffset.
        recyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.playerview_layout_bg)
                        .sizeProvider((position, param) -> calcItemOffset(position, param))
                        .build());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        return holder;
    }

    // divider after each item; the last one gets the wider end margin
    private int calcItemOffset(int position, RecyclerView param) {
        // Reads the list being decorated, passed in, not the field of the last bound holder.
        if (param.getAdapter() != null && (param.getAdapter().getItemCount() - 1) == position) {
            return PixelUtils.dp2px(15);
        }
        // Gaps between store entries are 6dp, and the last entry gets 15dp.
        return PixelUtils.dp2px(6);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // This only passes the call on; the row keeps no request or animation that would need
        // stopping.
        super.onViewRecycled(holder);
    }

    private static class StoreAdapter extends BaseRecvQuickAdapter<StoreHomeView> {

        public StoreAdapter(Context context, List<StoreHomeView> data) {
            super(context, data, R.layout.item_store_content);
        }

        @Override
        public void convert(BaseViewHolder holder, StoreHomeView item, int position) {
            SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.cover_simpldraweeview);
            // The icon is shown within a 74dp limit, with 24dp given as the loader's second size.
            int coverSize = PixelUtils.dp2px(74);
            TextView titleTv = (TextView) holder.getView(R.id.title_tv);
            TextView numTv = (TextView) holder.getView(R.id.num_tv);
            FrescoImageLoader.displayImageInLimitArea(cover, YJFile.getUrl(item.icon), coverSize, PixelUtils.dp2px(24));
            // breaks the name into two lines at the given index
            String titleStr = null;
            // Example: a name of "ABCDEF" with nameWarpIdx 2 becomes "AB\nCDEF" at 10sp. An index
            // of 0 or less, or one at or past the end of the name, leaves a single line at 12sp.
            if (item.nameWarpIdx > 0 && !TextUtils.isEmpty(item.name) && item.nameWarpIdx < item.name.length()) {
                titleStr = item.name.substring(0, item.nameWarpIdx) + "\n" + item.name.substring(item.nameWarpIdx);
            }
            if (titleStr == null) {
                titleTv.setTextSize(12);
                titleTv.setText(item.name);
            } else {
                titleTv.setTextSize(10);
                titleTv.setText(titleStr);
            }
            numTv.setText(item.favCount);
            // The listener is set on every bind, so each reused view opens the action of the entry
            // it currently shows.
            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    SysUtils.sendUrlIntent(context, item.action);
                }
            });
        }
    }
}
