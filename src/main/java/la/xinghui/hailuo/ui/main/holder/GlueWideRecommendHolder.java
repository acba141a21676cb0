/*
 * Renders the wide row variant: a horizontal strip of 216x122dp cards, each with a poster, a title
 * and a subtitle. onCreateViewHolder configures the inner RecyclerView once per created row:
 * divider decoration, size flags and a horizontal layout manager. bindRow sets a new
 * GlueWideItemAdapter over model.list on every bind. GlueWideItemAdapter.convert fills the text,
 * loads the poster or a local placeholder, and sets or clears a debounced click handler that opens
 * the item's action URL.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.GlueItemView;
import la.xinghui.hailuo.entity.model.ImageType;
import la.xinghui.hailuo.entity.ui.home.GlueRecommendView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 宽胶条
 */
public class GlueWideRecommendHolder extends BaseRowHolder<GlueRecommendView> {

    public GlueWideRecommendHolder(Context context) {
        super(context, R.layout.glue_recommend_wide_row);
    }


    @Override
    protected void bindRow(BaseHolder holder, @NonNull GlueRecommendView model) {
        RecyclerView recyclerView = (RecyclerView) holder.retrieveView(R.id.rv_list_view);
        // Replacing the adapter on each bind means a recycled row drops the previous model's items
        // entirely.
        GlueWideItemAdapter adapter = new GlueWideItemAdapter(context, model.list);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder baseHolder = super.onCreateViewHolder(inflater, parent);
        // Everything here is model-independent, so it is done once per holder instead of on each
        // bind.
        RecyclerView recyclerView = (RecyclerView) baseHolder.retrieveView(R.id.rv_list_view);
        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.white)
                .sizeProvider(new VerticalDividerItemDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // Evaluated during layout against the adapter bindRow installed, with a
                        // null guard for layouts before the first bind. For 4 cards, positions 0
                        // to 2 get 10dp and position 3 gets 15dp, which matches the 15dp header
                        // divider at the start.
                        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() - 1 == position) {
                            return PixelUtils.dp2px(15);
                        }
                        return PixelUtils.dp2px(10);
                    }
                })
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        // The strip's size does not follow adapter contents, and nested scrolling is off so
        // horizontal drags stay inside it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));
        return baseHolder;
    }


    /**
     * Binds one wide card per GlueItemView; the layout differs from the narrow cell by adding
     * title and subtitle text.
     */
    private static class GlueWideItemAdapter extends BaseRecvQuickAdapter<GlueItemView> {

        public GlueWideItemAdapter(Context context, List<GlueItemView> list) {
            super(context, list, R.layout.glue_recommend_wide_cell);
        }

        @Override
        public void convert(BaseViewHolder holder, GlueItemView item, int position) {
            SimpleDraweeView coverView = (SimpleDraweeView) holder.getView(R.id.img_cover);
            // Title and subtitle are set before the image branch so they are refreshed on every
            // bind whether or not a poster exists.
            holder.setTextValue(R.id.tv_title, item.title);
            holder.setTextValue(R.id.tv_subtitle, item.desc);
            // ImageType.getUrl resolves the poster to a URL; an empty result selects the
            // placeholder.
            final String coverMediaUrl = ImageType.getUrl(item.poster);
            if (!TextUtils.isEmpty(coverMediaUrl)) {
                // The load is requested at 216x122dp, the wide card's cover size.
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, coverView).mode(1)
                        .configWidth(PixelUtils.dp2px(216))
                        .configHeight(PixelUtils.dp2px(122))
                        .addOriUrl(coverMediaUrl).display();
            } else {
                // The placeholder is addressed as a res: URI whose path is the drawable's integer
                // id.
                coverView.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.default_process_image)).build());
            }
            // Only items with a non-empty action become tappable.
            if (!TextUtils.isEmpty(item.action)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, item.action);
                    }
                });
            } else {
                // Clearing the listener prevents a recycled card from keeping the previous item's
                // click target.
                holder.itemView.setOnClickListener(null);
            }
        }
    }


}
