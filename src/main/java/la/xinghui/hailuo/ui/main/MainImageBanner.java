/*
 * Banner that inflates one image item per BannerView and loads its poster. The target width is the
 * screen width minus twice the extra margin, and the height keeps a 2.15 to 1 ratio. Widths of at
 * least 1125 pixels load the original URL directly; narrower ones go through the image loader with
 * that width, height and quality 100. Scrolling is paused when the banner leaves the window.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import la.xinghui.hailuo.entity.ui.home.BannerView;

public class MainImageBanner extends BaseIndicatorBanner<BannerView, MainImageBanner> {
    public MainImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isLoopViewPager() {
        return super.isLoopViewPager();
    }

    @Override
    public View onCreateItemView(int position) {
        View view = View.inflate(this.mContext, com.avoscloud.leanchatlib.R.layout.committee_banner_item_layout, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(com.avoscloud.leanchatlib.R.id.item_img);
        String imgUrl = this.mDatas.get(position).poster;
        // An empty or null poster returns the inflated item with no image set.
        if (TextUtils.isEmpty(imgUrl)) {
            return view;
        }
        int width = ScreenUtils.getScreenWidth(this.mContext) - this.mContext.getResources().getDimensionPixelSize(R.dimen.commom_margin_extra) * 2;
        // Example: a width of 1000 gives 1000 / 2.15 = 465.1, rounded to a height of 465.
        int height = Math.round(width * 1.0f / 2.15f);
        // At 1125 pixels or more the original image is shown unchanged; below that, a resized
        // version is requested.
        if (width >= 1125) {
            imageView.setImageURI(imgUrl);
        } else {
            QNImageLoaderFactory.getInstance()
                    .createQNImageLoader(this.mContext, imageView)
                    .configWidth(width)
                    .configQuality(100)
                    .configHeight(height)
                    .addOriUrl(imgUrl)
                    .mode(3)
                    .display();
        }
        return view;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Scrolling is paused before the superclass handles the detach.
        pauseScroll();
        super.onDetachedFromWindow();
    }
}
