/*
 * Shows a home-page popup ad as a fading dialog at a 0.75 width scale that back presses and
 * outside touches cannot close. onCreateView inflates the layout. onViewCreated binds the views
 * and, when an ad with a local path is present, styles the close button, sets the image aspect
 * ratio and makes the whole view open the ad. setUiBeforShow then loads the image from the local
 * file if it exists, otherwise from the download URL. Clicking the ad also tells the page model to
 * stop showing that ad.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;

import java.io.File;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.ui.home.HomePopAdView;

/**
 * 首页的广告弹出对话框
 *
 */

public class AdPopDialog extends BaseDialog<AdPopDialog> {
    private SimpleDraweeView adImage;
    private ImageView closeBtnInside;
    private ImageView closeBtnOutside;
    private HomePopAdView popAd;
    private MainPageModel pageModel;

    public AdPopDialog(Context context, MainPageModel pageModel, HomePopAdView popAd) {
        super(context);
        this.popAd = popAd;
        this.pageModel = pageModel;
    }

    /**
     * The ratio is width over height. The ad's stored ratio is used first; if it is zero, the
     * ratio is measured from the decoded local file, so a 600x800 bitmap gives 0.75. If both are
     * zero, the ratio falls back to 0.75.
     */
    private void adjustAspectRatio() {
        float imageRatio = popAd.image.getImageRatio();
        if (imageRatio == 0) {
            Bitmap bitmap = ImageUtils.getBitmapFromFilePath(popAd.localUrl);
            if (bitmap != null) {
                imageRatio = bitmap.getWidth() * 1f / bitmap.getHeight();
                // The bitmap is decoded only to measure it, so it is freed at once.
                bitmap.recycle();
            }
        }
        if (imageRatio == 0) {
            imageRatio = 0.75f;
        }
        adImage.setAspectRatio(imageRatio);
    }

    private void setupCloseButton() {
        ImageView closeBtnImage = null;
        // closeBtnPos 1 uses the button inside the image; any other value uses the outside one,
        // and the unused button is hidden.
        if (popAd.closeBtnPos == 1) {
            closeBtnOutside.setVisibility(View.GONE);
            closeBtnInside.setVisibility(View.VISIBLE);
            closeBtnImage = closeBtnInside;
        } else {
            closeBtnOutside.setVisibility(View.VISIBLE);
            closeBtnInside.setVisibility(View.GONE);
            closeBtnImage = closeBtnOutside;
        }
        //设置按钮样式
        if (popAd.closeBtnStyle == 1) {
            // Style 1 gets a 34dp small icon, and any other style gets a 43dp gray icon, sized
            // through the existing layout params.
            closeBtnImage.getLayoutParams().width = PixelUtils.dp2px(34);
            closeBtnImage.getLayoutParams().height = PixelUtils.dp2px(34);
            closeBtnImage.setImageResource(R.drawable.icon_close_small);
        } else {
            closeBtnImage.getLayoutParams().width = PixelUtils.dp2px(43);
            closeBtnImage.getLayoutParams().height = PixelUtils.dp2px(43);
            closeBtnImage.setImageResource(R.drawable.icon_close_gray);
        }
        closeBtnImage.setOnClickListener(view -> {
            onCloseClicked(view);
        });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The dialog is dismissed first, then the ad URL is opened and the ad is marked so the page
     * model will not show it again.
     */
    private void onAdClicked(View view) {
        dismiss();
        SysUtils.sendUrlIntent(mContext, popAd.url);
        pageModel.markAdNotShow(popAd);

    }

    @Override
    public View onCreateView() {
        widthScale(0.75f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        return View.inflate(mContext, R.layout.dialog_pop_ad, null);
    }

    @Override
    public void onViewCreated(View view) {
        // Only the close button or a tap on the ad can dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        adImage = view.findViewById(R.id.adImage);
        closeBtnInside = view.findViewById(R.id.closeBtnInside);
        closeBtnOutside = view.findViewById(R.id.closeBtnOutside);
        // Without an ad or a local path, the close button, the aspect ratio and the click handler
        // are left as the layout defines them.
        if (popAd == null || popAd.localUrl == null) {
            return;
        }
        setupCloseButton();
        adjustAspectRatio();
        view.setOnClickListener(v -> onAdClicked(v));
    }

    @Override
    public void setUiBeforShow() {
        // A local file is preferred while it still exists on disk; otherwise the image is fetched
        // from downloadUrl.
        File file = popAd.localUrl != null ? new File(popAd.localUrl) : null;
        if (file != null && file.exists()) {
            Uri uri = UriUtil.getUriForFile(file);
            adImage.setImageURI(uri);
        } else {
            adImage.setImageURI(popAd.downloadUrl);

        }
    }
}
