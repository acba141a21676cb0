/*
 * Shows a lecture's PPT pages full screen. It reads a lecture id from its intent, fetches the page
 * image URLs for that lecture, and shows them one per page in a ViewPager2 with a page counter.
 * onCreate binds the views and sets up the header, then finishes at once when the id is empty;
 * otherwise it registers listeners, and that setup also starts the first load through onRetry. A
 * successful load stores the URLs with the cmd and email values, shows the rotate and download
 * controls, and installs the page adapter. Tapping a page toggles the header, counter and action
 * controls, and the rotate button switches between portrait and landscape.
 */
package la.xinghui.hailuo.ui.lecture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.live_room.view.GainLecturePptDialog;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureViewPptActivity extends BaseActivity {
    /**
     * Read from the LECTURE_ID extra; an empty value ends the activity in onCreate.
     */
    private String lectureId;

    @BindView(R.id.imgs_view_pager)
    ViewPager2 imgsViewPager;
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.s_page_indicator)
    RoundTextView sPageIndicator;
    @BindView(R.id.avp_loading_layout)
    LoadingLayout avpLoadingLayout;
    @BindView(R.id.fr_content)
    RelativeLayout frContent;
    @BindView(R.id.lp_rotate_icon)
    ImageView lpRotateIcon;
    @BindView(R.id.rf_rotate)
    RoundFrameLayout rfRotate;
    @BindView(R.id.ll_right_actions)
    LinearLayout llRightActions;
    @BindView(R.id.rf_download)
    RoundFrameLayout rfDownload;
    @BindView(R.id.avp_container)
    ConstraintLayout avpContainer;
    private PptPageAdapter pptAdapter;
    /**
     * The orientation this activity last requested or found; toggleOrientation flips it and
     * lockPortrait sets it.
     */
    private boolean isLandscape;
    /**
     * Null until the first successful load; updatePageIndicator counts it as zero pages until
     * then.
     */
    private List<String> pptUrls;
    /**
     * cmd and email both come from the load response; an empty cmd makes the download button show
     * an error dialog instead of the download dialog.
     */
    private String cmd;
    private String email;

    private void initListeners() {
        // The reload listener reruns the same request as the first load.
        avpLoadingLayout.setAllBackgroundColor(R.color.live_choose_ppt_toolbar_bg)
                .setOnReloadListener(this::onReloadClicked);
        imgsViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentIndex is kept here so the counter and onConfigurationChanged know which
                // page is visible.
                currentIndex = position;
                updatePageIndicator();
            }
        });
        // The first load starts here, so the pager and loading layout must already be bound.
        onRetry();
    }

    private void readLectureId() {
        // getStringExtra gives null when the extra is absent, and onCreate treats that the same as
        // an empty id.
        this.lectureId = getIntent().getStringExtra("LECTURE_ID");
    }

    private void initHeader() {
        // This title is replaced by the page counter once pages load, since updatePageIndicator
        // also sets the header title.
        HeaderLayout $ = headerLayout;
        $.setTitle(2131821047);
        $.setTitleColor(getResources().getColor(R.color.white));
        $.hideBottomLine();
        $.setBackButtonIcon(R.drawable.btn_nav_back_white);
        $.setStatusBarPadding(true);
        $.showBackButton();
    }


    private void onReloadClicked(View view) {
        onRetry();
    }

    private void onPptsLoaded(LectureService.ListLecturePPTResponse response) throws Exception {
        // An empty or missing list stops here, before any adapter, URLs or controls are set.
        if (response.list == null || response.list.isEmpty()) {
            avpLoadingLayout.setStatus(1);
            return;
        }
        pptUrls = response.list;
        cmd = response.cmd;
        email = response.email;
        // The controls are wired only after a non-empty result.
        showDownloadControls();
        pptAdapter = new PptPageAdapter(context, response.list);
        imgsViewPager.setAdapter(pptAdapter);
        // Example: with five URLs and currentIndex 0, the counter reads " 1/5 ".
        updatePageIndicator();
        avpLoadingLayout.setStatus(0);
    }


    private void toggleOrientation(View view) {
        // Requests the opposite of the tracked orientation, then flips the flag to match the
        // request.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        isLandscape = !isLandscape;
    }

    private void showDownloadControls() {
        llRightActions.setVisibility(View.VISIBLE);
        rfRotate.setOnClickListener(this::toggleOrientation);
        rfDownload.setVisibility(View.VISIBLE);
        rfDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cmd is read at click time, so a reload that changes it takes effect without
                // wiring the button again.
                if (TextUtils.isEmpty(cmd)) {
                    LectureHelper.showErrorDialog(context);
                } else {
                    new GainLecturePptDialog(context, lectureId, cmd, email).show();
                }
            }
        });
    }

    private void toggleControls() {
        // The header's visibility picks the direction. When the header is shown, it and the action
        // controls are hidden, the counter appears and the content goes fullscreen; otherwise the
        // reverse happens.
        if (headerLayout.getVisibility() == View.VISIBLE) {
            AnimUtils.hideTopViewWithAnim(headerLayout);
            AnimUtils.showViewWithAlpahAnim(sPageIndicator);
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            AnimUtils.hideViewFromL2R(llRightActions);
            AnimUtils.hideBottomViewWithAnim(rfDownload);
        } else {
            AnimUtils.showTopViewWithAnim(headerLayout);
            AnimUtils.hideViewWithAlpahAnim(sPageIndicator);
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            AnimUtils.showViewFromR2L(llRightActions);
            AnimUtils.showBottomViewWithAnim(rfDownload);
        }
    }

    /**
     * The lecture id passed here is the only extra the activity reads.
     */
    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, LectureViewPptActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    private class PptPageAdapter extends BaseRecvQuickAdapter<String> {
        public PptPageAdapter(Context context, List<String> dataList) {
            super(context, dataList, 2131559142);
        }

        /**
         * Any tap on a page image toggles the controls, wherever it lands.
         */
        private void onPhotoTapped(View view, float x, float y) {
            toggleControls();
        }

        @Override
        public void convert(BaseViewHolder holder, String url, int position) {
            PhotoDraweeView photoDrawee = holder.getView(R.id.pdv_container);
            // Hands drags that reach the zoomed image's edge to the parent pager, so pages can
            // still be swiped.
            photoDrawee.setAllowParentInterceptOnEdge(true);
            photoDrawee.setPhotoUri(Uri.parse(url));
            photoDrawee.setOnPhotoTapListener(this::onPhotoTapped);
        }
    }

    private int currentIndex;

    @SuppressLint("DefaultLocale")
    protected void updatePageIndicator() {
        // Shows a 1-based page number over the URL count, with a space on each side; for example,
        // currentIndex 2 with seven pages gives " 3/7 ". The header title and the floating counter
        // get the same label.
        String pageLabel = String.format(" %d/%d ", (currentIndex + 1), pptUrls != null ? pptUrls.size() : 0);
        headerLayout.setTitle(pageLabel);
        sPageIndicator.setText(pageLabel);
    }

    @Override
    protected void lockPortrait() {
        // Records whether the current configuration is anything other than portrait, so that a
        // later toggle starts from the real orientation.
        isLandscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onRetry() {
        avpLoadingLayout.setStatus(4);
        // The request is tracked through addDisposable; its result goes to onPptsLoaded and any
        // error to ErrorAction.
        this.addDisposable(RestClient.getInstance()
                .getLectureService()
                .getHistoryPpts(lectureId)
                .compose(RxUtils.io_main())
                .subscribe(response -> onPptsLoaded(response), new ErrorAction(context)));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pptAdapter != null) {
            // Rebinds only the visible page after a configuration change; the null check covers a
            // change that comes before any pages have loaded.
            pptAdapter.notifyItemChanged(currentIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        setContentView(2131558433);
        // Views must be bound before initHeader, which uses headerLayout.
        ButterKnife.bind(this);
        readLectureId();
        initHeader();
        // finish() does not return from this method, so setup returns explicitly.
        if (TextUtils.isEmpty(lectureId)) {
            finish();
            return;
        }
        initListeners();
        onSetupFinished();
    }

    /**
     * Empty; runs as the last step of a successful onCreate.
     */
    private void onSetupFinished() {
    }

}
