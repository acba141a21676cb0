/*
 * Drives the study tab: a collapsing app bar holding a scrollable chart and shortcut buttons sits
 * over a pull-to-refresh list of recent study records that can be filtered by category and paged.
 * onCreateView binds the views and listeners. onActivityCreated then creates the API model and
 * calls initRecordsList, which wires the adapter and refresh handlers and starts the first load.
 * loadStudyDetail fetches the chart and first page and resets the category filter, while
 * loadRecords pages through records for the chosen category using the model's skipCount.
 * onOffsetChanged ties the app bar position to whether pull-to-refresh is allowed, the arrow
 * rotation, the scrim alpha and the chart's dash animation.
 */
package la.xinghui.hailuo.ui.study;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MyStudyApiModel;
import la.xinghui.hailuo.api.service.StudyService;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.study.ChartRecordView;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.download.detail.DownloadActitivity;
import la.xinghui.hailuo.ui.study.view.RecentStudyCategoryPopWindow;
import la.xinghui.hailuo.ui.study.view.StudyChartView;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class MyStudyFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.study_title_tv)
    TextView studyTitleTv;
    @BindView(R.id.expand_arrow)
    ImageView expandArrow;
    @BindView(R.id.search_btn)
    RoundTextView searchBtn;
    @BindView(R.id.icon_container)
    ConstraintLayout iconContainer;
    @BindView(R.id.browser_history_btn)
    TextView browserHistoryBtn;
    @BindView(R.id.my_fav_btn)
    TextView myFavBtn;
    @BindView(R.id.my_download_tv)
    TextView myDownloadTv;
    @BindView(R.id.card_container)
    ConstraintLayout cardContainer;
    @BindView(R.id.diagram_view)
    StudyChartView diagramView;
    @BindView(R.id.diagram_container)
    FrameLayout diagramContainer;
    @BindView(R.id.records_rv)
    RecyclerView recordsRv;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.content_scrim)
    View contentScrim;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.filter_cagegory_tv)
    TextView filterCagegoryTv;
    @BindView(R.id.fl_rencent)
    FrameLayout flRencent;

    /**
     * True once the app bar has fully collapsed and false once it is fully open, as set by
     * animateExpandArrow from onOffsetChanged. toggleAppBar passes it straight to setExpanded, so
     * a tap opens a collapsed bar and collapses an open one.
     */
    private boolean expanded = false;

    private MyStudyApiModel studyApiModel;
    private MyStudyItemAdapter itemAdapter;
    private RecyclerAdapterWithHF headerAdapter;

    /**
     * Set only through onOffsetChanged and true only while the app bar sits fully open at offset
     * 0; checkCanDoRefresh requires it, so a pull-down anywhere else moves the bar instead of
     * refreshing.
     */
    private boolean canRefresh;

    /**
     * Previous app bar offset, compared in onOffsetChanged to tell whether the bar is opening
     * (offset rising toward 0) or collapsing.
     */
    private int lastOffset;
    /**
     * Keeps the chart dash animation to one run per opening movement; cleared when the bar starts
     * collapsing again.
     */
    private boolean chartAnimated;
    /**
     * 0 stands for all categories; any other value is the value of the picked CategoryItem and is
     * sent with every loadRecords request.
     */
    private int categoryId = 0;
    /**
     * Created lazily by showCategoryPopup and set to null by loadStudyDetail, so the next tap
     * builds a new one.
     */
    private RecentStudyCategoryPopWindow categoryPopWindow;


    /**
     * Stores the picked category and shows the fixed all-categories label for value 0, or the
     * item's label otherwise. It then reloads the record list from the first page.
     */
    private void applyCategory(RecentStudyCategoryPopWindow.CategoryItem _item){
        categoryId = _item.value;
        if (categoryId == 0) {
            filterCagegoryTv.setText("全部分类");
        }else{
            filterCagegoryTv.setText(_item.label);
        }

        loadRecords(true);

    }

    /**
     * Reveals the category filter row and hooks its tap to the popup; called only when
     * loadStudyDetail gets a non-empty list.
     */
    private void showRecentStudy() {
        flRencent.setVisibility(View.VISIBLE);
        filterCagegoryTv.setOnClickListener( v-> showCategoryPopup(v));
    }


    /**
     * Sets up the header padding, shortcut icons, record list and refresh handlers, then shows the
     * loading state and starts the first detail load. It needs studyApiModel and the bound views
     * to exist already.
     */
    private void initRecordsList(){
        int statusHeight = ScreenUtils.getStatusHeight(this.activity);

        // Top padding equal to the status bar height keeps the icons below the status bar.
        iconContainer.setPadding(0, statusHeight, 0, 0);
        DrawableUtils.setStartDrawable(activity, searchBtn, R.drawable.baseline_search_black_24);
        DrawableUtils.setTopDrawable(activity, browserHistoryBtn, R.drawable.ico_wdjl_up);
        DrawableUtils.setTopDrawable(activity, myFavBtn, R.drawable.ico_wdsc_up);
        DrawableUtils.setTopDrawable(activity, myDownloadTv, R.drawable.ico_wdxz);

        itemAdapter = new MyStudyItemAdapter(activity, new ArrayList<>(), true);
        itemAdapter.setStatusClickListener(new BaseMultiRecvQuickAdapter.StatusClickListener() {
            @Override
            public void onRetryClick(View v) {
                onReload();
            }

            @Override
            public void onEmptyClick(View v) {
                // A tap on the empty state leads to the first tab of MainActivity and does nothing
                // under any other host.
                if (getActivity() != null && getActivity() instanceof MainActivity ) {
                    ((MainActivity) getActivity()).switchTab(0);
                }
            }
        });
        // The list is shown through this wrapper, while the data and status views stay on
        // itemAdapter.
        headerAdapter = new RecyclerAdapterWithHF(itemAdapter);

        recordsRv.setHasFixedSize(true);
        recordsRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Spacing: the first item gets 5dp above and later items 15dp. Every item except
                // the last one counted by itemAdapter gets 15dp below. With 3 items, the tops are
                // 5, 15, 15 and the bottoms are 15, 15, none.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = PixelUtils.dp2px(5);
                }else {
                    outRect.top = PixelUtils.dp2px(15);
                }

                if (parent.getChildAdapterPosition(view) != itemAdapter.getItemCount() -1) {
                    outRect.bottom = PixelUtils.dp2px(15);
                }

            }
        });
        recordsRv.setLayoutManager(new LinearLayoutManager(activity));
        recordsRv.setAdapter(headerAdapter);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setEnabledNextPtrAtOnce(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the bar is fully open and the content itself can be
                // pulled down.
                return canRefresh && PtrHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh reloads the chart and first page and resets the category filter
                // to all.
                loadStudyDetail(false);

            }
        });
        ptrFrame.setLoadMoreHandler(() -> {
            loadMoreRecords();
        });

        // The loading placeholder stays until loadStudyDetail's callback replaces it with data,
        // the empty message or retry.
        itemAdapter.showLoading();
        loadStudyDetail(true);
    }


    /**
     * Tapping the study tab again while it is shown brings the records back to the top, with the
     * app bar expanded.
     */
    public void onReselected() {
        if (recordsRv == null || appBar == null) {
            return;
        }
        recordsRv.scrollToPosition(0);
        appBar.setExpanded(true, true);
    }

    /**
     * Hides the filter row until data arrives and starts with the app bar collapsed, without
     * animation. Registering this fragment as the offset listener makes onOffsetChanged run from
     * here on.
     */
    private void bindListeners() {
        flRencent.setVisibility(View.GONE);
        browserHistoryBtn.setOnClickListener(this::openBrowsedRecords);
        myFavBtn.setOnClickListener(this::openFavRecords);
        myDownloadTv.setOnClickListener(this::openDownloads);
        searchBtn.setOnClickListener(this::openSearch);
        appBar.setExpanded(expanded, false);
        appBar.addOnOffsetChangedListener(this);
        iconContainer.setOnClickListener(this::toggleAppBar);
    }

    private void showCategoryPopup(View v) {
        // One popup is reused while it exists; a tap while it is already showing does nothing.
        if (categoryPopWindow == null) {
            categoryPopWindow = new RecentStudyCategoryPopWindow(activity, item -> {
                 applyCategory(item);
            });
        }
        if (!categoryPopWindow.isShowing()) {

            categoryPopWindow.showAsDropDown(filterCagegoryTv);

        }

    }

    private void loadMoreRecords() {
        loadRecords(false);
    }

    private void openBrowsedRecords(View view) {
        MyBrowsedRecordsActivity.start(activity);
    }

    private void openFavRecords(View view) {
        MyFavRecordsActivity.start(activity);
    }

    private void openDownloads(View view) {
        DownloadActitivity.start(activity);
    }

    private void openSearch(View view) {
        StudySearchActivity.start(activity);
    }

    private void toggleAppBar(View view) {
        appBar.setExpanded(expanded, true);
    }

    /**
     * With refresh true, loading restarts at the first page (skipCount 0) behind a loading dialog
     * and the list is replaced; with false, the next page is appended.
     */
    private void loadRecords(final boolean refresh) {
        if (refresh) {
            studyApiModel.skipCount = 0;
            showLoadingDialog();
        }
        studyApiModel.listMoreRecords(categoryId, new RequestInf<PageResponse<StudyRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<StudyRecordView> data) {
                if (refresh) {
                    // An empty first page disables load-more and shows the empty message instead
                    // of the list.
                    if (data.list.isEmpty()) {
                        ptrFrame.disableLoadMore();
                        itemAdapter.showEmpty("没有相关数据");
                    } else {
                        itemAdapter.setData(data.list);
                        ptrFrame.setLoadMoreEnable(true);
                        // hasMore decides whether the footer keeps offering more pages.
                        ptrFrame.loadMoreComplete(data.hasMore);
                    }
                    dismissProgressDialog();
                } else {
                    itemAdapter.addAll(data.list);
                    ptrFrame.loadMoreComplete(data.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // The load-more footer is reset on any failure; the list keeps what it already
                // shows.
                ptrFrame.loadMoreFail();

                if (refresh) {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Creates the model if missing, clears the category filter and its popup, then asks for the
     * chart and first page. refresh is passed to getMyStudyDetail unchanged and is true only for
     * the first load from initRecordsList.
     */
    private void loadStudyDetail(final boolean refresh) {
        if (studyApiModel == null) {
            studyApiModel = new MyStudyApiModel(activity);
        }
        categoryId = 0;
        filterCagegoryTv.setText("全部分类");
        categoryPopWindow = null;

        studyApiModel.getMyStudyDetail(refresh, new RequestInf<StudyService.GetMineStudyResponse>() {
            @Override
            public void loadSuccess(StudyService.GetMineStudyResponse data) {
                showChart(data.chartRecords);
                ptrFrame.refreshComplete();
                // On an empty result the filter row becomes INVISIBLE, so it keeps its space, and
                // the empty message shows.
                if (data.list.isEmpty()) {
                    flRencent.setVisibility(View.INVISIBLE);
                    itemAdapter.showEmpty("没有最近学习的课程");
                } else {
                    showRecentStudy();
                    itemAdapter.setData(data.list);
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(data.hasMore);
                    // Scrolls back to the top so the new first page is seen from its start.
                    recordsRv.getLayoutManager().scrollToPosition(0);
                }


            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.refreshComplete();
                // Retry replaces the list only when nothing is shown, and the app bar is then
                // collapsed without animation. Otherwise the old records stay and only the refresh
                // header closes.
                if (itemAdapter.getData() == null || itemAdapter.getData().isEmpty()) {
                    expanded = false;
                    appBar.setExpanded(expanded, false);
                    itemAdapter.showRetry();
                }
            }
        });
    }

    /**
     * Draws the records and scrolls to the last one; for example, 7 records scroll to index 6.
     */
    private void showChart(List<ChartRecordView> chartRecordViews) {
        diagramView.setRecords(chartRecordViews, false);
        diagramView.scrollToIndex(chartRecordViews.size() - 1);
    }

    // 箭头动画
    private void animateExpandArrow(boolean expand) {
        // Does nothing when the state is unchanged, so repeated offset callbacks at the same end
        // do not replay the 300ms rotation. true turns the arrow from -180 to 0 degrees; false
        // turns it from 0 to -180.
        if (expand == this.expanded) return;
        if (expand) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(expandArrow, "rotation", -180, 0);
            anim.setDuration(300);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(expandArrow, "rotation", 0, -180);
            anim.setDuration(300);
            anim.start();
        }
        this.expanded = expand;
    }

    @Override
    protected String getPageName() {
        return "study";
    }

    /**
     * Public reload of the chart and first page without the loading placeholder; it also resets
     * the category filter.
     */
    public void refresh() {
        loadStudyDetail(false);

    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_study, container, false);
        ButterKnife.bind(this, view);
        bindListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setLightMode(activity, false);
        studyApiModel = new MyStudyApiModel(activity);
        initRecordsList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar mode from onActivityCreated each time the fragment is shown
        // again.
        if (!hidden) {
            StatusBarUtils.setLightMode(activity, false);
        }
    }

    /**
     * offset is 0 when the bar is fully open and reaches minus getTotalScrollRange when it is
     * fully collapsed. Between the two ends refresh is off and the arrow keeps its state.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {
            setCanRefresh(true);
            animateExpandArrow(false);
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            animateExpandArrow(true);
            setCanRefresh(false);
        } else {
            setCanRefresh(false);
        }
        // The scrim alpha follows how far the bar has moved up: a y of -240 with a range of 300
        // gives 0.8.
        float r = -1 * appBarLayout.getY() / appBarLayout.getTotalScrollRange();
        contentScrim.setAlpha(r);
        // The dash animation starts when the bar is at least 80% collapsed and begins opening
        // (offset rising), e.g. last offset -290, now -280, range 300. It won't start again until
        // the offset falls.
        if (r >= 0.8f && offset > lastOffset && !chartAnimated) {
            diagramView.startDashAnimation(1000);
            chartAnimated = true;
        }
        if (offset < lastOffset) {
            chartAnimated = false;
        }

        lastOffset = offset;

    }

    /**
     * Retry path: shows the loading placeholder, then reloads the detail the same way a pull
     * refresh does.
     */
    @Override
    protected void onReload() {
        itemAdapter.showLoading();
        loadStudyDetail(false);
    }
}
