/*
 * Shows one class's detail screen. A header row filled from the detail response sits above a
 * tree-structured course schedule, with pull-to-refresh, a loading and error layout, a share
 * action and a tips card that can be dismissed for good. onCreate binds the views, registers for
 * EventBus, builds the list and then starts the first load through onRetry when a classId was
 * passed. Every reload goes through loadDetail, which is started by retry, pull-to-refresh, three
 * EventBus events, and by onResume after an exam action. Scrolling fades the header from its
 * drawable to the theme colour and switches it to a solid style near the top of the list.
 */
package la.xinghui.hailuo.ui.college.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.BoardMsgUpdateEvent;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.event.college.CollegeRateCompletedEvent;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.college.CourseScheduleView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.main.viewholder.CourseCatalogViewHolder;
import la.xinghui.hailuo.ui.college.main.viewholder.CourseChapterViewHolder;
import la.xinghui.hailuo.ui.college.main.viewholder.CoursePartViewHolder;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.ui.view.tree.ItemToggler;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeRecyclerAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


public class CollegeMainActivity extends BaseActivity implements ObservableScrollViewCallbacks {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.content_rv)
    ObservableRecyclerView contentRv;
    @BindView(R.id.collegeTipsView)
    CardView collegeTipsView;

    @BindView(R.id.tipsKnowBtn)
    TextView tipsKnowBtn;

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;


    /**
     * Set from each successful response and handed to the share board, so it stays null until a
     * load succeeds.
     */
    private ShareConfigView shareConfig;
    private ClassHeaderViewHolder headerViewHolder;
    private TreeRecyclerAdapter treeAdapter;
    /**
     * True unless the user dismissed the tips card; onUpOrCancelMotionEvent checks it before
     * showing the card.
     */
    private boolean tipsVisible;

    private String classId;
    private CollegeApiModel apiModel;

    /**
     * True while the header is in its opaque style (dark back icon, title shown). It picks the
     * share icon and the status bar mode, and only onScrollChanged changes it.
     */
    private boolean headerSolid = false;
    /**
     * Set by an exam action in a chapter row; onResume reloads once and clears it.
     */
    private boolean pendingRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers reload
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
        initViews();
        bindTipsViews();
        // Must run after initViews, because onRetry uses loadingLayout, treeAdapter and the
        // classId read there.
        restoreTipsState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void restoreTipsState() {
        // Same key that onTipsKnowClick writes, so a dismissal in an earlier visit hides the card
        // here.
        tipsVisible = !AppPreferences.ofCurrentUser(context).getBoolean("HIDE_COLLGE_KNOW_TIPS");
        // With no classId no load starts, and the loading layout keeps its initial state.
        if (classId != null) onRetry();
    }

    private void initViews() {
        // May be null; restoreTipsState then skips the first load.
        classId = queryParams.get("classId");
        StatusBarUtils.setTranslucentStatus(this);
        // headerSolid is false at this point, so the status bar starts in the mode that matches
        // the white icons over the header drawable.
        StatusBarUtils.setLightMode(this, headerSolid);
        // Inflated without a parent because RecyclerAdapterWithHF adds it as the list header
        // below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.college_header_layout, null, false);
        headerViewHolder = new ClassHeaderViewHolder(context, headerView, classId);
        headerViewHolder.initAvatarList();

        headerLayout.hideTitle();
        headerLayout.setBackButtonIcon(com.avoscloud.leanchatlib.R.drawable.btn_nav_back_white);
        headerLayout.setBottomLineAlpha(0.f);
        headerLayout.showBackButton();
        headerLayout.setStatusBarPadding(true);
        headerLayout.setBackground(getResources().getDrawable(R.drawable.play_list_header_background));

        loadingLayout.setOnReloadListener(view -> onReloadClick(view));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadDetail();
            }
        });
        contentRv.setScrollViewCallbacks(this);
        // The lambda's third argument is used as a view type by createItemHolder.
        treeAdapter = new TreeRecyclerAdapter(contentRv, 1, (toggler, parent, position) -> createItemHolder(toggler, parent, position));
        contentRv.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    // layout errors are deliberately ignored
                }
            }
        });
        // The wrapper puts the class header above all tree rows and adds space after the last row.
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(treeAdapter);
        adapter.addHeader(headerViewHolder.itemView);
        adapter.addFooterSpace(context, 50);
        contentRv.setAdapter(adapter);
    }

    private void bindTipsViews() {
        headerViewHolder.bindClickListeners();
        tipsKnowBtn.setOnClickListener(v -> onTipsKnowClick(v));
    }

    private void onTipsKnowClick(View v) {
        // Persisted so later visits skip the tips. tipsVisible also stops onUpOrCancelMotionEvent
        // from showing the card again in this visit.
        AppPreferences.ofCurrentUser(context).putBoolean("HIDE_COLLGE_KNOW_TIPS", true);
        tipsVisible = false;
        AnimUtils.hideBottomViewWithAnim(collegeTipsView);
    }


    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * View types 0, 1 and 2 map to part, catalog and chapter rows; any other type returns null.
     * Only chapter rows get classId and a listener, which sets pendingRefresh so the screen
     * reloads when it resumes.
     */
    private TreeItemHolder createItemHolder(ItemToggler toggler, ViewGroup parent, int viewType) {
        TreeItemHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new CoursePartViewHolder(toggler, LayoutInflater.from(parent.getContext()).inflate(R.layout.college_course_part_item, parent, false));
                break;
            case 1:
                holder = new CourseCatalogViewHolder(toggler, LayoutInflater.from(parent.getContext()).inflate(R.layout.college_course_catalog_item, parent, false));
                break;
            case 2:
                holder = new CourseChapterViewHolder(classId, toggler, LayoutInflater.from(parent.getContext()).inflate(R.layout.college_course_chapter_item, parent, false), new CourseChapterViewHolder.ExamActionListener() {
                    @Override
                    public void onAction() {
                        pendingRefresh = true;
                    }
                });
                break;
        }
        return holder;
    }


    private void onShareClick(View v) {
        new CustomShareBoard(this, shareConfig).show();
    }

    private void loadDetail() {
        // Created on the first load and reused afterwards, so it keeps the classId from that first
        // call.
        if (apiModel == null) apiModel = new CollegeApiModel(context, classId);
        // The current tree nodes are passed along with the request.
        apiModel.getCollegeDetail(treeAdapter.getData(), new RequestInf<GetCollegeDetailResponse>() {
            @Override
            public void loadSuccess(GetCollegeDetailResponse response) {
                // Rebuilds the share action so it appears after a success, with the icon that
                // matches headerSolid.
                updateHeaderActions();
                shareConfig = response.shareConfig;
                showDetail(response);
                loadingLayout.setStatus(LoadingLayout.Success);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // Runs on every failure so a pull-to-refresh spinner never stays up.
                ptrFrameLayout.refreshComplete();
                // The error page replaces the content only when onRetry set Loading. A failed
                // pull-to-refresh or event reload after a success finds the status at Success and
                // leaves the shown content in place.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                    if (throwable instanceof ExceptionHandler.ResponeThrowable) {
                        ExceptionHandler.ResponeThrowable t = (ExceptionHandler.ResponeThrowable) throwable;
                        // The server message is shown unless the code is UNKNOWN; otherwise the
                        // layout keeps its default error text.
                        if (t.code != ExceptionHandler.ERROR.UNKNOWN) {
                            loadingLayout.setErrorText(t.message);
                        }
                    }
                }
            }
        });
    }

    private void updateHeaderActions() {
        // Cleared first so repeated calls from loads and scroll changes don't stack share buttons.
        headerLayout.clearActions();
        headerLayout.addActionWithLeftMargin(
                new IntegerAction(headerSolid ? R.drawable.headerbar_share : R.drawable.headerbar_white_share, v -> onShareClick(v)), -1, PixelUtils.dp2px(10)
        );
    }

    private void setSchedule(CourseScheduleView schedule) {
        treeAdapter.setData(schedule.nodes);
    }

    private void showDetail(GetCollegeDetailResponse response) {
        prepareDetailView();
        headerViewHolder.bindDetail(response);
        setSchedule(response.detail.schedule);
    }

    private void prepareDetailView() {

    }

    /**
     * CollegeMainActivity
     * Scroll Action
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // alpha grows linearly over 120dp of scroll. For example, scrollY of 60dp gives alpha 0.5,
        // which blends the theme colour at half opacity and sets the bottom line to 0.5.
        final int headerHeight = PixelUtils.dp2px(120);
        final int baseColor = getResources().getColor(R.color.themeColor);
        float alpha = Math.min(1, (float) scrollY / headerHeight);
        // At the top the original drawable is restored rather than a transparent colour.
        if (scrollY <= 0) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.play_list_header_background));
            headerLayout.setBottomLineAlpha(0.0f);
        } else {
            headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, baseColor));
            // Below 0.2 (scrollY under 24dp) the bottom line stays hidden to avoid a faint line on
            // an almost clear header.
            if (alpha < 0.2) {
                headerLayout.setBottomLineAlpha(0.0f);
            } else {
                headerLayout.setBottomLineAlpha(alpha);
            }
        }
        // Past 0.9 (beyond 108dp) the header turns solid. The headerSolid checks make the status
        // bar, title, icon and actions change only when that threshold is crossed, not on every
        // scroll event.
        if (alpha > 0.9) {
            if (!headerSolid) {
                headerSolid = true;
                StatusBarUtils.setLightMode(this, true);
                headerLayout.showTitle();
                headerLayout.setBackButtonIcon(com.avoscloud.leanchatlib.R.drawable.btn_nav_back);
                updateHeaderActions();
            }
        } else {
            if (headerSolid) {
                headerSolid = false;
                StatusBarUtils.setLightMode(this, false);
                headerLayout.hideTitle();
                headerLayout.setBackButtonIcon(com.avoscloud.leanchatlib.R.drawable.btn_nav_back_white);
                updateHeaderActions();
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }


    @Override
    protected void onRetry() {
        // Loading is set first so that loadFailed knows to show the error page.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadDetail();
    }


    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // The card appears only on an upward scroll and only while it has not been dismissed. The
        // visibility check stops the show animation from replaying while the card is already up.
        if (tipsVisible && scrollState == ScrollState.UP) {
            // show the tips view
            if (collegeTipsView.getVisibility() != View.VISIBLE) {
                AnimUtils.showBottomViewWithAnim(collegeTipsView);
            }
        }
    }

    /**
     * Event reloads do not set Loading, so a failure keeps the current content.
     */
    @Subscribe
    public void onEvent(CollegeMainRefreshDataEvent event) {
        loadDetail();
    }

    @Subscribe
    public void onEvent(BoardMsgUpdateEvent event) {
        loadDetail();
    }

    @Subscribe
    public void onEvent(CollegeRateCompletedEvent event) {
        loadDetail();
    }

    @Override
    protected void onResume() {
        // Started on each resume and stopped in onStop, so the marquee only runs while the screen
        // can be seen.
        headerViewHolder.startMarquee();
        super.onResume();
        // The flag is cleared right after the reload starts, so one exam action causes one reload.
        if (pendingRefresh) {
            loadDetail();
            pendingRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        headerViewHolder.stopMarquee();
    }
}
