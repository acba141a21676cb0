/*
 * Shows a bottom sheet of share targets and hands the chosen share to the Umeng social SDK or to
 * the in-app friend picker. onClick and show() pick the config item for a platform, filling a type
 * of -1 from common or from the config's own type. share() then renders a share image off the main
 * thread and passes it to doShare, which builds web, image, music or mini-program media for a
 * ShareAction. One UMShareListener shows toasts and forwards each SDK outcome to an optional
 * ShareCallback. The pending render is held in shareDisposable so that a newer share or onStop can
 * cancel it.
 */
package la.xinghui.hailuo.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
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

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.common.ChooseFriendAndShareActivity;
import la.xinghui.hailuo.util.ImageUtils2;

public class CustomShareBoard extends BottomBaseDialog<CustomShareBoard> implements View.OnClickListener {

    private RelativeLayout wechatSessionLayout;
    private RelativeLayout wechatTimelineLayout;
    private RelativeLayout obletoLayout;
    private Activity activity;

    private ShareConfigView shareConfig;
    /**
     * Subscription to the share image being rendered; it is non-null and not disposed only while a
     * render started by share() has not yet finished.
     */
    private Disposable shareDisposable;
    /**
     * Optional listener set through setShareCallback; every use is null-checked, so leaving it
     * unset only removes the forwarding.
     */
    private ShareCallback shareCallback;

    public CustomShareBoard(Activity activity, ShareConfigView shareConfig) {
        super(activity);
        this.activity = activity;
        this.shareConfig = shareConfig;
        initShareListener();
    }

    /**
     * Cancels any render still pending and reports onCancel for it, so that only the latest
     * request reaches doShare. The GENERIC target skips rendering and the SDK and opens the friend
     * picker instead.
     */
    private void share(final SHARE_MEDIA shareMedia, ShareConfigView.ShareConfigItem configItem) {
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
            if (shareCallback != null) {
                shareCallback.onCancel(shareMedia);
            }
        }
        // The GENERIC target is handled inside the app, so superDismiss closes the board and the
        // picker receives the config's type and the item unchanged.
        if (shareMedia == SHARE_MEDIA.GENERIC) {
            superDismiss();
            ChooseFriendAndShareActivity.start(activity, shareConfig.type, configItem);
            return;
        }
        // The image is built on the computation scheduler and doShare runs on the main thread. A
        // render error is only logged: no toast, no callback, and the board stays as it was.
        shareDisposable = ImageUtils2.createShareImage(activity, configItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(bitmap -> {
                            doShare(shareMedia, configItem, bitmap);
                        },
                        throwable -> {
                            LogUtils.logException(throwable);
                        });
    }

    /**
     * Thumbnail for an image share, read from one of three sources: a local file path, an inline
     * base64 image, or a remote URL. Without an image URL it returns null, and the media gets no
     * thumbnail.
     */
    private UMImage buildThumbImage(ShareConfigView.ShareConfigItem configItem) {
        if (configItem.imageDataUrl == null) {
            return null;
        }
        if (configItem.isLocal) {
            return new UMImage(activity, new File(configItem.imageDataUrl));
        }
        if (ImageUtils2.isBase64ImageUrl(configItem.imageDataUrl)) {
            byte[] imageByteArr = ImageUtils2.decodeBase64Image(configItem.imageDataUrl);
            return new UMImage(activity, imageByteArr);
        }
        // Only the remote branch passes the URL through QNImageLoader.getLimitSizeUrl; local files
        // and base64 data are used as they are.
        return new UMImage(activity, QNImageLoader.getLimitSizeUrl(configItem.imageDataUrl, 18));
    }

    /**
     * Full-size image built from the same three sources as buildThumbImage, but a remote URL is
     * used unchanged. It has no null check, so callers rely on imageDataUrl being set for image
     * and mini-program items.
     */
    private UMImage buildShareImage(ShareConfigView.ShareConfigItem configItem) {
        if (configItem.isLocal) {
            return new UMImage(activity, new File(configItem.imageDataUrl));
        }
        if (ImageUtils2.isBase64ImageUrl(configItem.imageDataUrl)) {
            byte[] imageByteArr = ImageUtils2.decodeBase64Image(configItem.imageDataUrl);
            return new UMImage(activity, imageByteArr);
        }
        return new UMImage(activity, configItem.imageDataUrl);
    }

    /**
     * Single SDK listener created once in the constructor and reused by every ShareAction that
     * doShare builds.
     */
    private UMShareListener umShareListener;

    /**
     * Maps each SDK outcome to a toast on the activity and then forwards it to shareCallback when
     * one is set. onStart gives no toast.
     */
    private void initShareListener() {
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showToast(activity, "分享成功");
                if (shareCallback != null) {
                    shareCallback.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                LogUtils.logException(t);
                if (t!=null){
                    // The "not installed" case is found by comparing the throwable's message with
                    // the SDK's NotInstall message text. Both WeChat targets get a WeChat-specific
                    // toast and any other platform gets a generic one.
                    if (UmengErrorCode.NotInstall.getMessage().equals(t.getMessage())){
                        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                            ToastUtils.showToast(activity, "还没有安装微信");
                        }else{
                            ToastUtils.showToast(activity, "还没有安装该应用");
                        }
                    }else{
                        ToastUtils.showToast(activity, "分享失败");
                    }
                }else {
                    ToastUtils.showToast(activity, "分享失败");
                }
                // The callback receives only the error message, which is null when the SDK passes
                // no throwable.
                if (shareCallback != null) {
                    shareCallback.onError(platform, t != null ? t.getMessage() : null);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showToast(activity, "取消分享");
                if (shareCallback != null) {
                    shareCallback.onCancel(platform);
                }
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (shareCallback != null) {
                    shareCallback.onStart(platform);
                }
            }
        };
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initViews(View view) {
        // The content layout is set to full width and content height before the rows are wired up.
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wechatSessionLayout = (RelativeLayout) view.findViewById(R.id.wechatSessionLayout);
        wechatTimelineLayout = (RelativeLayout) view.findViewById(R.id.wechatTimelineLayout);
        obletoLayout = (RelativeLayout) view.findViewById(R.id.obletoLayout);

        wechatSessionLayout.setOnClickListener(this);
        wechatTimelineLayout.setOnClickListener(this);
        obletoLayout.setOnClickListener(this);

        // Layout row 1 is wechatSessionLayout, row 2 is wechatTimelineLayout and row 4 is
        // obletoLayout, and each row's visibility follows shareConfig.isShowPlatformByType. With
        // no config, all three keep the visibility the layout file gives them.
        if (shareConfig != null) {
            if (shareConfig.isShowPlatformByType(1)) {
                wechatSessionLayout.setVisibility(View.VISIBLE);
            } else {
                wechatSessionLayout.setVisibility(View.GONE);
            }
            if (shareConfig.isShowPlatformByType(2)) {
                wechatTimelineLayout.setVisibility(View.VISIBLE);
            } else {
                wechatTimelineLayout.setVisibility(View.GONE);
            }
            if (shareConfig.isShowPlatformByType(4)) {
                obletoLayout.setVisibility(View.VISIBLE);
            } else {
                obletoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 常规分享
     * @param shareMedia
     * @param configItem
     * @param shareImage
     * @throws Exception
     */
    private void doShare(SHARE_MEDIA shareMedia, ShareConfigView.ShareConfigItem configItem, UMImage shareImage) throws Exception {
        // The rendered bitmap from share() arrives as shareImage. Web and music media use it as
        // their thumbnail, while image and mini-program media build their own images from
        // configItem.
        ShareAction shareAction = new ShareAction(activity).setPlatform(shareMedia).setCallback(umShareListener);
        // Item type 1 is a plain image, 0 a web link, 2 music and 3 a mini program. Any other
        // type, including an unresolved -1, adds no media before share() is called.
        switch (configItem.type) {
            case 1:
                UMImage image = buildShareImage(configItem);
                image.setThumb(buildThumbImage(configItem));
                shareAction.withMedia(image);
                break;
            case 0:
                UMWeb web = new UMWeb(configItem.actionURL);
                web.setTitle(configItem.title);//标题
                web.setDescription(configItem.shareText);//描述
                web.setThumb(shareImage);  //缩略图
                shareAction.withMedia(web);
                break;
            case 2:
                UMusic music = new UMusic(configItem.musicDataUrl);
                music.setTitle(configItem.title);      //音乐的标题
                music.setmTargetUrl(configItem.actionURL);//分享点击后跳转的地址
                music.setDescription(configItem.shareText);      //音乐的描述内容
                music.setThumb(shareImage);
                shareAction.withMedia(music);
                break;
            case 3:
                // The mini program's web URL falls back to path when actionURL is null. For
                // example, an actionURL of null with a path of "pages/a" gives new
                // UMMin("pages/a").
                UMMin umMin = new UMMin(configItem.actionURL == null ? configItem.path : configItem.actionURL);
                umMin.setThumb(buildShareImage(configItem));
                umMin.setTitle(configItem.title);
                umMin.setPath(configItem.path);
                umMin.setUserName(configItem.userName);
                shareAction.withMedia(umMin);
                break;
        }
        shareAction.share();
        // The board is dismissed right after the share is handed to the SDK. The outcome arrives
        // later through umShareListener.
        dismiss();
    }

    /**
     * Replaces the config for later clicks and show() calls. Row visibility is computed in
     * onCreateView, so it reflects the config set at that time.
     */
    public void setShareConfig(ShareConfigView shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * Can be called at any time, because every callback path reads the field when it fires.
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA shareMedia = null;
        ShareConfigView.ShareConfigItem configItem = null;
        int id = v.getId();
        // A board shown without a config has nothing to share and stays open, as after a failed
        // render. Otherwise common.type is resolved from shareConfig.type first, so per-platform
        // items that inherit from common get a concrete type. This writes into the config objects,
        // so later clicks see the resolved values.
        if (shareConfig == null) return;
        if (shareConfig.common != null && shareConfig.common.type == -1) {
            shareConfig.common.type = shareConfig.type;
        }
        switch (id) {
            case R.id.wechatSessionLayout:
                shareMedia = SHARE_MEDIA.WEIXIN;
                configItem = shareConfig.wechatSession;
                if (configItem != null) {
                    if (configItem.type == -1 && shareConfig.common != null) {
                        configItem.type = shareConfig.common.type;
                    }
                } else {
                    configItem = shareConfig.common;
                }
                break;
            case R.id.wechatTimelineLayout:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                configItem = shareConfig.wechatTimeline;
                if (configItem != null) {
                    if (configItem.type == -1 && shareConfig.common != null) {
                        configItem.type = shareConfig.common.type;
                    }
                } else {
                    configItem = shareConfig.common;
                }
                break;
            case R.id.obletoLayout:
                shareMedia = SHARE_MEDIA.GENERIC;
                configItem = shareConfig.obleto;
                // The obleto item keeps its own type and inherits nothing from common.
                if (configItem == null) {
                    configItem = shareConfig.common;
                }
                break;
            // Views other than the three rows share common with a null platform.
            // SHARE_MEDIA.GENERIC is the only value share() handles specially, so null goes on to
            // the image render and the SDK.
            default:
                configItem = shareConfig.common;
                break;
        }
        share(shareMedia, configItem);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        // mContext comes from the dialog base class. The view is inflated and wired on each
        // creation, so visibility follows the shareConfig current at that moment.
        View view = View.inflate(mContext, R.layout.view_share_board, null);
        initViews(view);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the board cancels an unfinished image render, so a share that is still rendering
        // never reaches doShare after the dialog has stopped.
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
    }

    @Override
    public void show() {
        if (shareConfig != null) {
            ShareConfigView.ShareConfigItem item = shareConfig.common;
            // The type is resolved the same way as in onClick: common takes the config's type, and
            // a platform item with type -1 then takes common's type. Both are written back into
            // the config.
            if (item != null && item.type == -1) {
                item.type = shareConfig.type;
            }
            switch (shareConfig.snsType) {
                case 1:
                    SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
                    ShareConfigView.ShareConfigItem configItem = shareConfig.wechatSession;
                    if (configItem != null) {
                        if (configItem.type == -1 && item != null) {
                            configItem.type = item.type;
                        }
                    } else {
                        configItem = item;
                    }
                    share(shareMedia, configItem);
                    break;
                case 2:
                    SHARE_MEDIA sharedMedia2 = SHARE_MEDIA.WEIXIN_CIRCLE;
                    ShareConfigView.ShareConfigItem configItem2 = shareConfig.wechatTimeline;
                    if (configItem2 != null) {
                        if (configItem2.type == -1 && item != null) {
                            configItem2.type = item.type;
                        }
                    } else {
                        configItem2 = item;
                    }
                    share(sharedMedia2, configItem2);
                    break;
                case 4:
                    SHARE_MEDIA sharedMedia3 = SHARE_MEDIA.GENERIC;
                    ShareConfigView.ShareConfigItem configItem3 = shareConfig.obleto;
                    // As in onClick, the GENERIC item inherits no type from common and falls back
                    // to common only when it is missing.
                    if (configItem3 == null) {
                        configItem3 = item;
                    }
                    share(sharedMedia3, configItem3);
                    break;
                default:
                    super.show();
                    break;
            }
        } else {
            // Without a config the board is only shown, and onClick later returns early, so no
            // click starts a share.
            super.show();
        }
    }

    /**
     * Receives the Umeng share lifecycle. onCancel is also called from share() when a newer
     * request replaces a pending render, and then it carries the new request's platform.
     */
    public interface ShareCallback {
        void onStart(SHARE_MEDIA shareMedia);

        void onResult(SHARE_MEDIA shareMedia);

        void onError(SHARE_MEDIA shareMedia, String errorMessage);

        void onCancel(SHARE_MEDIA shareMedia);
    }
}
