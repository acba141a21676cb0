/*
 * Shows a home-feed row of hot-article titles that flip through a marquee, each title opening its
 * link when tapped. onCreateViewHolder caches the marquee view from the inflated layout. bindRow
 * then keeps one adapter per cell: it creates and attaches the adapter on the first bind and swaps
 * its list on later binds. setFlipPaused lets the owner stop or restart flipping. onViewRecycled
 * stops flipping and drops the adapter, so the next bind builds a fresh one.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.HotArticleRow;
import la.xinghui.hailuo.entity.ui.home.style.HotArticleView;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;
import la.xinghui.hailuo.ui.view.viewflipper.ViewFlipperAdapter;

public class HotArticleCell extends BaseRowHolder<HotArticleRow> {

    /**
     * Null until the first bind and null again after recycling; bindRow uses that null to choose
     * between creating the adapter and refilling it.
     */
    private HotArticleMarqueeAdapter marqueeAdapter;
    /**
     * Set in onCreateViewHolder, so bindRow relies on view creation having run first;
     * setFlipPaused and onViewRecycled check it for null.
     */
    private VMarqueeView marquee;

    public HotArticleCell(Context context) {
        super(context, R.layout.cell_hot_article);
    }

    @Override
    public void bindRow(BaseHolder holder, HotArticleRow data) {
        if (marqueeAdapter == null) {
            marqueeAdapter = new HotArticleMarqueeAdapter(context, data.list);
            // Only the first bind attaches an adapter to the marquee; later binds reuse it through
            // setItems.
            marquee.setAdapter(marqueeAdapter);
        } else {
            marqueeAdapter.setItems(data.list);
        }
    }

    /**
     * Does nothing before the view exists; otherwise true stops flipping and false restarts it.
     */
    public void setFlipPaused(boolean paused) {
        if (marquee != null) {
            if (paused) {
                marquee.stopFlipping();
            } else {
                marquee.startFlipping();
            }
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder baseHolder = super.onCreateViewHolder(inflater, parent);
        marquee = (VMarqueeView) baseHolder.retrieveView(R.id.marquee);
        return baseHolder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (marquee != null) {
            marquee.stopFlipping();
        }
        // Clearing the adapter makes the next bindRow create and attach a new one instead of
        // refilling the old one.
        marqueeAdapter = null;
    }

    private static class HotArticleMarqueeAdapter extends ViewFlipperAdapter<HotArticleView> {

        public HotArticleMarqueeAdapter(Context context, List<HotArticleView> list) {
            super(context, list);
        }

        @Override
        public void bindView(View convertView, View vh, final int position) {
            final TextView tv = (TextView) vh;
            // The title is read from the adapter's current items at this position.
            tv.setText(items.get(position).title);
            // The url is looked up when the click happens, so it follows whatever list the adapter
            // holds at that moment.
            tv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    SysUtils.sendUrlIntent(context, items.get(position).url);
                }
            });
        }

        @Override
        public View createView(VMarqueeView parent) {
            // Each page is a plain single-line TextView of 14sp with 5dp top and bottom padding,
            // and its text is ellipsized at the end.
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setPadding(0, PixelUtils.dp2px(5), 0, PixelUtils.dp2px(5));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setMaxLines(1);
            textView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            return textView;
        }
    }
}
