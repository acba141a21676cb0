/*
 * Shows a bottom popup for a live session with WeChat session and timeline share buttons, a
 * background-play toggle and a definition button, all configured once from the activity-scoped
 * LiveModel's live detail. Sharing runs in three steps. share picks and completes a
 * ShareConfigItem for the platform. loadAndShare generates the share image off the main thread.
 * doShare wraps that image as web, image, music or mini-program media, starts the share and closes
 * the popup. Only one image job is kept at a time, and closing the popup cancels it. The
 * definition button hands off to LiveDefinitionPopup through the same model.
 */
package la.xinghui.hailuo.ui.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.popwindow.CustomPopWindow;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.share.ShareConfigView.ShareConfigItem;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.live.model.LiveModel;
import la.xinghui.hailuo.util.ImageUtils2;
import la.xinghui.hailuo.videoplayer.player.KeyVal;

public class LiveShareDialog {

    /**
     * 布局相关
     */
    private final CustomPopWindow popWindow;
    private final View contentView;
    /**
     * Same activity-scoped instance that LiveDefinitionPopup obtains, so both read the same live
     * detail and definition LiveData.
     */
    private LiveModel liveModel;
    private RoundFrameLayout themeContainer;
    private TextView themeText;
    private RelativeLayout weixinButton;
    private RelativeLayout wechatCircleButton;
    private RelativeLayout definitionButton;
    private TextView definitionText;
    private ImageView definitionIcon;
    /**
     * 数据相关
     */
    private final Context context;
    /**
     * Tracks the share image job in progress. At most one is kept, because each new share and each
     * dismissal disposes the previous one.
     */
    private Disposable shareDisposable;
    private ShareConfigView shareConfig;
    /**
     * Created lazily by getShareListener and reused for every share.
     */
    private UMShareListener shareListener;
    private List<KeyVal> definitionList;

    public LiveShareDialog(Context context) {
        this.context = context;
        // Requires a FragmentActivity context; doShare and onDefinitionClick also cast the same
        // context to Activity.
        FragmentActivity activity = (FragmentActivity) context;
        liveModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(LiveModel.class);
        contentView = LayoutInflater.from(context).inflate(2131559059, null);
        // Views are looked up and configured before bindClickListeners, which uses the fields
        // assigned here.
        initViews(contentView);
        bindClickListeners();
        // Dismissing the window, whether by the user or by code, disposes any pending share image
        // job so its result never reaches doShare.
        popWindow = new CustomPopWindow.PopupWindowBuilder(context).setAnimationStyle(2131886085).size(ScreenUtils.getScreenWidth(context), PixelUtils.dp2px(150)).setClippingEnable(false).setOnDissmissListener(this::disposeShareSubscription).setView(contentView).create();
    }

    private void disposeShareSubscription() {
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
    }

    /**
     * Image creation runs on the computation scheduler and doShare runs on the main thread.
     * Errors, including any thrown by doShare inside the subscriber, are only logged and show no
     * toast.
     */
    private void loadAndShare(SHARE_MEDIA platform, ShareConfigItem configItem) {
        disposeShareSubscription();
        shareDisposable = ImageUtils2.createShareImage(context, configItem)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                .subscribe(bitmap -> doShare(platform, configItem, bitmap), LogUtils::logException);
    }

    private UMShareListener getShareListener() {
        if (null == shareListener) {
            shareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    ToastUtils.showToast(context, "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    LogUtils.logException(t);
                    if (null != t) {
                        String errorMsg = t.getMessage();
                        // Only the not-installed error, recognised by comparing the message with
                        // UmengErrorCode.NotInstall's, gets a specific toast: a WeChat one for
                        // both WeChat platforms and a generic one otherwise. Any other message, or
                        // a null throwable, shows a plain failure toast.
                        if (UmengErrorCode.NotInstall.getMessage().equals(errorMsg)) {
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
                public void onCancel(SHARE_MEDIA platform) {
                    ToastUtils.showToast(context, "取消分享");
                }
            };
        }
        return shareListener;
    }

    /**
     * Picks the thumbnail source in a fixed order. A null url gives no thumbnail; otherwise it
     * tries a local file path, then an inline base64 image, and finally a remote url passed
     * through QNImageLoader.getLimitSizeUrl with 18. Because isLocal is checked first, a local
     * path is never tested as base64.
     */
    private UMImage buildThumbImage(ShareConfigItem configItem) {
        if (null == configItem.imageDataUrl) {
            return null;
        }
        if (configItem.isLocal) {
            return new UMImage(context, new File(configItem.imageDataUrl));
        }

        if (ImageUtils2.isBase64ImageUrl(configItem.imageDataUrl)) {
            return new UMImage(context, ImageUtils2.decodeBase64Image(configItem.imageDataUrl));
        }

        return new UMImage(context, QNImageLoader.getLimitSizeUrl(configItem.imageDataUrl, 18));
    }

    /**
     * Uses the same source order as buildThumbImage but has no null check, and a remote url is
     * used as given without size limiting.
     */
    private UMImage buildImage(ShareConfigItem configItem) {
        if (configItem.isLocal) {
            return new UMImage(context, new File(configItem.imageDataUrl));
        }

        if (ImageUtils2.isBase64ImageUrl(configItem.imageDataUrl)) {
            return new UMImage(context, ImageUtils2.decodeBase64Image(configItem.imageDataUrl));
        }

        return new UMImage(context, configItem.imageDataUrl);
    }

    private void bindClickListeners() {
        themeContainer.setOnClickListener(this::onThemeClick);
        weixinButton.setOnClickListener(this::onWeixinClick);
        wechatCircleButton.setOnClickListener(this::onWechatCircleClick);
    }

    private void initViews(View contentView) {
        View root = contentView.findViewById(R.id.root);
        themeContainer = contentView.findViewById(R.id.theme_container);
        themeText = contentView.findViewById(R.id.theme_text);

        weixinButton = contentView.findViewById(R.id.weixin_button);
        ImageView weixinIcon = contentView.findViewById(R.id.weixin_icon);
        TextView weixinText = contentView.findViewById(R.id.weixin_text);

        wechatCircleButton = contentView.findViewById(R.id.wechat_circle_button);
        ImageView wechatCircleIcon = contentView.findViewById(R.id.wechat_circle_icon);
        TextView wechatCircleText = contentView.findViewById(R.id.wechat_circle_text);

        definitionButton = contentView.findViewById(R.id.definition_button);
        View definitionBg = contentView.findViewById(R.id.definition_bg);
        definitionIcon = contentView.findViewById(R.id.definition_icon);
        definitionText = contentView.findViewById(R.id.definition_text);

        // The live detail is read once. If it is absent, the platform buttons keep their layout
        // visibility and the definition button gets no click listener.
        LiveDetailView liveDetail = liveModel.getDetailLiveData().getValue();
        if (liveDetail != null) {
            shareConfig = liveDetail.shareObj;
            if (shareConfig != null) {
                // Platform type 1 controls the WeChat session button and type 2 the timeline
                // button.
                if (shareConfig.isShowPlatformByType(1)) {
                    weixinButton.setVisibility(View.VISIBLE);
                } else {
                    weixinButton.setVisibility(View.GONE);
                }

                if (shareConfig.isShowPlatformByType(2)) {
                    wechatCircleButton.setVisibility(View.VISIBLE);
                } else {
                    wechatCircleButton.setVisibility(View.GONE);
                }
            }

            definitionList = liveDetail.definionList("rtmp");
            // The definition button has three states. With more than one definition while the live
            // is ongoing, switching is enabled. With more than one but not ongoing, the button is
            // dimmed and a toast says the course has not started. With one or none, it is dimmed
            // and a toast says switching is unsupported.
            if (definitionList != null && definitionList.size() > 1) {
                if (liveModel.isLiveOngoing()) {
                    // A null tint list lets the icon's background show its own colors instead of
                    // the dimmed tint.
                    definitionIcon.setBackgroundTintList(null);
                    definitionText.setTextColor(context.getResources().getColor(R.color.white));

                    definitionButton.setOnClickListener(this::onDefinitionClick);
                } else {
                    definitionIcon.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white_50alpha)));
                    definitionText.setTextColor(context.getResources().getColor(R.color.white_50alpha));

                    definitionButton.setOnClickListener(this::onCourseNotStartedClick);
                }
            } else {
                definitionIcon.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white_50alpha)));
                definitionText.setTextColor(context.getResources().getColor(R.color.white_50alpha));

                definitionButton.setOnClickListener(this::onQualityUnsupportedClick);
            }
        }

        // The background-play button starts in the state the model reports, using the same colors
        // that onThemeClick applies after a toggle.
        if (liveModel.isBgPlayAllowed(context)) {
            themeContainer.setRv_backgroundColor(context.getResources().getColor(R.color.live_video_bg_btn_color));
            themeText.setTextColor(context.getResources().getColor(R.color.live_video_bg_btn_color));
        } else {
            themeContainer.setRv_backgroundColor(context.getResources().getColor(R.color.pop_window_normal_color));
            themeText.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Runs on the main thread with the generated image as umImage. Each type attaches one media
     * object; a type outside 0 to 3 attaches none, and share is still called.
     */
    private void doShare(SHARE_MEDIA platform, ShareConfigItem configItem, UMImage umImage) throws Exception {
        ShareAction shareAction = new ShareAction((Activity) context).setPlatform(platform).setCallback(getShareListener());

        switch (configItem.type) {
            case 0:
                // 分享网页
                UMWeb umWeb = new UMWeb(configItem.actionURL);
                umWeb.setTitle(configItem.title);
                umWeb.setDescription((configItem.shareText));
                umWeb.setThumb(umImage);
                shareAction.withMedia(umWeb);
                break;
            case 1:
                // 分享图片
                UMImage image = buildImage(configItem);
                image.setThumb(buildThumbImage(configItem));
                shareAction.withMedia(image);
                break;
            case 2:
                // 分享音乐
                UMusic umusic = new UMusic(configItem.musicDataUrl);
                umusic.setTitle(configItem.title);
                umusic.setmTargetUrl(configItem.actionURL);
                umusic.setDescription(configItem.shareText);
                umusic.setThumb(umImage);
                shareAction.withMedia(umusic);
                break;
            case 3:
                // 分享小程序
                String url = configItem.actionURL != null ? configItem.actionURL : configItem.path;
                UMMin umMini = new UMMin(url);
                umMini.setThumb(buildImage(configItem));
                umMini.setTitle(configItem.title);
                umMini.setPath(configItem.path);
                umMini.setUserName(configItem.userName);
                shareAction.withMedia(umMini);
                break;
        }
        shareAction.share();
        // Calls the window directly, which fires the dismiss listener and disposes the
        // now-finished job.
        popWindow.dissmiss();
    }

    private void onThemeClick(View v) {
        if (liveModel != null) {
            // toggleBgPlay returns the new state, which selects either the highlight colors or the
            // normal colors.
            if (liveModel.toggleBgPlay(context)) {
                themeContainer.setRv_backgroundColor(context.getResources().getColor(R.color.live_video_bg_btn_color));
                themeText.setTextColor(context.getResources().getColor(R.color.live_video_bg_btn_color));
            } else {
                themeContainer.setRv_backgroundColor(context.getResources().getColor(R.color.pop_window_normal_color));
                themeText.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    private void onWeixinClick(View v) {
        share(SHARE_MEDIA.WEIXIN);
    }

    private void onWechatCircleClick(View v) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void onDefinitionClick(View v) {
        // Opens a new LiveDefinitionPopup anchored to the activity's decor view, then closes this
        // dialog; the chosen definition travels through the shared LiveModel.
        Activity activity = (Activity) context;
        new LiveDefinitionPopup(context).show(activity.getWindow().getDecorView());
        dismiss();
    }

    private void onCourseNotStartedClick(View v) {
        ToastUtils.showToast(context, "课程尚未开始");
    }

    private void onQualityUnsupportedClick(View v) {
        ToastUtils.showToast(context, "该课程暂不支持清晰度切换");
    }

    public void dismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dissmiss();
        }
    }

    /**
     * Resolves which config item to share for the platform, filling unset types (-1) along a
     * chain: common inherits shareConfig.type, and the platform item inherits common's type. The
     * items are changed in place, so later shares see the resolved type. Example: if
     * shareConfig.type is 0 and both common.type and wechatSession.type are -1, all end as 0,
     * which gives a web share.
     */
    public void share(SHARE_MEDIA platform) {
        if (shareConfig != null) {
            ShareConfigItem commonConfig = shareConfig.common;
            if (commonConfig != null && commonConfig.type == -1) {
                commonConfig.type = shareConfig.type;
            }
            switch (platform) {
                case WEIXIN:
                    ShareConfigItem item = shareConfig.wechatSession;
                    if (item != null) {
                        if (item.type == -1 && commonConfig != null) {
                            item.type = commonConfig.type;
                        }
                    } else {
                        // With no platform-specific item, the common item is shared as is.
                        item = commonConfig;
                    }
                    loadAndShare(platform, item);
                    break;

                case WEIXIN_CIRCLE:
                    item = shareConfig.wechatTimeline;
                    if (item != null) {
                        if (item.type == -1 && commonConfig != null) {
                            item.type = commonConfig.type;
                        }
                    } else {
                        item = commonConfig;
                    }
                    loadAndShare(platform, item);
                    break;

                // Platforms other than the two WeChat ones do nothing, and so does a null
                // shareConfig.
                default:
                    break;
            }
        }
    }

    /**
     * 显示对话框
     *
     * @param parent 父类的view
     */
    public void show(View parent) {
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
