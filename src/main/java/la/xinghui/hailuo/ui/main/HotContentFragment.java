/*
 * Shows a hot-content page: a pull-to-refresh list of recent lectures under a header row that
 * holds a banner pager of ongoing lectures over a blurred poster, beneath a top bar whose
 * background fades in as the list scrolls. onActivityCreated builds the model and layout after
 * onCreateView has bound the views. onResume runs a full load until one has succeeded, and
 * afterwards refreshes only if more than 30 minutes passed since onStop. The top bar's alpha and
 * opacity flag are shared fields written by scrolling and by banner binding, and they are pushed
 * to a parent MainFragment when one exists.
 */
package la.xinghui.hailuo.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.anim.ScaleInTransformer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.home.GetFavContentResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.home.RecentLectureItem;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.main.view.HotRvLectureItemDecoration;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;

public class HotContentFragment extends BaseFragment {

    @BindView(2131363546)
    RecyclerView mainReclyerView;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @BindView(2131363544)
    LoadingLayout mainLoadingLayout;
    @BindView(2131363149)
    SimpleDraweeView lectureBlurImg;

    @BindView(2131362880)
    View hcTopHeaderView;
    
    /**
     * Inflated apart from the root view and added to recyclerAdapter as its header row, so it
     * scrolls with the list at adapter position 0.
     */
    View headerView;

    //做一个headerview的ViewHolder
    static class HotContentHeaderViewHolder {
        @BindView(2131362090)
        ViewPager2 bannerViewPager;
        @BindView(2131362457)
        TextView courseHeaderTv;
    }
    /**
     * Its fields are filled in onCreateView, before setupBannerPager reads bannerViewPager.
     */
    private HotContentHeaderViewHolder headerViewHolder = new HotContentHeaderViewHolder();
    private HotRvLectureItemDecoration<LectureHomeView> itemDecoration;

    private RecyclerAdapterWithHF recyclerAdapter;
    private HotOngoingLectureItemAdapter ongoingLectureAdapter;
    private HotRecentLectureItemAdapter recentLectureAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * isHeaderOpaque and headerAlpha are the last top-bar state sent to the parent; onResume sends
     * them again.
     */
    private boolean isHeaderOpaque = true;

    private MainPageModel mainPageModel;

    /**
     * 0 means no onStop is waiting to be checked; onStop sets it and refreshIfStale reads it and
     * clears it.
     */
    private long lastStopTime = 0;

    /**
     * Stays false until the first successful loadHotDetailData, so each resume before then calls
     * onReload and shows the loading state.
     */
    private boolean hotDataLoaded;

    private float headerAlpha = 1.0f;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isHeaderOpaque = true;
        headerAlpha = 1.0f;
        hotDataLoaded = false;
        mainPageModel = new MainPageModel(activity, false);
        // Runs here because initLayout uses the views that ButterKnife bound in onCreateView.
        initLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558878, container, false);
        // Inflated with a null parent because the adapter attaches it later as a header row.
        headerView = inflater.inflate(2131558931, null, false);
        ButterKnife.bind(headerViewHolder, headerView);
        // Keeps the root view's binding in unbinder; the header holder bound just above gets its
        // own separate binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Setting the adapter to null before destruction detaches the list's adapter from the
        // RecyclerView.
        if (mainReclyerView != null) {
            mainReclyerView.setAdapter(null);
        }
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does a full load with the loading layout; later resumes only refresh
        // when the data is stale.
        if (hotDataLoaded) {
            refreshIfStale();
        } else {
            onReload();
        }

        // Sent on every resume, so the parent's header matches this page's current alpha and
        // opacity.
        notifyParentScroll(headerAlpha, isHeaderOpaque);
    }

    @Override
    public void onStop() {
        super.onStop();
        lastStopTime = System.currentTimeMillis();
    }

    private void refreshIfStale() {
        // The limit is 30*60*1000 = 1,800,000 ms. For example, a stop followed by a resume
        // 1,900,000 ms later starts a refresh, and one 600,000 ms later does not.
        if (lastStopTime != 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastStopTime > 30 * 60 * 1000) {
                LogUtils.d("精选onResume，距离上次onStop超过30分钟，即将刷新热门数据.");
                if (ptrFrame != null) {
                    // autoRefresh starts the pull-to-refresh, and the handler set in
                    // setupRecyclerView loads the data.
                    ptrFrame.autoRefresh(true);
                }
            }
            // Cleared whether or not a refresh ran, so each stop triggers at most one staleness
            // check.
            lastStopTime = 0;
        }
    }

    /**
     * Returns null when there is no parent or the parent is not a MainFragment; callers check for
     * null before using it.
     */
    private MainFragment getMainFragment() {
        if (getParentFragment() instanceof MainFragment) {
            return (MainFragment) getParentFragment();
        }
        return null;
    }

    private void setupHeaderLayout() {
        adjustHeaderHeights();
    }


    /**
     * The banner is set up first because its pager lives inside headerView, which is added here as
     * row 0 of the list.
     */
    private void setupRecyclerView() {
        setupBannerPager();
        // The adapter starts with no data; loadHotDetailData fills it through setData and
        // loadMoreHotLectures appends to it.
        recentLectureAdapter = new HotRecentLectureItemAdapter(activity, null);
        recyclerAdapter = new RecyclerAdapterWithHF(recentLectureAdapter);

        recyclerAdapter.addHeader(headerView);

        layoutManager = new LinearLayoutManager(activity);
        mainReclyerView.setLayoutManager(layoutManager);

        //分割线
        itemDecoration = new HotRvLectureItemDecoration<>(activity);
        // The offset of 1 matches the single header row added above.
        itemDecoration.setPositionOffset(1);
        mainReclyerView.addItemDecoration(itemDecoration);

        // Keeps horizontal swipes, such as paging the banner, from being handled as a pull-down.
        ptrFrame.disableWhenHorizontalMove(true);

        mainLoadingLayout.setOnReloadListener(v -> onReload(v))
                .setAllBackgroundColor(R.color.Y18);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHotDetailData();
            }
        });
        //加载更多
        ptrFrame.setLoadMoreHandler(() -> this.loadMoreHotLectures());

        mainReclyerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A GONE blur image means bindOngoingBanner found no banner and already set the
                // bar fully opaque, so scrolling changes nothing.
                if (lectureBlurImg.getVisibility() == View.GONE) {
                    return;
                }
                int toolbarColor = getResources().getColor(R.color.app_header_bg_color);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                float headerScrollY = 0;
                // Position 0 is the header row, and its negative top is how far it has scrolled
                // up. Alpha reaches 1 at 180dp, so 90dp of scroll gives 90/180 = 0.5.
                if (firstVisibleItem == 0) {
                    headerScrollY = -layoutManager.findViewByPosition(firstVisibleItem).getTop();
                    float alpha = Math.min(1, headerScrollY / PixelUtils.dp2px(180));
                    // Within 5dp of the top the bar always counts as transparent; further down it
                    // counts as opaque only above 0.9 alpha, which is past 162dp.
                    if (headerScrollY <= PixelUtils.dp2px(5)) {
                        isHeaderOpaque = false;
                    } else {
                        isHeaderOpaque = alpha > 0.9;
                    }
                    hcTopHeaderView.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, toolbarColor));
                    headerAlpha = alpha;
                } else {
                    // Once the header row has scrolled out of view, the bar is fully opaque.
                    isHeaderOpaque = true;
                    headerAlpha = 1.0f;
                    hcTopHeaderView.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(headerAlpha, toolbarColor));
                }
                notifyParentScroll(headerAlpha, isHeaderOpaque);
            }
        });

        mainReclyerView.setAdapter(recyclerAdapter);
    }


    /**
     * 初始化进行中的讲座Banner
     */
    private void setupBannerPager() {
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0; the instanceof check
        // skips the padding if that child is anything else.
        View childAt = headerViewHolder.bannerViewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            // 左右留出内边距，让相邻页面露出一部分
            childAt.setPadding(PixelUtils.dp2px(20), 0, PixelUtils.dp2px(20), 0);
            ((RecyclerView) childAt).setClipToPadding(false);
        }
        // Keeps one neighbouring page on each side laid out, so the pages showing at the padded
        // edges are drawn.
        headerViewHolder.bannerViewPager.setOffscreenPageLimit(1);

        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(PixelUtils.dp2px(10)));
        transformer.addTransformer(new ScaleInTransformer());
        headerViewHolder.bannerViewPager.setPageTransformer(transformer);
        // This first adapter is empty; bindOngoingBanner later replaces the field and the pager's
        // adapter, and the callback below always reads the current field.
        ongoingLectureAdapter = new HotOngoingLectureItemAdapter(activity, null);
        headerViewHolder.bannerViewPager.setAdapter(ongoingLectureAdapter);
        headerViewHolder.bannerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // On each page change, the selected item's poster is loaded blurred into
                // lectureBlurImg behind the header.
                if (ongoingLectureAdapter != null && ongoingLectureAdapter.getItemCount() > 0) {
                    RecentLectureItem item = ongoingLectureAdapter.getItem(position);
                    FrescoImageLoader.displayBlurImg(activity, lectureBlurImg, YJFile.getUrl(item.poster));
                }
            }
        });
    }

    private void adjustHeaderHeights() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        int commonHeaderHeight = getResources().getDimensionPixelSize(R.dimen.common_header_height);
        int mainHeaderHeight = statusBarHeight + commonHeaderHeight;

        hcTopHeaderView.getLayoutParams().height = mainHeaderHeight;
        // The poster is 16:9 and spans the screen width less the two 20dp pager paddings. For
        // example, a 1080px screen at 3x density gives (1080 - 120) * 9 / 16 = 540px.
        int posterHeight = Math.round((ScreenUtils.getScreenWidth(activity) - PixelUtils.dp2px(40)) * 9 / 16.0f);
        int marginExtra = getResources().getDimensionPixelSize(R.dimen.commom_margin_extra);
        int blurImgHeight = marginExtra + posterHeight + PixelUtils.dp2px(15);
        // The blur image reaches from the top of the screen, through the top bar, past the poster
        // by the margin plus 15dp.
        lectureBlurImg.getLayoutParams().height = mainHeaderHeight + blurImgHeight;
    }

    private void initLayout() {
        setupHeaderLayout();
        setupRecyclerView();
    }

    /**
     * Takes a View so it can serve as the loading layout's reload listener.
     */
    private void onReload(View v) {
        this.onReload();
    }

    private void loadMoreHotLectures() {
        // On success the new page is appended, and hasMore tells the pull layout whether more
        // loads are allowed; on failure the load-more footer is marked failed.
        mainPageModel.hotLecturesMore(0, new RequestInf<PageResponse<LectureHomeView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureHomeView> response) {
                recentLectureAdapter.addAll(response.list);
                ptrFrame.loadMoreComplete(response.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable th) {
                ptrFrame.loadMoreFail();
            }
        });
    }

    private void notifyParentScroll(float headerAlpha, boolean isHeaderOpaque) {
        if (getMainFragment() != null) {
            getMainFragment().onScrollChanged(headerAlpha, isHeaderOpaque);
        }
    }


    /**
     * Called by onReload and by the pull-to-refresh handler. On success it replaces both the
     * banner and the list, and enables load-more.
     */
    private void loadHotDetailData() {
        mainPageModel.getHotDetailData(0, new RequestInf<GetFavContentResponse>() {
            @Override
            public void loadSuccess(GetFavContentResponse response) {
                hotDataLoaded = true;
                ptrFrame.refreshComplete();
                ptrFrame.setLoadMoreEnable(true);
                ptrFrame.loadMoreComplete(response.hasMore);

                bindOngoingBanner(response.onGoings);
                recentLectureAdapter.setData(response.list);
                if (itemDecoration != null) {
                    // The decoration gets the same list the adapter now holds, so its grouping
                    // matches the rows shown.
                    itemDecoration.setGroupItems(recentLectureAdapter.getData());
                }
                mainLoadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable th) {
                ptrFrame.refreshComplete();
                // The error view appears only while the first loading state is still showing; a
                // failed pull-refresh leaves the current content in place.
                if (mainLoadingLayout.getStatus() == LoadingLayout.Loading) {
                    mainLoadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void bindOngoingBanner(List<RecentLectureItem> onGoings) {
        // With no ongoing lectures the banner and blur image are hidden and the bar is fully
        // opaque, which also makes the scroll listener return early.
        if (onGoings == null || onGoings.isEmpty()) {
            isHeaderOpaque = true;
            headerAlpha = 1.0f;
            hcTopHeaderView.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(headerAlpha, getResources().getColor(R.color.app_header_bg_color)));
            lectureBlurImg.setVisibility(View.GONE);
            headerViewHolder.bannerViewPager.setVisibility(View.GONE);
        } else {
            // 有banner时头部初始透明度为0
            isHeaderOpaque = false;
            headerAlpha = 0.f;
            lectureBlurImg.setVisibility(View.VISIBLE);
            headerViewHolder.bannerViewPager.setVisibility(View.VISIBLE);
            // A new adapter is created for each load instead of updating the old one, and the
            // field is reassigned so the page callback reads the new data.
            ongoingLectureAdapter = new HotOngoingLectureItemAdapter(activity, onGoings);
            headerViewHolder.bannerViewPager.setAdapter(ongoingLectureAdapter);
        }
        // The parent is told about the new header state in both branches.
        notifyParentScroll(headerAlpha, isHeaderOpaque);

    }

    @Override
    protected void onReload() {
        mainLoadingLayout.setStatus(LoadingLayout.Loading);
        loadHotDetailData();
    }
}
