/*
 * Shows one row that holds a horizontal list of items, each with a poster image and a title, where
 * tapping an item opens its action URL. onCreateViewHolder configures the inner RecyclerView once
 * per created holder: its layout manager, its scrolling flags and its divider decoration. bindRow
 * then attaches a fresh adapter built from the row's list. The divider sizes are read from
 * whichever adapter is attached at draw time, so they follow the data that was bound last.
 */
package la.xinghui.hailuo.ui.ficc.glue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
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

public class GlueRecommendDelegate extends BaseRowHolder<GlueRecommendView> {
    public GlueRecommendDelegate(Context context) {
        super(context, R.layout.item_glue_recommend_container);
    }

    @Override
    public void bindRow(BaseHolder holder, GlueRecommendView cellBean) {
        RecyclerView horRecyclerView = holder.getRecyclerView(R.id.hor_recycler_view);
        // A new adapter is built on every bind, so a recycled row never shows the previous row's
        // items; the decoration added in onCreateViewHolder reads this adapter's item count.
        horRecyclerView.setAdapter(new GlueItemAdapter(context, cellBean.list));
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder baseHolder = super.onCreateViewHolder(inflater, parent);
        RecyclerView horRecyclerView = baseHolder.getRecyclerView(R.id.hor_recycler_view);
        // This setup sits here rather than in bindRow so it runs once per holder; adding the
        // decoration on each bind would stack another divider every time the row is rebound.
        horRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        horRecyclerView.setNestedScrollingEnabled(false);
        horRecyclerView.setHasFixedSize(true);
        horRecyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.common_list_divider_color)
                        .sizeProvider((position, parent1) -> {
                            // The last item gets 15dp after it and every other item gets 30dp. For
                            // example, with 4 items, position 3 gets 15dp and positions 0 to 2 get
                            // 30dp. The null check covers drawing before the first bind, and the
                            // header divider adds a 15dp leading inset.
                            if (horRecyclerView.getAdapter() != null && horRecyclerView.getAdapter().getItemCount() - 1 == position) {
                                return PixelUtils.dp2px(15);
                            }
                            return PixelUtils.dp2px(30);
                        }).sizeHeaderDivider(PixelUtils.dp2px(15)).build()
        );
        return baseHolder;
    }

    private static class GlueItemAdapter extends BaseRecvQuickAdapter<GlueItemView> {
        public GlueItemAdapter(Context context, List<GlueItemView> data) {
            super(context, data, R.layout.item_glue_recommend);
        }

        private void onItemClick(GlueItemView item, View view) {
            SysUtils.sendUrlIntent(context, item.action);
        }

        @Override
        public void convert(BaseViewHolder helper, GlueItemView item, int position) {
            SimpleDraweeView imgView = (SimpleDraweeView) helper.getView(R.id.glue_pic);
            TextView titleView = (TextView) helper.getView(R.id.glue_title);
            TextView tagsView = (TextView) helper.getView(R.id.glue_tags);
            imgView.setImageURI(ImageType.getUrl(item.poster));
            titleView.setText(item.title);
            // The listener is set again on every convert, so a recycled item view opens the action
            // of the item it now shows, not a stale one.
            helper.itemView.setOnClickListener(v -> onItemClick(item, v));
        }
    }
}
