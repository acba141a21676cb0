/*
 * An indicator banner over BannerView items. Each page shows the item's poster, loaded as a
 * thumbnail sized from the screen width, and scrolling pauses when the banner leaves the window.
 */
package la.xinghui.hailuo.ui.ficc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import la.xinghui.hailuo.entity.ui.home.BannerView;

public class FiccImageBanner extends BaseIndicatorBanner<BannerView, FiccImageBanner> {

    public FiccImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean isLoopViewPager() {
        return super.isLoopViewPager();
    }

    public FiccImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, com.avoscloud.leanchatlib.R.layout.item_ficc_top_banner, null);
        SimpleDraweeView ivPost = inflate.findViewById(com.avoscloud.leanchatlib.R.id.iv_post);
        BannerView bannerView = mDatas.get(position);
        String url = bannerView.poster;
        // Items without a poster still get a page, with an empty image view.
        if (!TextUtils.isEmpty(url)) {
            // The width is the screen width minus the margin on both sides, and the height is a
            // third of it. For example, a 1080 px screen with a 30 px margin gives 1020 by
            // round(340.0) = 340.
            int bannerWidth = ScreenUtils.getScreenWidth(mContext) - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.commom_margin_extra);
            FrescoImageLoader.displayQNThumailImage(ivPost, url, bannerWidth, Math.round(1f * bannerWidth / 3));
        }
        return inflate;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Scrolling is paused before the view is detached, so the banner stops advancing pages
        // once it is off the window.
        pauseScroll();
        super.onDetachedFromWindow();
    }
}
