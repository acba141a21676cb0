/*
 * Shows the banner row: an image carousel whose current slide colour is reported to a
 * PostListActionListener. onCreateViewHolder sets the banner and its shadow to a height derived
 * from the screen width. bindRow turns scrolling and the indicator on or off by slide count,
 * reports the first slide's colour and starts auto-scrolling. Each page change then reports the
 * move from lastMainColor to the new slide's colour. Recycling pauses scrolling and clears
 * lastMainColor.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.BannerRow;
import la.xinghui.hailuo.ui.main.MainImageBanner;
import la.xinghui.hailuo.ui.main.PostListActionListener;
import la.xinghui.hailuo.util.UiUtils;

public class BannerRowHolder extends BaseRowHolder<BannerRow> {
    /**
     * This holds the colour of the last selected page and is 0 until a page is selected. bindRow
     * reports the first slide's colour but leaves this field unchanged; only onPageSelected
     * updates it.
     */
    private int lastMainColor = 0;
    /**
     * The field is reassigned on each create and bind, so it refers to the banner view used most
     * recently; onViewRecycled pauses that view.
     */
    private MainImageBanner banner;
    private PostListActionListener colorCallback;

    public BannerRowHolder(Context context, PostListActionListener colorCallback) {
        super(context, R.layout.item_post_banner);
        this.colorCallback = colorCallback;
    }

    @Override
    protected void bindRow(BaseHolder holder, @NonNull BannerRow data) {
        banner = holder.retrieveView(R.id.banner);
        // a single banner neither scrolls nor shows its indicator
        if (data.list.size() == 1) {
            banner.setEnableScroll(false);
            banner.setAutoScrollEnable(false);
            banner.setIndicatorShow(false);
        } else {
            banner.setEnableScroll(true);
            banner.setAutoScrollEnable(true);
            banner.setIndicatorShow(true);
        }
        if (colorCallback != null) {
            int newVisibleColor = UiUtils.parseColor(data.list.get(0).mainColor);
            // The third argument is false for the colour reported on bind and true for colours
            // reported from page changes.
            colorCallback.onVisibilityChanged(lastMainColor, newVisibleColor, false);
        }
        banner.setSource(data.list);
        banner.startScroll();
        // The click handler looks up the slide by its position and opens that slide's url.
        banner.setOnItemClickL(position -> SysUtils.sendUrlIntent(holder.getContext(), data.list.get(position).url));
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int newVisibleColor = UiUtils.parseColor(data.list.get(position).mainColor);
                if (colorCallback != null) {
                    colorCallback.onVisibilityChanged(lastMainColor, newVisibleColor, true);
                }
                lastMainColor = newVisibleColor;
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    public int calcBannerHeight(Context context) {
        // Example: on a 1080px screen with a 45px margin, the height is (1080 - 90) / 2.15 =
        // 460.47, rounded to 460.
        return Math.round((ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.commom_margin_extra) * 2) * 1.0f / 2.15f);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        int bannerHeight = calcBannerHeight(context);
        banner = holder.retrieveView(R.id.banner);
        ViewGroup.MarginLayoutParams bannerParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
        bannerParams.height = bannerHeight;
        View shadowView = holder.retrieveView(R.id.shadow_layout);
        // The shadow layer is given the banner's height so it covers the banner exactly.
        shadowView.getLayoutParams().height = bannerParams.height;
        return holder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (banner != null) {
            banner.pauseScroll();
            lastMainColor = 0;
        }
    }


}
