/*
 * Shows a daily knowledge card fetched through GameApiModel and lets the user share it as an
 * image. Loading runs through onRetry, which fills the date, week, title and content views.
 * Sharing is a chain: setShareMode(true) restyles the card for capture, a delayed task renders the
 * scroll view into a bitmap and saves it to a screenshot file, and the share board then opens on
 * that file; each share-board outcome except onStart deletes the file and restores the normal
 * look. Share mode is also switched off on a capture error and whenever the window regains focus,
 * and one lazily built API model serves both loading and share reporting.
 */
package la.xinghui.hailuo.ui.game.knowlege;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.utils.CornerUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obleto.imageselector.utils.FileUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.GameApiModel;
import la.xinghui.hailuo.entity.response.game.GetKnowledgeCardResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.FileCacheHelper;

import okhttp3.ResponseBody;

public class KnowledgeCardActivity extends BaseActivity {


    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.year_month_tv)
    TextView yearMonthTv;
    @BindView(R.id.week_tv)
    TextView weekTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.cl_qrcode)
    ConstraintLayout clQrcode;
    @BindView(R.id.share_btn)
    RoundTextView shareBtn;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.rc_share_area)
    ConstraintLayout rcShareArea;
    @BindView(R.id.top_card_bg)
    SimpleDraweeView topCardBg;
    /**
     * Built on first use by onRetry or reportCardShared and then reused by both.
     */
    private GameApiModel gameApi;

    /**
     * Ignores the argument and always requests false from the base class.
     */
    @Override
    protected void setStatusBarLightMode(boolean isDark) {
        super.setStatusBarLightMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558479);
        ButterKnife.bind(this);
        initViews();
        startLoading();
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    private void onShareClicked(View view) {
        setShareMode(true);
        // The 100 ms delay gives the view a chance to redraw with the white background, square
        // corners and visible QR code before the scroll view is captured.
        rcShareArea.postDelayed(() -> captureCardAndShare(), 100);
    }

    // 分享截图，分享结束后删除图片文件
    private void showShareBoard(String path) throws Exception {
        // On success, error or cancel the callback deletes the file at path and leaves share mode,
        // so the file is removed whichever way sharing ends; only a successful share is reported
        // to the server.
        ShareConfigView shareConfigView = ShareConfigView.createLocalImageShare(path);
        CustomShareBoard shareBoard = new CustomShareBoard(this, shareConfigView);
        shareBoard.setShareCallback(new CustomShareBoard.ShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                reportCardShared();
                FileUtils.deleteRecursively(path);
                setShareMode(false);
            }

            @Override
            public void onError(SHARE_MEDIA platform, String errorType) {
                FileUtils.deleteRecursively(path);
                setShareMode(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                FileUtils.deleteRecursively(path);
                setShareMode(false);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        });
        shareBoard.show();
    }

    private void captureCardAndShare() {
        Disposable disposable =
                RxUtils.just(ImageUtils.getScrollViewBitmap(scrollView))
                        .flatMap(bitmap -> {
                            String path = FileCacheHelper.createScreenshotFile().getPath();
                            // Saves at quality 75 to a new screenshot file, whose path is passed
                            // on to the share board.
                            ImageUtils.saveBitmapFile(bitmap, path, 75);
                            return RxUtils.just(path);
                        })
                        .compose(RxUtils.io_main())
                        .subscribe(path -> {
                            showShareBoard(path);
                        }, throwable -> setShareMode(false));
        // Added to the activity's disposables so the capture is tied to the activity's lifetime.
        disposables.add(disposable);
    }

    private void reportCardShared() {
        if (gameApi == null) {
            gameApi = new GameApiModel(context);
        }
        // Sends the result to no one: every callback is empty and addDispose does not track the
        // request, so it is not added to the activity's disposables.
        gameApi.knowledgeCardShared(new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {

            }

            @Override
            public void addDispose(Disposable disposable) {

            }

            @Override
            public void loadFailed(Throwable tr) {

            }
        });
    }

    // 分享模式下显示二维码并去掉顶部圆角
    private void setShareMode(boolean shareMode) {
        // A new RoundingParams is built on each call and replaces the whole rounding setup of the
        // image.
        RoundingParams roundingParams = new RoundingParams();
        if (shareMode) {
            rcShareArea.setBackgroundColor(Color.WHITE);
            // Zero radii give the captured image square top corners that match the white
            // background.
            roundingParams.setCornersRadii(0, 0, 0, 0);
            clQrcode.setVisibility(View.VISIBLE);
        } else {
            rcShareArea.setBackground(null);
            // The order is top-left, top-right, bottom-right, bottom-left, so only the top two
            // corners are rounded by 8 dp to match the scroll view's background.
            roundingParams.setCornersRadii(PixelUtils.dp2px(8), PixelUtils.dp2px(8), 0, 0);
            clQrcode.setVisibility(View.GONE);
        }
        topCardBg.getHierarchy().setRoundingParams(roundingParams);
    }

    private void startLoading() {
        onRetry();
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        headerLayout.setStatusBarPadding(true);
        loadingLayout.setOnReloadListener(this::onReloadClicked);
        // The card header image comes from a bundled drawable, not from the server response.
        topCardBg.setImageURI(UriUtil.getUriForResourceId(2131232035));
        scrollView.setBackground(CornerUtils.cornerDrawable(Color.WHITE, PixelUtils.dp2px(8)));
        // Applies the normal look before the first draw, hiding the QR code until a share starts.
        setShareMode(false);
        shareBtn.setOnClickListener(this::onShareClicked);
    }

    @Override
    protected void onRetry() {
        // Marks the layout as Loading first, so loadFailed can show the error view with its retry
        // button.
        loadingLayout.setStatus(LoadingLayout.Loading);
        if (gameApi == null) {
            gameApi = new GameApiModel(context);
        }
        gameApi.knowledgeCardInfo(new RequestInf<GetKnowledgeCardResponse>() {
            @Override
            public void loadSuccess(GetKnowledgeCardResponse response) {
                headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
                dateTv.setText(response.buildDate());
                yearMonthTv.setText(response.buildYearAndMonth());
                weekTv.setText(response.buildWeek());
                titleTv.setText(response.title);
                contentTv.setText(response.content);
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable tr) {
                // Switches to Error only from Loading, so nothing changes if the status has
                // already moved on.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus, for example after a window that held focus closes, restores the normal
        // card look even if no share callback ran.
        if (hasFocus) {
            setShareMode(false);
        }
    }
}
