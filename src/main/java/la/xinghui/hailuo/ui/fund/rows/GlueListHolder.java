/*
 * Shows a recommendation row as a horizontally scrolling list of items, each with a poster, title
 * and optional subtitle and description. onCreateViewHolder sets up the inner RecyclerView once
 * per created holder: it sets a horizontal linear layout, turns off nested scrolling and adds a
 * white divider decoration. bindRow only installs a new adapter built from the row's item list.
 * The adapter hides the subtitle and description when they are empty, and every item sends its
 * action link when tapped.
 */
package la.xinghui.hailuo.ui.fund.rows;

import android.content.Context;
import android.text.TextUtils;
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

public class GlueListHolder extends BaseRowHolder<GlueRecommendView> {
    public GlueListHolder(Context context) {
        super(context, R.layout.fund_multi_gule_list);
    }

    @Override
    public void bindRow(BaseHolder holder, GlueRecommendView data) {
        // The list is found through getRecyclerView here, while the sibling holders use
        // retrieveView for the same id.
        RecyclerView recyclerView = holder.getRecyclerView(R.id.recyclerview);
        GlueListAdapter adapter = new GlueListAdapter(context, data.list);
        recyclerView.setAdapter(adapter);
    }


    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.getRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // The decoration is added once per created holder; adding it in bindRow would stack
        // spacing on each bind.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.white)
                .sizeProvider((position, parent1) -> {
                    // The last item gets a 15dp trailing gap to match the 15dp header gap, and the
                    // others get 10dp. For example, with 3 items position 2 gets 15dp. The count
                    // is read from the adapter bindRow last set.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() - 1 == position) {
                        return PixelUtils.dp2px(15);
                    }
                    return PixelUtils.dp2px(10);
                })
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .build());
        return holder;
    }

    private static class GlueListAdapter extends BaseRecvQuickAdapter<GlueItemView> {

        public GlueListAdapter(Context context, List<GlueItemView> datas) {
            super(context, datas, R.layout.fund_item_gule_list);
        }

        /**
         * Sends the item's action link, whatever its value, to SysUtils.
         */
        private void onItemClick(GlueItemView item, View v) {
            SysUtils.sendUrlIntent(context, item.action);
        }

        @Override
        public void convert(BaseViewHolder holder, final GlueItemView item, int position) {
            SimpleDraweeView imageview = holder.getView(R.id.image_view);
            TextView titleTextView = holder.getView(R.id.title_text_view);
            TextView subTitleTextView = holder.getView(R.id.subtitle_text_view);
            TextView descTextView = holder.getView(R.id.desc_text_view);
            imageview.setImageURI(ImageType.getUrl(item.poster));
            titleTextView.setText(item.title);

            // Visibility is set in both branches, so a recycled view that showed a subtitle hides
            // it again when the next item has none.
            if (TextUtils.isEmpty(item.subTitle)) {
                subTitleTextView.setVisibility(View.GONE);
            } else {
                subTitleTextView.setVisibility(View.VISIBLE);
                subTitleTextView.setText(item.subTitle);
            }

            // The description follows the same rule: null or empty hides the view, and any other
            // text shows it.
            if (TextUtils.isEmpty(item.desc)) {
                descTextView.setVisibility(View.GONE);
            } else {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(item.desc);
            }
            // A listener is attached to every item whatever its action, and it replaces the
            // listener left from the view's previous item.
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }
    }
}
