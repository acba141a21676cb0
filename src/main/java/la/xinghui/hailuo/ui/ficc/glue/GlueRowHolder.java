/*
 * Shows one home-list row as a vertical list of cards, each with a poster, title, subtitle and
 * description, and opens a card's action url on click. onCreateViewHolder configures the inner
 * RecyclerView once per view, and bindRow gives it a new GlueItemAdapter over the row's list.
 */
package la.xinghui.hailuo.ui.ficc.glue;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.GlueItemView;
import la.xinghui.hailuo.entity.model.ImageType;
import la.xinghui.hailuo.entity.ui.home.GlueRecommendView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;

public class GlueRowHolder extends BaseRowHolder<GlueRecommendView> {

    public GlueRowHolder(Context context) {
        super(context, R.layout.home_glue_block);
    }

    @Override
    public void bindRow(BaseHolder holder, @NonNull GlueRecommendView row) {
        RecyclerView recyclerView = holder.retrieveView(R.id.recylerview);
        GlueItemAdapter adapter = new GlueItemAdapter(context, row.list);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.retrieveView(R.id.recylerview);
        // The inner list takes no part in nested scrolling, and its size does not depend on
        // adapter content changes.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds 25dp below every card except the last. Example: with 3 cards, positions 0 and 1 get
        // 25dp and position 2 gets none. With no adapter, no offset is added.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The adapter is read from the captured recyclerView, the same view this
                // decoration is added to.
                if (recyclerView.getAdapter() != null) {
                    int itemTotal = recyclerView.getAdapter().getItemCount();
                    if ((itemTotal - 1) == position) {
                        return;
                    }
                    outRect.bottom = PixelUtils.dp2px(25);
                }
            }
        });
        return holder;
    }

    private static class GlueItemAdapter extends BaseRecvQuickAdapter<GlueItemView> {

        public GlueItemAdapter(Context context, List<GlueItemView> data) {
            super(context, data, R.layout.glue_home_item);
        }

        @Override
        public void convert(final BaseViewHolder helper, final GlueItemView item, final int position) {
            SimpleDraweeView glueImg = helper.getView(R.id.glue_img);
            glueImg.setImageURI(ImageType.getUrl(item.poster));
            helper.setTextValue(R.id.glue_title, item.title);
            helper.setTextValue(R.id.glue_date, item.subTitle);
            helper.setTextValue(R.id.glue_desc, item.desc);
            // A card without an action has its listener removed, so a recycled view does not keep
            // the previous card's click.
            if (!TextUtils.isEmpty(item.action)) {
                helper.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        // Opens the card's action through SysUtils with the adapter's context.
                        SysUtils.sendUrlIntent(context, item.action);
                    }
                });
            } else {
                helper.itemView.setOnClickListener(null);
            }
        }
    }
}
