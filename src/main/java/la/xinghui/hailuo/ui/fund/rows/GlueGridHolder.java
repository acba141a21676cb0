/*
 * Shows a recommendation row as a two-column grid of poster tiles. onCreateViewHolder sets up the
 * inner RecyclerView once per created holder: it adds a 10dp grid spacing decoration, sets a
 * two-span grid layout and turns off nested scrolling. bindRow only installs a new adapter from
 * the row's item list. The adapter sets each tile's height from the screen width when the tile is
 * created. convert sets the poster and a click listener that is present only when the item has an
 * action.
 */
package la.xinghui.hailuo.ui.fund.rows;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.GridSpacingItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.GlueItemView;
import la.xinghui.hailuo.entity.model.ImageType;
import la.xinghui.hailuo.entity.ui.home.GlueRecommendView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;

public class GlueGridHolder extends BaseRowHolder<GlueRecommendView> {

    public GlueGridHolder(Context context) {
        super(context, R.layout.fund_multi_gule_grid);
    }

    @Override
    protected void bindRow(BaseHolder holder, @NonNull GlueRecommendView data) {
        RecyclerView recyclerView = holder.retrieveView(R.id.recyclerview);
        GlueGridAdapter adapter = new GlueGridAdapter(context, data.list);
        recyclerView.setAdapter(adapter);
    }


    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.retrieveView(R.id.recyclerview);
        // The span count of 2 passed to the spacing decoration must match the GridLayoutManager's
        // span count below, or the spacing will not line up with the columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, PixelUtils.dp2px(10), false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        return holder;
    }

    private static class GlueGridAdapter extends BaseRecvQuickAdapter<GlueItemView> {

        public GlueGridAdapter(Context context, List<GlueItemView> datas) {
            super(context, datas, R.layout.fund_item_gule_grid);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The height is computed once per created tile, not on each bind, because it depends
            // only on screen width.
            BaseViewHolder base = super.onCreateViewHolder(parent, viewType);
            View view = base.getView(R.id.card_view);
            // Two columns: half of the screen width minus side margins and spacing, at a 2.7:1 ratio
            int width = Math.round((ScreenUtils.getScreenWidth(context) - 2 * PixelUtils.dp2px(15) - PixelUtils.dp2px(10)) / 2f);
            // 480 / 2.7 = 177.8, which rounds to 178px.
            int height = Math.round(width / 2.7f);
            // Only the height is written back. The width is used only to derive the height, and
            // the grid sets the column width.
            view.getLayoutParams().height = height;
            return base;
        }

        @Override
        public void convert(BaseViewHolder holder, final GlueItemView item, int position) {
            SimpleDraweeView imageview = holder.getView(R.id.image_view);
            // The URL from getUrl is passed to Fresco as is, with no placeholder branch.
            imageview.setImageURI(ImageType.getUrl(item.poster));

            if (!TextUtils.isEmpty(item.action)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, item.action);
                    }
                });
            } else {
                // Clearing the listener stops a recycled tile from keeping the previous item's
                // click when the current item has no action.
                holder.itemView.setOnClickListener(null);
            }
        }
    }
}
