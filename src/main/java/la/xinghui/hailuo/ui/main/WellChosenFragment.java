/*
 * Shows the curated home feed as a pull-to-refresh list of home items, with a live-lecture banner
 * at the bottom and a header whose background fades in as the list scrolls. After the activity is
 * created, it registers on the EventBus, builds the data model and the views, and starts a first
 * load. One shared callback takes each load result and fills the list, the group decoration, the
 * lecture banner and the parent's top advert. Every scroll turns the list position into a header
 * alpha and a pinned flag and sends them to the parent MainFragment; onResume sends the last
 * values again. Returning after more than thirty minutes stopped reloads the data, and like and
 * vote actions go through a presenter created on first use.
 */
package la.xinghui.hailuo.ui.main;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.api.model.listener.DefaultRefreshListener;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.event.home.ShowPlayerEvent;
import la.xinghui.hailuo.entity.event.post.PostListViewChangedEvent;
import la.xinghui.hailuo.entity.ui.home.AdvHomeTop;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.entity.ui.home.LectureOngoingView;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.base.BaseView;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页精选Fragent
 */
public class WellChosenFragment extends BaseFragment implements PostListActionListener, BaseView {


    @BindView(R.id.id_main_reclyer_view)
      RecyclerView mainReclyerView;
    /**
     * Used to find visible positions when a post changes, and the view at position 1 when working
     * out the header fade.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Wraps homeAdapter and adds footer space; the RecyclerView gets this wrapper, not
     * homeAdapter.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private MultiTypeAdapter homeAdapter;
    /**
     * Gets the same list as homeAdapter on every successful load, so its gaps follow the current
     * rows.
     */
    private GroupRvItemDecoration groupDecoration;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @BindView(R.id.fl_living_lecture)
    FrameLayout flLivingLecture;
    //直播悬挂
    @BindView(R.id.bannerView)
    MainLivingBanner mainLivingBannerView;
    @BindView(R.id.iv_close_living_lecture)
    ImageView closeLivingLectureBtn;
    @BindView(R.id.home_bg_topview)
    View homeBannerBgView;
    @BindView(R.id.alpha_bg_topview)
    View homeBannerMaskView;
    @BindView(R.id.fr_home_bg)
    FrameLayout frHomeBg;
    @BindView(R.id.main_loading_layout)
    LoadingLayout mainLoadingLayout;
    @BindView(R.id.hwc_header_view)
    View hwcTopHeaderView;
    /**
     * Created in onActivityCreated, so it is null before then; refreshIfStale checks for that.
     */
    private MainPageModel homeDataModel;

    /**
     * Created by whichever of like or vote runs first, then shared by both.
     */
    private PostListActionListener postListController;

    /**
     * Wall-clock millis of the last onStop. 0 means no stop is waiting to be checked, and
     * refreshIfStale sets it back to 0 after each check.
     */
    private long lastStopTime = 0;
    /**
     * Scroll-derived header state, reset when the activity is created and resent to the parent on
     * every resume.
     */
    private boolean pinnedHeader = false;
    private float headerAlpha = 0f;

    /**
     * Returns null when the parent is missing or is not a MainFragment; every caller checks for
     * null before use.
     */
    private MainFragment getMainFragment(){
        if(getParentFragment() instanceof MainFragment){
            return (MainFragment)getParentFragment();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pinnedHeader = false;
        headerAlpha = 0f;
        StatusBarUtils.setLightMode(activity,false);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Must come before initViews, because initRecyclerView ends in onReload, which calls
        // firstLoadHomeData on this model.
        homeDataModel = new MainPageModel(activity, new DefaultRefreshListener(ptrFrame));
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wellchosen_fragment, container, false);
        // Fills every @BindView field from the inflated layout through the generated binding
        // class.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter before the fragment is torn down.
        if(mainReclyerView != null){
            mainReclyerView.setAdapter(null);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(NotificationData notificationData){
        // Only album-update notifications matter here, and a refresh event is posted only while
        // the unread activity count is above zero.
        if(notificationData.type == NotificationData.TYPE_User_Album_Update){
            if(UiUtils.unreadActivityCount(activity) > 0){
                RxBus.get().post(new HomeEntryRefreshEvent());
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Replays the last header state so the parent header matches this list after returning.
        notifyHeaderChanged(headerAlpha,pinnedHeader);
        refreshIfStale();
        // Banner auto-scroll resumes only when the banner is shown; this mirrors pauseScroll in
        // onStop.
        if(mainLivingBannerView.getVisibility() == View.VISIBLE){
            mainLivingBannerView.goOnScroll();
        }
        // The same helper is called with false here and with true in onStop.
        HomeAdapterHelper.notifyHotArticleVisible(homeAdapter,layoutManager,false);
    }

    /**
     * Example: stopped at time T and resumed at T+1,800,001 ms, the data reloads; resumed at
     * T+600,000 ms, it does not. In both cases lastStopTime goes back to 0, so a resume with no
     * earlier stop never reloads.
     */
    private void refreshIfStale() {
        if (lastStopTime != 0) {
            // 1800000 ms is 30 minutes.
            if (System.currentTimeMillis() - lastStopTime > 1800000) {
                LogUtils.d("精选onResume，距离上次onStop超过30分钟，即将刷新精选数据.");
                if(homeDataModel != null && homeDataCallback != null){
                    homeDataModel.loadHomeData(homeDataCallback);
                }
            }
            lastStopTime = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 记录上一次onStop的时间
        lastStopTime = System.currentTimeMillis();
        if(mainLivingBannerView.getVisibility() == View.VISIBLE){
            mainLivingBannerView.pauseScroll();
        }
        HomeAdapterHelper.notifyHotArticleVisible(homeAdapter,layoutManager,true);
    }

    @Override
    public void like(PostListView postListView, int position) {
        // The presenter gets the inner adapter and this fragment as its view.
        if(postListController == null){
            postListController = new PostListPresenter(activity,homeAdapter,this);
        }
        postListController.like(postListView,position);
    }


    /**
     * Shows the loading page and starts the first load; homeDataCallback later moves the page to
     * Success, or to Error if the load fails.
     */
    @Override
    protected void onReload() {
        mainLoadingLayout.setStatus(LoadingLayout.Loading);
        homeDataModel.firstLoadHomeData(homeDataCallback);
    }

    @Subscribe
    public void onEvent(ShowPlayerEvent event){
        onPlayerVisibilityChanged(event.isShow);
    }

    /**
     * A shown player lifts the lecture frame by 42dp over 300 ms, and a hidden player brings it
     * back to 0. Only a visible frame moves, so a hidden frame keeps its last translation.
     */
    public void onPlayerVisibilityChanged(boolean isShow){
        if(isShow){
            if(flLivingLecture != null && flLivingLecture.getVisibility() == View.VISIBLE){
                flLivingLecture.animate()
                        .translationY(-PixelUtils.dp2px(42))
                        .setDuration(300)
                        .start();
            }
        }else{
            if(flLivingLecture != null && flLivingLecture.getVisibility() == View.VISIBLE){
                flLivingLecture.animate()
                        .translationY(0)
                        .setDuration(300)
                        .start();
            }
        }
    }

    private void initViews() {
        //控制状态栏
        initHeader();
        //recycler
        initRecyclerView();
    }


    /**
     * Banner height plus 25dp. Example at 2x density: a 180px banner plus 10px plus 40px gives
     * 230px.
     */
    private int  getHeaderOffset(){
        int homeBannerHeight = getResources().getDimensionPixelSize(R.dimen.recommend_home_banner_default_height);
        return homeBannerHeight + PixelUtils.dp2px(5) + PixelUtils.dp2px(20);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostListViewChangedEvent event){
        if(homeAdapter != null && layoutManager != null){
            // These are the first and last visible positions, partly visible rows included. Only
            // rows in view are checked, so copies of the post that are off screen are not updated.
            int firstCompletelyVisibleItemPosition =  layoutManager.findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for(int i = firstCompletelyVisibleItemPosition;i <= lastCompletelyVisibleItemPosition;i++){
                HomeItem item = (HomeItem) homeAdapter.getItem(i);
                if(item == null){
                    continue;
                }
                // Only Post rows carry PostListView data, and the cast below depends on that
                // check.
                if(item.type == Row.Type.Post.value()){
                    PostListView entity = (PostListView)item.data;
                    if(event.postListView.postId.equals(entity.postId)){
                        entity.commentNum = event.postListView.commentNum;
                        entity.likeNum = event.postListView.likeNum;
                        entity.isLike = event.postListView.isLike;
                        // Copies the comment count, like count, like flag and vote, redraws just
                        // this row, and stops at the first matching post.
                        entity.content.vote = event.postListView.content.vote;
                        homeAdapter.notifyItemChanged(i);
                       return;
                    }
                }
            }
        }
    }

    /**
     * Passed to addFooterSpace as the size of the footer space.
     */
    private static final int BIG_IMAGE_LOGIN = 20;

    private void initHeader(){
        applyStatusBarHeight();
    }

    private void applyStatusBarHeight(){
        int statusHeight = StatusBarUtils.getStatusBarHeight(activity);
        // Header height is the common header height plus the status bar height; for example, 144px
        // plus 72px gives 216px.
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.common_header_height);
        headerHeight += statusHeight;
        hwcTopHeaderView.getLayoutParams().height = headerHeight;
    }

    /**
     * Order matters: the adapter is built and wrapped, then the layout, decoration, refresh
     * handlers and scroll listener are set up. Only then is the adapter attached and the first
     * load started.
     */
    private void initRecyclerView(){
        homeAdapter = HomeAdapterHelper.createBuilder(activity,this).build();
        headerAdapter = new RecyclerAdapterWithHF(homeAdapter);
        headerAdapter.addFooterSpace(activity,BIG_IMAGE_LOGIN);

        layoutManager = new LinearLayoutManager(activity);
        mainReclyerView.setLayoutManager(layoutManager);
        mainReclyerView.setHasFixedSize(true);
        RecyclerViewUtils.applyNoCangeAnim(mainReclyerView);
        mainReclyerView.setNestedScrollingEnabled(false);
        groupDecoration = new GroupRvItemDecoration(activity);
        groupDecoration.setGapHeight(PixelUtils.dp2px(4));
        mainReclyerView.addItemDecoration(groupDecoration);

        ptrFrame.setLoadMoreEnable(true);
        mainLoadingLayout.setOnReloadListener(this::onReloadClicked).setAllBackgroundColor(R.color.gray_f5);
        // Pull-to-refresh reuses homeDataCallback, so a refresh replaces the whole list the same
        // way the first load does.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                homeDataModel.loadHomeData(homeDataCallback);
            }
        });
        // Load-more appends rows through its own callback.
        ptrFrame.setLoadMoreHandler(this::loadMoreHome);
        mainReclyerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 设置渐变颜色
                int headerBgColor = getResources().getColor(R.color.white);
                // Position 1 is the second row. Once it has scrolled away and no view exists for
                // it, the header is treated as fully opaque and pinned.
                View visibleView = layoutManager.findViewByPosition(1);
                if(visibleView != null){
                    // offset is how far row 1 has scrolled past the header offset, and alpha is
                    // offset divided by 120dp, capped at 1. Example at 2x density with a 230px
                    // header offset: top -300 gives offset 70 and alpha about 0.29, not pinned;
                    // top -470 gives offset 240 and alpha 1, pinned.
                    int offset = -visibleView.getTop() - getHeaderOffset();
                    headerAlpha = Math.min(1f,offset/(float)PixelUtils.dp2px(120));
                    // Within 5dp of the start the header is never pinned, whatever the alpha.
                    if(offset <= PixelUtils.dp2px(5)){
                        pinnedHeader = false;
                    }else{
                        pinnedHeader  = headerAlpha > 0.9;
                    }
                    headerBgColor =  ColorBlendUtils.getColorWithAlpha(headerAlpha, headerBgColor);
                    headerAlpha = headerAlpha;
                }else{
                    pinnedHeader = true;
                    headerAlpha = 1f;

                }
                // Colour and state are pushed on every scroll callback, not only when they change.
                hwcTopHeaderView.setBackgroundColor(headerBgColor);
                notifyHeaderChanged(headerAlpha,pinnedHeader);
            }
        });
        // Attached after all listeners are in place; onReload then shows the loading page and
        // starts the first fetch.
        mainReclyerView.setAdapter(headerAdapter);
        this.onReload();
    }

    private void onReloadClicked(View view) {
        onReload();
    }

    /**
     * A successful load-more appends its rows to the inner adapter, and the request's disposable
     * is kept through addDisposable.
     */
    private void loadMoreHome(){
        homeDataModel.loadHomeMore(new RequestInf<List<HomeItem>>() {
            @Override
            public void loadSuccess(List<HomeItem> result) {
                homeAdapter.addAll(result);
            }

            @Override
            public void loadFailed(Throwable ex) {

            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }
        });
    }


    /**
     * position indexes the list captured when the banner was bound, and the lecture's action is
     * opened as a URL.
     */
    private void onLectureClicked(List<LectureOngoingView> items,int position) {
        LectureOngoingView entity = items.get(position);
        SysUtils.sendUrlIntent(activity,entity.action);
    }

    /**
     * Hides the frame with an animation and releases the banner; a later load with lectures shows
     * it again.
     */
    private void onCloseLivingClicked(View view) {
        AnimUtils.hideBottomViewWithAnim(flLivingLecture);
        mainLivingBannerView.release();
    }

    private void notifyHeaderChanged(float alpha,boolean pinnedHeader){
        //通知主界面
       if(getMainFragment() != null){
           getMainFragment().onScrollChanged(alpha,pinnedHeader);
       }
    }

    /**
     * 绑定数据
     * @param lectures
     */
    private void bindLivingLectures(List<LectureOngoingView> lectures) {
        // A null or empty list hides the lecture frame and leaves the banner untouched.
        if(lectures == null || lectures.isEmpty()){
            flLivingLecture.setVisibility(View.GONE);
            return;
        }
        // A single lecture gets no swiping, no auto-scroll and no indicator; two or more turn all
        // three on.
        if(lectures.size() == 1){
            mainLivingBannerView.setEnableScroll(false);
            mainLivingBannerView.setAutoScrollEnable(false);
            mainLivingBannerView.setIndicatorShow(false);
        }else {
            mainLivingBannerView.setEnableScroll(true);
            mainLivingBannerView.setAutoScrollEnable(true);
            mainLivingBannerView.setIndicatorShow(true);
        }
        // 停止可能存在的轮播动画
        mainLivingBannerView.stopAnimations();
        // setSource returns the banner, and onLayoutReady is called on that returned instance.
        MainLivingBanner banner = mainLivingBannerView.setSource(lectures);
        banner.onLayoutReady();

        // The listener captures this call's list, so click positions map into the latest data.
        mainLivingBannerView.setOnItemClickL(position -> onLectureClicked(lectures, position));

        // 关闭按钮
        // 关闭按钮可点击区域设置
        ScreenUtils.setTouchDelegate(closeLivingLectureBtn, PixelUtils.dp2px(15));
        closeLivingLectureBtn.setOnClickListener(this::onCloseLivingClicked);
        // Animates in only when the frame is not already shown, so repeated loads do not replay
        // the animation.
        if (flLivingLecture.getVisibility() != View.VISIBLE) {
            AnimUtils.showBottomViewWithAnim(flLivingLecture);
        }
    }

    /**
     * 绑定顶部广告
     * @param topAdv
     */
    private void bindTopAdv(AdvHomeTop topAdv) {
        // The advert is dropped when the parent is not a MainFragment.
        if(getMainFragment() != null){
            getMainFragment().setAdvTop(topAdv);
        }
    }

    @Override
    public void vote(PostListView postListView, List<Integer> chooseOptions, int position) {
        if(postListController == null){
            postListController = new PostListPresenter(activity,homeAdapter,this);
        }
        postListController.vote(postListView,chooseOptions,position);
    }

    /**
     * With animate set, the background goes from oldColor to currentColor over 300 ms.
     * ArgbEvaluator blends each colour channel rather than the packed int; without animate, the
     * colour is set at once.
     */
    @Override
    public void onVisibilityChanged(int oldColor, int currentColor, boolean animate) {
        if (animate) {
            // 对背景色进行变换
            ValueAnimator colorAnim = ObjectAnimator.ofInt(homeBannerBgView, "backgroundColor",
                    oldColor, currentColor);
            colorAnim.setDuration(300);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.start();
        } else {
            homeBannerBgView.setBackgroundColor(currentColor);
        }
    }

    @Override
    public void showToast(String text) {
        showLoadingDialog();
    }




    /**
     * Shared by the first load, reload, pull-to-refresh and the stale-data refresh.
     */
    private final RequestInf<GetHomeDataResponse> homeDataCallback = new RequestInf<GetHomeDataResponse>() {
        @Override
        public void loadSuccess(GetHomeDataResponse result) {
            // The adapter and the decoration get the same list, so group gaps line up with the
            // rows.
            homeAdapter.setDatas(result.list);
            groupDecoration.setItems(result.list);
            bindLivingLectures(result.ongoings);
            bindTopAdv(result.topAdv);
            // Switches to Success only when the page is not already showing it.
            if(mainLoadingLayout.getStatus() != LoadingLayout.Success){
                mainLoadingLayout.setStatus(LoadingLayout.Success);
            }
        }

        @Override
        public void loadFailed(Throwable ex) {
            LogUtils.logException(ex);
            // Ends the refresh indicator. The error page appears only while the loading page is
            // still up, so a failed pull-to-refresh keeps the current content.
            ptrFrame.refreshComplete();
            if(mainLoadingLayout.getStatus() == LoadingLayout.Loading){
                mainLoadingLayout.setStatus(LoadingLayout.Error);
            }
        }

        @Override
        public void addDispose(Disposable d) {
            disposables.add(d);
        }
    };

    @Override
    public void addDisposable(Disposable disposable) {
        super.addDisposable(disposable);
    }


    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }


}
