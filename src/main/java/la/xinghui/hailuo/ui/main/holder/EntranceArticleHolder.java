/*
 * Renders a home-feed row that combines a grid of icon entrances with a flipping marquee of
 * hot-article titles. bindRow shows or hides each area from the row's data. It derives the grid's
 * margins and spacing from the screen width, and reuses each marquee's adapter, which is kept as a
 * tag on that marquee. onViewRecycled stops the recycled marquee from flipping. Grid items and
 * marquee lines open their links through SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.home.EntranceAndArticleView;
import la.xinghui.hailuo.entity.ui.home.EntranceView;
import la.xinghui.hailuo.entity.ui.home.style.HotArticleView;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;
import la.xinghui.hailuo.ui.view.viewflipper.ViewFlipperAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.AdapterBinder;
import la.xinghui.hailuo.ui.view.viewgroup.inflate.SingleLayoutAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewHolder;
import la.xinghui.hailuo.ui.view.viewgroup.widget.FakerGridView;

/**
 * 首页Entrance过渡View
 */
public class EntranceArticleHolder extends BaseRowHolder<EntranceAndArticleView> {

    /**
     * Looked up once in onCreateViewHolder. Binds use the marquee of the holder being bound.
     */
    private VMarqueeView marqueeView;

    /**
     * Cleared when onCreateViewHolder makes a new marquee. Binds keep each marquee's adapter as a
     * tag on that marquee, so a rebind only swaps items.
     */
    private HotArticleFlipAdapter marqueeAdapter;

    public EntranceArticleHolder(Context context) {
        super(context, 2131558864);
    }

    @Override
    public void bindRow(BaseHolder holder, EntranceAndArticleView row) {
        View entranceArea = holder.retrieveView(2131362908);
        FakerGridView entranceGridView = (FakerGridView) holder.retrieveView(2131362905);
        View articleArea = holder.retrieveView(2131364131);
        // The outer entrance area is shown only when entranceView and list are both non-null. A
        // non-null but empty list leaves it visible, while articleArea is hidden below.
        if (row.entranceView == null || row.list == null) {
            entranceArea.setVisibility(View.GONE);
        }else {
            entranceArea.setVisibility(View.VISIBLE);
        }
        if (row.entranceView == null) {
            entranceGridView.setVisibility(View.GONE);
        } else {
            entranceGridView.setVisibility(View.VISIBLE);
            bindEntranceGrid(entranceGridView, row.entranceView);
        }

        if (row.list == null || row.list.isEmpty()) {
            articleArea.setVisibility(View.GONE);
        } else {
            articleArea.setVisibility(View.VISIBLE);
            bindArticles(holder, row.list);
        }
    }

    /**
     * Sets the grid's columns, margins and spacing, then renders its items through
     * EntranceGridAdapter.
     */
    private void bindEntranceGrid(FakerGridView entranceGridView, EntranceView entranceView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) entranceGridView.getLayoutParams();
        if (entranceView.bottomMargin > 0) {
            params.bottomMargin = PixelUtils.dp2px(entranceView.bottomMargin);
        }
        entranceGridView.setColumns(entranceView.colCount);
        int entranceSideMargin;
        // Four columns use 22dp side margins; every other count uses 14dp.
        if (entranceView.colCount == 4) {
            entranceSideMargin = PixelUtils.dp2px(22);
        } else {
            entranceSideMargin = PixelUtils.dp2px(14);
        }
        int entranceTextViewWidth = context.getResources().getDimensionPixelOffset(2131165524);
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        // The width left after the items and both side margins is spread across the colCount - 1
        // gaps. For example, take a 1080px screen, 180px items, 4 columns and 66px margins: 1080 -
        // 720 - 132 = 228, and 228 / 3 = 76px per gap.
        int bawWaterWidth = (int) (1.0f * (screenWidth - entranceTextViewWidth * entranceView.colCount - entranceSideMargin * 2));
        int horizontalSpace = (int) (bawWaterWidth * 1.0f / (entranceView.colCount - 1));
        int verticalSpace = PixelUtils.dp2px(10);
        params.leftMargin = entranceSideMargin;
        params.rightMargin = entranceSideMargin;
        params.topMargin = PixelUtils.dp2px(10);
        // The row's bottomMargin in dp is added to the 10dp vertical spacing. For example, a
        // bottomMargin of 8 gives 18dp; 0 or less gives 10dp.
        if (entranceView.bottomMargin > 0) {
            params.bottomMargin = PixelUtils.dp2px(entranceView.bottomMargin) + verticalSpace;
        } else {
            params.bottomMargin = verticalSpace;
        }
        entranceGridView.setHorizontalSpacing(horizontalSpace);
        entranceGridView.setVerticalSpacing(verticalSpace);
        // Each bind builds a new adapter and renders the row's entrance items into the grid.
        new AdapterBinder(entranceGridView, new EntranceGridAdapter(context, entranceView.list)).render();
    }

    private void bindArticles(final BaseHolder holder, List<HotArticleView> list) {
        // The first bind after creation attaches a new adapter. Later binds only replace its
        // items.
        VMarqueeView boundMarquee = (VMarqueeView) holder.retrieveView(2131364568);
        // The tag, keyed by the marquee's own id, holds that marquee's adapter. A null tag means
        // this marquee has never been bound.
        HotArticleFlipAdapter boundAdapter = (HotArticleFlipAdapter) boundMarquee.getTag(2131364568);
        if (boundAdapter == null) {
            boundAdapter = new HotArticleFlipAdapter(context, list);
            boundMarquee.setTag(2131364568, boundAdapter);
            boundMarquee.setAdapter(boundAdapter);
        } else {
            boundAdapter.setItems(list);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        marqueeView = (VMarqueeView) holder.retrieveView(2131364568);
        // A new holder starts without a shared adapter reference. Binds rely on the tag instead.
        marqueeAdapter = null;
        return holder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The recycled holder's marquee stops flipping; it keeps its adapter, and the next bind only
        // swaps items.
        ((VMarqueeView) holder.itemView.findViewById(2131364568)).stopFlipping();
    }

    /**
     * Supplies the marquee's flipping lines: createView builds a styled, single-line TextView, and
     * bindView fills it with one article.
     */
    private static class HotArticleFlipAdapter extends ViewFlipperAdapter<HotArticleView> {

        public HotArticleFlipAdapter(Context context, List<HotArticleView> items) {
            super(context, items);
        }

        @Override
        public View createView(VMarqueeView parent) {
            TextView textView = new TextView(context);
            // Single line, end ellipsis, 5dp vertical padding and 14sp text, so long titles are
            // cut to one line.
            textView.setSingleLine();
            textView.setPadding(0, PixelUtils.dp2px(5), 0, PixelUtils.dp2px(5));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setMaxLines(1);
            textView.setTextColor(context.getResources().getColor(R.color.Y3));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return textView;
        }

        @Override
        public void bindView(View view, View root, int position) {
            // root is the TextView returned by createView.
            TextView textView = (TextView) root;
            textView.setText(items.get(position).title);
            root.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // The url is read from items when the click happens, at the position captured
                    // during binding.
                    SysUtils.sendUrlIntent(context, items.get(position).url);
                }
            });
        }

    }

    /**
     * Inflates one layout per entrance item and fills its icon, optional badge, title and link.
     */
    private static class EntranceGridAdapter extends SingleLayoutAdapter<EntranceView.EntranceItemView> {

        public EntranceGridAdapter(Context context, List<EntranceView.EntranceItemView> items) {
            super(context, items, 2131558866);
        }

        @Override
        public void bindView(ViewGroup parent, ViewHolder holder, EntranceView.EntranceItemView item, int position) {
            SimpleDraweeView iconView = (SimpleDraweeView) holder.findView(2131362655);
            TextView textView = (TextView) holder.findView(2131362656);
            ImageView messageCount = (ImageView) holder.findView(2131363039);
            // The badge is hidden first, so it shows only when showBadget is true.
            messageCount.setVisibility(View.GONE);

            // item.icon must be non-null here, because its url is read directly.
            FrescoImageLoader.loadImage(iconView, item.icon.url);
            if (item.showBadget) {
                messageCount.setVisibility(View.VISIBLE);
            }
            // An empty title hides the label, leaving just the icon.
            if (TextUtils.isEmpty(item.title)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.title);
            }
            // Items with an empty link have their click listener cleared.
            if (!TextUtils.isEmpty(item.link)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, item.link);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

}
