/*
 * Binds an advertisement row. The image is sized to the screen width less 30dp and then loaded,
 * and tapping the row opens the ad's URL through SysUtils.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.View;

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

public class AdHolder extends BaseItemHolder<AdView> {
    public AdHolder(Context context) {
        super(context, R.layout.item_lecture_ad);
    }

    private void onAdClick(@NonNull AdView data, View view){
        SysUtils.sendUrlIntent(context, data.url);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull AdView data) {
        int width = data.image.getImageWidth();
        int height = data.image.getImageHeight();
        SimpleDraweeView photo = (SimpleDraweeView) holder.retrieveView(R.id.photo);
        // This is the width the image is fitted to: the screen width less 30dp, converted to
        // pixels.
        int limit = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30);
        // With a stored height of zero, the loader works out the height from the image's own ratio
        // instead.
        if(height == 0){
            FrescoImageLoader.displayImageWithOriginRatio(photo, data.image.url, limit);
        }else{
            // Keeps the image's aspect ratio at the limit width. For example, a limit of 1035px
            // and a 750x300 image give a ratio of 2.5, so the height becomes 414px.
            photo.getLayoutParams().height = (int) (limit / (1f*width / height));
            photo.setImageURI(data.image.url);
        }
        holder.itemView.setOnClickListener(v -> onAdClick(data, v));
    }
}
