/*
 * Draws one banner tile in the header's horizontal list: it inflates the item layout, sizes the
 * logo so two tiles and the gap between them fill the screen width inside the side margins, loads
 * the banner image and opens the topic when tapped. showBanners in the presenter creates one cell
 * per banner.
 */
package la.xinghui.hailuo.ui.topic.aggregation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.TopCenterScaleType;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.topic.TopicBannerView;

public class TopicBannerCell extends RVBaseCell<TopicBannerView> {
    public TopicBannerCell(Context context, TopicBannerView data) {
        super(context, data);
    }

    @Override
    public int getItemType() {
        // Every banner cell reports type 0, so the list treats all banners as one view type.
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.topic_aggregation_header_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        SimpleDraweeView logoView = holder.getSimpleDrawView(R.id.logo_view);

        int contentMargin = PixelUtils.dp2px(15);
        int margin = PixelUtils.dp2px(8);
        // Screen width minus both side margins and one gap, halved. For example, if dp2px(15) is
        // 45 and dp2px(8) is 24 on a 1080px-wide screen, the width is (1080 - 90 - 24) / 2 = 483.
        int logoWidth = (ScreenUtils.getScreenWidth(context) - contentMargin * 2 - margin) / 2;
        ViewGroup.LayoutParams logoViewParam = logoView.getLayoutParams();
        logoViewParam.width = logoWidth;
        logoView.getHierarchy().setActualImageScaleType(new TopCenterScaleType());

        // The image is loaded only when the banner and its url are present; otherwise the view
        // keeps whatever it already shows.
        if(null != mData.banner && !TextUtils.isEmpty(mData.banner.url)) {
            FrescoImageLoader.displayImage(logoView, mData.banner.url);
        }

        // The tap handler is attached only when there is a banner url, so tiles without an image
        // do not open the topic.
        if(null != mData.banner && !TextUtils.isEmpty(mData.banner.url)) {
            holder.itemView.setOnClickListener(this::openTopicDetail);
        }
    }

    private void openTopicDetail(View view) {
        // Opens the topic detail through an app route URL filled with this banner's topicId.
        SysUtils.sendUrlIntent(context, String.format("app://router.example/topic_detail?topicId=%s", mData.topicId));
    }
}
