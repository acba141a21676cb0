/*
 * Shows a promotion share poster and lets the user share it. start packs the promotion id and
 * share type into extras. onCreate reads them, styles the header according to the type and
 * triggers the first load through initListeners; the LoadingLayout reload button calls onRetry
 * again. Type 1 loads getPromotionDetail into shareImage. Any other type loads
 * getScholarPromotionDetail into the full-screen shareSholarImage. After a load, the bonus row
 * opens a one-button dialog, and both share buttons pass the poster URL to share.
 */
package la.xinghui.hailuo.ui.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.media.UMImage;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.entity.ui.album.promotion.GetPromotionDetailResponse;
import la.xinghui.hailuo.entity.ui.album.promotion.PromotionDetailView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.UiUtils;

public class AlbumShareDetailActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.share_image)
    SimpleDraweeView shareImage;
    @BindView(R.id.earn_money_tv)
    TextView earnMoneyTv;
    @BindView(R.id.ll_earn_money)
    LinearLayout llEarnMoney;
    @BindView(R.id.share_friends)
    TextView shareFriends;
    @BindView(R.id.share_circle)
    TextView shareCircle;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.share_scholar_image)
    SimpleDraweeView shareSholarImage;

    @BindView(R.id.re_root)
    RelativeLayout reRoot;

    private AlbumApiModel albumApiModel;
    private String promotionId;
    /**
     * The field starts at 0, but initIntentData overwrites it with the extra, which defaults to 1.
     * Value 1 picks the regular promotion endpoint; 2 also adds purple header styling; any value
     * other than 1 uses the scholar endpoint.
     */
    private int shareType = 0;

    /**
     * Entry point: the extra keys here must match those read in initIntentData.
     */
    public static void start(Context context, String promotionId, int shareType) {
        Intent intent = new Intent(context, AlbumShareDetailActivity.class);
        intent.putExtra("PromotionId_KEY", promotionId);
        intent.putExtra("PromotionId_Type", shareType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558445);
        ButterKnife.bind(this);
        // Order matters: initHeader reads shareType, and initListeners fires the request that
        // needs albumApiModel, so both must follow initIntentData.
        initIntentData();
        initHeader();
        initListeners();
    }

    private void initListeners() {
        loadingLayout.setOnReloadListener(v -> onReload(v));
        onRetry();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            promotionId = getIntent().getStringExtra("PromotionId_KEY");
            shareType = getIntent().getIntExtra("PromotionId_Type", 1);
            // The model is created only when an intent is present; onRetry calls it directly.
            albumApiModel = new AlbumApiModel(context);
        }
    }

    private void initHeader() {
        // Type 2 makes the status bar translucent and pads the header below it. It switches to a
        // white back icon and title, removes the bottom line and sets purple header and root
        // backgrounds.
        if (shareType == 2) {
            StatusBarUtils.setTranslucentStatus(this);
            headerLayout.setStatusBarPadding(true);
            headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
            headerLayout.setTitleColor(getResources().getColor(R.color.white));
            headerLayout.hideBottomLine();
            headerLayout.setBackgroundColor(Color.parseColor("#664FF7"));
            reRoot.setBackgroundColor(Color.parseColor("#6B5CF0"));
        }
        headerLayout.showBackButton();
        headerLayout.setTitle(R.string.share);
    }

    private void onReload(View v) {
        onRetry();
    }

    @Override
    protected void onRetry() {
        // 4: loading, 0: content shown, 2: load error
        loadingLayout.setStatus(LoadingLayout.Loading);
        // Only the endpoint differs between the branches. Both callbacks fill the views first and
        // then set Success, or set Error on failure. Both register their subscription in the
        // inherited disposables collection.
        if (shareType == 1) {
            albumApiModel.getPromotionDetail(promotionId, new RequestInf<GetPromotionDetailResponse>() {
                @Override
                public void loadSuccess(GetPromotionDetailResponse data) {
                    showPromotionDetail(data);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }

                @Override
                public void addDispose(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void loadFailed(Throwable throwable) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            });
        } else {
            albumApiModel.getScholarPromotionDetail(promotionId, new RequestInf<GetPromotionDetailResponse>() {
                @Override
                public void loadSuccess(GetPromotionDetailResponse data) {
                    showPromotionDetail(data);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }

                @Override
                public void addDispose(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void loadFailed(Throwable throwable) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            });
        }
    }

    /**
     * Picks the target view and a size limit for displayImageInLimitArea. Type 1 keeps the
     * loadingLayout visible and limits the image to the screen width less dp2px(30) and the height
     * less dp2px(100); for example, if dp2px(30) returns 90, a 1080-pixel-wide screen gives a
     * width limit of 990. Other types hide the loadingLayout and use the full screen size.
     */
    private void loadShareImage(String img) {
        SimpleDraweeView draweeView;
        int screenHeight;
        int screenWidth;
        if(shareType ==1){
            loadingLayout.setVisibility(View.VISIBLE);
            draweeView = shareImage;
            screenWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(15 * 2);
            screenHeight = ScreenUtils.getScreenHeight(context) - PixelUtils.dp2px(100);
        }else {
            loadingLayout.setVisibility(View.GONE);
            draweeView = shareSholarImage;
            screenWidth = ScreenUtils.getScreenWidth(context);
            screenHeight = ScreenUtils.getScreenHeight(context);
        }
        draweeView.setVisibility(View.VISIBLE);
        FrescoImageLoader.displayImageInLimitArea(draweeView, img, screenWidth, screenHeight);

    }

    private void showPromotionDetail(GetPromotionDetailResponse response) {
        final PromotionDetailView detail = response.detail;
        // A bonus of zero or below hides the earn row. For any positive bonus the row shows a "赚 "
        // prefix followed by the amount formatted by formatYuan.
        if (detail.bonus <= 0) {
            llEarnMoney.setVisibility(View.GONE);
        } else {
            llEarnMoney.setVisibility(View.VISIBLE);
            earnMoneyTv.setText("赚 " + UiUtils.formatYuan(detail.bonus));
        }
        loadShareImage(response.detail.img);
        llEarnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. Its message embeds the bonus formatted by
                // formatMoney, and its single button only dismisses it.
                final NormalDialog dialog = DialogUtils.getOneBtnDialog(context, getString(2131820603, UiUtils.formatMoney(detail.bonus)), getString(2131820781));
                dialog.setOnBtnClickL(() -> dialog.dismiss());
            }
        });
        // Both buttons share the same detail.img URL; they differ only in the target platform.
        shareFriends.setOnClickListener(v -> shareToWeixin(detail, v));
        shareCircle.setOnClickListener(v -> {
            shareToWeixinCircle(detail, v);
        });
    }


    private void shareToWeixin(PromotionDetailView detail, View v) {
        share(SHARE_MEDIA.WEIXIN, detail.img);
    }

    private void shareToWeixinCircle(PromotionDetailView detail, View v) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, detail.img);
    }

    /**
     * The image serves as its own thumbnail.
     */
    private void share(SHARE_MEDIA platform, String imageUrl) {
        // The image is loaded from the network URL.
        UMImage image = new UMImage(context, imageUrl);//网络图片
        image.setThumb(image);
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only the success case shows a toast; onStart and onCancel do nothing.
                        ToastUtils.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // A missing app is detected by comparing the error message with
                        // NotInstall's message. WEIXIN and WEIXIN_CIRCLE get an install hint for
                        // that app, and other platforms get a generic one. A null throwable or any
                        // other message shows a generic failure toast.
                        if (throwable != null) {
                            String message = throwable.getMessage();
                            if (UmengErrorCode.NotInstall.getMessage().equals(message)) {
                                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    ToastUtils.showToast(context, "还没有安装微信");
                                } else {
                                    ToastUtils.showToast(context, "还没有安装该应用");
                                }
                            } else {
                                ToastUtils.showToast(context, "分享失败");
                            }
                        } else {
                            ToastUtils.showToast(context, "分享失败");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }


}
