/*
 * Shows one home-list row as an image banner and opens an image's url when it is clicked.
 * onCreateViewHolder sizes the banner to one third of the screen width less two margins, bindRow
 * fills and starts it, and onViewRecycled pauses its scrolling.
 */
package la.xinghui.hailuo.ui.ficc.glue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.BannerRow;
import la.xinghui.hailuo.ui.ficc.FiccImageBanner;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;

/**
 * Row holder for a banner. The banner view is looked up in onCreateViewHolder and again from the
 * holder being bound.
 */
public class BannerRowHolder extends BaseRowHolder<BannerRow> {
    /**
     * Banner looked up last; onViewRecycled pauses this one.
     */
    private FiccImageBanner banner;

    public BannerRowHolder(Context context) {
        super(context, R.layout.banner_item);
    }

    @Override
    protected void bindRow(BaseHolder holder, @NonNull BannerRow row) {
        banner = (FiccImageBanner) holder.retrieveView(R.id.banner);
        // A single image turns off swiping, auto scroll and the indicator. Any other size,
        // including an empty list, turns them on.
        if (row.list.size() == 1) {
            banner.setEnableScroll(false);
            banner.setAutoScrollEnable(false);
            banner.setIndicatorShow(false);
        } else {
            banner.setEnableScroll(true);
            banner.setAutoScrollEnable(true);
            banner.setIndicatorShow(true);
        }
        banner.setSource(row.list);
        banner.startScroll();
        // A click opens the url of the item at the clicked position in the row's list.
        banner.setOnItemClickL(position -> {
            SysUtils.sendUrlIntent(holder.getContext(), row.list.get(position).url);
        });

    }

    /**
     * Example: with a screen width of 1080 px and a margin of 30 px, the width is 1080 − 60 = 1020
     * and the height is round(1020 / 3) = 340.
     */
    public int getBannerHeight(Context context) {
        int bannerWidth = Math.round(ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.commom_margin_extra) * 2);
        float scale = 1.0f / 3;
        return Math.round(bannerWidth * scale);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        int bannerHeight = getBannerHeight(context);
        banner = (FiccImageBanner) holder.retrieveView(R.id.banner);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        // Only the height is changed, on the existing params object.
        params.height = bannerHeight;
        return holder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (banner != null) {
            banner.pauseScroll();
        }
    }


}
