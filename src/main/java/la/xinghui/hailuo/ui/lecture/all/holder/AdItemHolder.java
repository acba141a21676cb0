/*
 * Binds an ad row: a tap opens the ad's url, and the image is sized to the screen width minus
 * 30dp.
 */
package la.xinghui.hailuo.ui.lecture.all.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.AdView;

public class AdItemHolder extends BaseItemHolder<AdView> {

    public AdItemHolder(Context context) {
        super(context, R.layout.item_lecture_ad);
    }

    private void onAdClick(@NonNull AdView data, View view) {
        SysUtils.sendUrlIntent(context, data.url);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull AdView data) {
        holder.itemView.setOnClickListener(view -> onAdClick(data, view));

        // Source size of the image, used only for its aspect ratio.
        int imageWidth = data.image.getImageWidth();
        int imageHeight = data.image.getImageHeight();

        SimpleDraweeView imageView = (SimpleDraweeView) holder.retrieveView(R.id.image_view);
        int newWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30);
        // A zero height would divide by zero, so in that case the loader sizes the image from its
        // own original ratio.
        if (imageHeight == 0) {
            FrescoImageLoader.displayImageWithOriginRatio(imageView, data.image.url, newWidth);
        } else {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // 按比例设置高度
            params.height = (int)(newWidth / (1.0f * imageWidth / imageHeight));
            imageView.setImageURI(data.image.url);
        }
    }
}
