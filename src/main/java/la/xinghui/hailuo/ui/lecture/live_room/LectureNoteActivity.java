/*
 * Shows the slides of one lecture, fetched over REST by lecture id, as a horizontal image pager
 * with a thumbnail strip below that is kept in step. When the response carries a command text, a
 * text page is put in front of the images, and pptOffset converts between pager positions and the
 * image indices that the strip, the saved position and the page label use. The current image index
 * is stored per lecture in a key-value store and restored on the next load. A tap on a page
 * toggles full screen, and a header action switches orientation, which finish undoes before
 * closing.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService.LecturePPTItem;
import la.xinghui.hailuo.api.service.LectureService.ListLecturePPTResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.history.LectureNoteIndicatorItemAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.RecyclerViewPager;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.repository.repo.KeyValRepository;

public class LectureNoteActivity extends BaseActivity {
    @BindView(com.avoscloud.leanchatlib.R.id.img_vp)
    RecyclerViewPager imgsViewPager;
    @BindView(com.avoscloud.leanchatlib.R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.lecture_ppt_loading_layout)
    LoadingLayout noteLoadingLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.fr_content)
    FrameLayout frContent;
    @BindView(com.avoscloud.leanchatlib.R.id.lecture_ppt_history_rv)
    RecyclerView historyRv;
    @BindView(com.avoscloud.leanchatlib.R.id.fr_bottom_layout)
    FrameLayout frBottomLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.lecture_ppt_page_indicator_text)
    RoundTextView sPageIndicator;
    private LectureNoteIndicatorItemAdapter historyAdapter;
    private LinearLayoutManager layoutManager;
    private String lectureId;
    /**
     * Last image index handed to scrollToPage, or -1 before any. It also restores the strip's
     * scroll after a configuration change.
     */
    private int lastPosition = -1;
    private boolean isPortrait = true;
    // 1 when a command page precedes the PPT images, else 0
    private int pptOffset = 0;
    private KeyValRepository prefStore;
    private PptPageAdapter pptAdapter;
    private Disposable pptDisposable;
    /**
     * Image index shown in the pager, without the offset. -1 means none, as on the command page;
     * the checks below test this as currentPage + 1 == 0.
     */
    protected int currentPage = -1;


    @Override
    protected void initStatusBar() {

    }

    /**
     * Also sets pptOffset, so it must run before any offset arithmetic on the new data. Example: a
     * non-empty cmd and three URLs give four items, with the command item first and pptOffset 1.
     * An empty list returns no items and leaves pptOffset as it was.
     */
    private List<LecturePPTItem> buildPptItems(ListLecturePPTResponse resp) {
        List<LecturePPTItem> result = new ArrayList<>();
        if (resp.list == null || resp.list.isEmpty()) {
            return result;
        }
        if (!TextUtils.isEmpty(resp.cmd)) {
            pptOffset = 1;
            LecturePPTItem ppt = new LecturePPTItem();
            ppt.type = 1;
            ppt.cmd = resp.cmd;
            result.add(ppt);
        } else {
            pptOffset = 0;
        }
        for (String item : resp.list) {
            LecturePPTItem ppt = new LecturePPTItem();
            ppt.type = 2;
            ppt.pptUrl = item;
            result.add(ppt);
        }
        return result;
    }

    private int loadSavedPosition() {
        // Keyed by lecture id, so each lecture keeps its own page. The value is an image index
        // without the offset, or -1 when none is stored.
        return prefStore.getInt(lectureId + "_PPT_CUR_POS", -1);
    }

    private void initData() {
        // queryParams comes from the base activity. lectureId must be set here before initViews
        // starts the request.
        lectureId = queryParams.get("lectureId");
        prefStore = new KeyValRepository();
    }

    private void initHeader() {
        headerLayout.setTitle(2131821047);
        headerLayout.setTitleColor(getResources().getColor(R.color.white));
        headerLayout.hideBottomLine();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setStatusBarPadding(true);
        headerLayout.showBackButton();
        updateOrientationAction();
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * Pager positions include the offset. With a command page, position 3 gives image 2, and
     * position 0 gives currentPage -1; that clears the page label and saves -1, so the next load
     * starts as if nothing were stored.
     */
    private void onPageChanged(int position) {
        currentPage = position - pptOffset;
        updatePageIndicator();
        scrollToPage(position - pptOffset);
    }

    /**
     * Runs on the request's result. It builds the pager first, since buildPptItems sets pptOffset,
     * then fills the strip with the same URL list and restores the saved image.
     */
    private void onPptLoaded(ListLecturePPTResponse resp) throws Exception {
        if (resp.list == null || resp.list.isEmpty()) {
            noteLoadingLayout.setStatus(1);
        } else {
            pptAdapter = new PptPageAdapter(context, buildPptItems(resp));
            imgsViewPager.setAdapter(pptAdapter);
            historyAdapter.setData(resp.list);
            int position = loadSavedPosition();
            // A saved image index 2 with a command page selects pager item 3. Without a saved
            // index the strip animates, and the first image is selected and labeled only when
            // there is no command page; otherwise the pager stays on the command page.
            if (position != -1) {
                imgsViewPager.setCurrentItem(pptOffset + position);
                scrollToPage(position);
            } else {
                historyAdapter.setAnimated(true);
                if (pptOffset == 0) {
                    scrollToPage(0);
                    currentPage = 0;
                    updatePageIndicator();
                }
            }
            noteLoadingLayout.setStatus(0);
        }
    }

    private void onPptLoadError(Throwable e) throws Exception {
        noteLoadingLayout.setStatus(2);
    }

    private void setupPager() {
        imgsViewPager.setOnPagerChageListener(this::onPageChanged);
    }

    private void savePosition(int position) {
        prefStore.putInt(lectureId + "_PPT_CUR_POS", position);
    }

    private void scrollToPage(int position) {
        // Saving, scrolling and selecting happen only when the index changes, so repeated calls
        // for the same page do nothing.
        if (position != lastPosition) {
            savePosition(position);
            layoutManager.scrollToPosition(position);
            historyAdapter.setSelectedIndex(position);
        }
        lastPosition = position;
    }

    private void updateOrientationAction() {
        headerLayout.clearActions();
        // The icon reflects the current orientation. Clicking requests the other orientation,
        // flips isPortrait and rebuilds this action so the icon follows.
        headerLayout.addAction(new IntegerAction(isPortrait ? 2131231764 : 2131231765, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                isPortrait = !isPortrait;
                updateOrientationAction();
            }
        }));
    }

    /**
     * Uses two page layouts, chosen by item type: type 1 is the command text page and any other
     * type is an image page. A tap on either toggles full screen.
     */
    private class PptPageAdapter extends BaseMultiRecvQuickAdapter<LecturePPTItem> {

        public PptPageAdapter(Context context, List<LecturePPTItem> data) {
            super(context, data, (position, item) -> {
                if (item.type == 1) {
                    return 2131559014;
                }
                return 2131559142;
            });
        }

        private void onPhotoTap(View view, float x, float y) {
            toggleFullScreen();
        }

        private void onItemTap(View view) {
            toggleFullScreen();
        }

        @Override
        public void convert(BaseViewHolder holder, LecturePPTItem entity, int position) {
            if (entity.type == 1) {
                TextView textView = (TextView) holder.getView(com.avoscloud.leanchatlib.R.id.item_cmd_text);
                // The command text is inserted into a string resource and rendered as HTML.
                textView.setText(Html.fromHtml(getResources().getString(2131821037, entity.cmd)));
                holder.itemView.setOnClickListener(view -> onItemTap(view));
            } else {
                com.obleto.imageselector.view.photodraweeview.PhotoDraweeView draweeView = (com.obleto.imageselector.view.photodraweeview.PhotoDraweeView) holder.getView(com.avoscloud.leanchatlib.R.id.draweeView);
                draweeView.setAllowParentInterceptOnEdge(true);
                draweeView.setPhotoUri(Uri.parse(entity.pptUrl));
                draweeView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
            }
        }
    }

    /**
     * Header visibility holds the full-screen state. Entering full screen hides the header and
     * bottom strip and shows the floating page label when an image is selected; leaving does the
     * reverse.
     */
    private void toggleFullScreen() {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            frBottomLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            frBottomLayout.setVisibility(View.GONE);
            if (currentPage + 1 != 0) {
                AnimUtils.showViewWithAlpahAnim(sPageIndicator);
            }
        } else {
            if (currentPage + 1 != 0) {
                AnimUtils.hideViewWithAlpahAnim(sPageIndicator);
            }
            headerLayout.setVisibility(View.VISIBLE);
            frBottomLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            frBottomLayout.setVisibility(View.VISIBLE);
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Builds the strip's layout manager and adapter before calling onRetry, since the load
     * callbacks use both.
     */
    protected void initViews() {
        noteLoadingLayout.setEmptyText("暂无PPT图片").setEmptyImageVisible(false)
                .setEmptyImageVisible(false).setEmptyImageVisible(false)
                .setAllBackgroundColor(R.color.live_choose_ppt_toolbar_bg).setAllTextColor(getResources().getColor(R.color.white_40alpha))
                .setErrorTextSize(16).setEmptyTextSize(17)
                .setOnReloadListener(view -> onReloadClick(view));
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        historyRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .size(PixelUtils.dp2px(5.0F)).colorResId(R.color.transparent).build());
        historyRv.setLayoutManager(layoutManager);
        historyAdapter = new LectureNoteIndicatorItemAdapter(context, new ArrayList<>());

        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
                // Strip indices are image indices, so the offset is added to reach the pager item.
                historyAdapter.setSelectedIndex(position);
                imgsViewPager.setCurrentItem(position + pptOffset);
            }
        });
        historyRv.setAdapter(historyAdapter);
        onRetry();
    }

    @Override
    protected String getStatsEventName() {
        return lectureId;
    }

    @Override
    protected String getStatsPageId() {
        return  "page-lecture-material";
    }

    /**
     * Requires pptAdapter, so it runs only after a load. Example: image index 2, with four pager
     * items and a command page, shows "3/3". The floating label is made visible only while the
     * header is hidden.
     */
    protected void updatePageIndicator() {
        if (currentPage + 1 == 0) {
            headerLayout.setTitle(2131821047);
            sPageIndicator.setVisibility(View.GONE);
        } else {
            String pageText = String.format(Locale.getDefault(), "%d/%d",
                    currentPage + 1, pptAdapter.getItemCount() - pptOffset);
            headerLayout.setTitle(pageText);
            sPageIndicator.setText(pageText);
            if (headerLayout.getVisibility() == View.GONE) {
                sPageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onRetry() {
        // Shows the loading state, then requests the slides. The returned disposable replaces any
        // earlier one and is disposed in onDestroy.
        noteLoadingLayout.setStatus(4);
        pptDisposable = RestClient.getInstance()
                .applySchedulers(RestClient.getInstance()
                        .getLectureService().getHistoryPpts(lectureId))
                .subscribe(listLecturePPTResponse -> onPptLoaded(listLecturePPTResponse),
                        throwable -> onPptLoadError(throwable));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when the base class's onCreate runs.
        autoBindService = false;
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        setContentView(2131558994);
        ButterKnife.bind(this);
        // Order matters: the views must be bound first, and initData sets lectureId before
        // initViews starts the request.
        initData();
        initHeader();
        initViews();
        setupPager();
    }


    @Override
    public void finish() {
        // In landscape, the first call only returns to portrait; a second call then closes the
        // activity.
        if (!isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPortrait = !isPortrait;
            updateOrientationAction();
        } else {
            super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        frContent.requestLayout();
        // Restores the strip's scroll to the last image index after the layout changes.
        layoutManager.scrollToPosition(lastPosition);
    }

    @Override
    protected void onDestroy() {
        if (pptDisposable != null) {
            pptDisposable.dispose();
        }
        super.onDestroy();
    }
}
