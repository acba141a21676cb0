/*
 * Shows a recommendation row as a horizontally scrolling strip of cards, each with a poster, title
 * and description. onCreateViewHolder sets up the inner RecyclerView once per created holder: it
 * adds a white divider decoration, sets a horizontal linear layout and turns off nested scrolling.
 * bindRow only installs a new adapter built from the row's item list. The adapter loads each
 * poster at a fixed size, falls back to a color resource when there is no URL, and makes a card
 * clickable only when it has an action.
 */
package la.xinghui.hailuo.ui.fund.rows;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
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

public class GlueCardHolder extends BaseRowHolder<GlueRecommendView> {

    public GlueCardHolder(Context context) {
        super(context, R.layout.fund_multi_gule_card);
    }

    @Override
    protected void bindRow(BaseHolder holder, @NonNull GlueRecommendView data) {
        RecyclerView recyclerView = holder.retrieveView(R.id.recyclerview);
        GlueCardAdapter adapter = new GlueCardAdapter(context, data.list);
        recyclerView.setAdapter(adapter);
    }


    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Setup is done here, not in bindRow, because addItemDecoration adds another decoration on
        // each call; doing it per bind would stack extra spacing.
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.retrieveView(R.id.recyclerview);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.white)
                .sizeProvider((position, parent1) -> {
                    // Every card gets a 10dp gap after it, except the last, which gets 15dp to
                    // match the 15dp header gap before the first card. For example, with 4 items
                    // position 3 gets 15dp. The adapter is read when the layout runs, so the count
                    // comes from whatever adapter bindRow last set.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() - 1 == position) {
                        return PixelUtils.dp2px(15);
                    }
                    return PixelUtils.dp2px(10);
                })
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .build());
        // With nested scrolling off, this inner list does not send nested scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Fixed size tells RecyclerView that adapter changes do not change the view's own size, so
        // it can skip relaying itself out.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        return holder;
    }

    /**
     * Adapter for the card strip. convert fully resets each reused item: image, texts and click
     * listener.
     */
    private static class GlueCardAdapter extends BaseRecvQuickAdapter<GlueItemView> {

        public GlueCardAdapter(Context context, List<GlueItemView> datas) {
            super(context, datas, R.layout.fund_item_gule_card);
        }

        @Override
        public void convert(BaseViewHolder holder, GlueItemView item, int position) {
            SimpleDraweeView imageView = holder.getView(R.id.image_view);
            holder.setTextValue(R.id.title_text_view, item.title);
            holder.setTextValue(R.id.desc_text_view, item.desc);
            // TextUtils.isEmpty treats both null and "" as empty, so either value takes the
            // placeholder branch.
            String url = ImageType.getUrl(item.poster);
            if (!TextUtils.isEmpty(url)) {
                // The image request is sized to the card's 216 by 122 dp.
                QNImageLoaderFactory.getInstance()
                        .createQNImageLoader(context, imageView)
                        .mode(1)
                        .configWidth(PixelUtils.dp2px(216))
                        .configHeight(PixelUtils.dp2px(122))
                        .addOriUrl(url)
                        .display();
            } else {
                // The placeholder is a res: URI built from a color resource id, so a reused card
                // stops showing the previous item's poster.
                imageView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.color.child_default_bg)).build());
            }

            if (!TextUtils.isEmpty(item.action)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, item.action);
                    }
                });
            } else {
                // Views are recycled, so the listener must be cleared here; otherwise a card with
                // no action would keep the previous item's click.
                holder.itemView.setOnClickListener(null);
            }
        }
    }
}
