/*
 * Lists lectures by category in a ViewPager paired with a sliding tab strip. onCreate binds views,
 * wires clicks, reads option and index from queryParams, builds the disk cache and starts the
 * first load through onRetry. It then refreshes the home entry and registers with EventBus, which
 * onDestroy undoes. onRetry fetches categories through the cache; on success showCategories builds
 * one LectureListFragment page per category and enables the category popup. A failure or an empty
 * result puts the loading layout in its error status, whose reload listener calls onRetry again.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.event.LectureHideSearchIconEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.util.DensityUtils;
import la.xinghui.repository.repo.HomeEntryRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllLecturesListActivity extends BaseActivity {

    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.all_lecture_vp)
    ViewPager allLectureVp;
    @BindView(R.id.search_panel_icon)
    ImageView searchPanelIcon;
    @BindView(R.id.fl_search)
    RelativeLayout flSearch;
    @BindView(R.id.fl_search_panel)
    FrameLayout flSearchPanel;
    @BindView(R.id.all_loading_view)
    LoadingLayout allLoadingView;
    @BindView(R.id.backBtn)
    TextView backBtn;
    @BindView(R.id.searchTxt)
    TextView searchTxt;
    @BindView(R.id.search_area_View)
    RoundFrameLayout searchAreaView;
    @BindView(R.id.reSearchHeader)
    RelativeLayout reSearchHeader;

    /**
     * option is capped at 1; startIndex is the tab selected once the categories arrive.
     */
    private int option = 0;
    private int startIndex = 0;
    /**
     * Built in initParams and used by onRetry's transformer, so onRetry must not run before
     * initParams.
     */
    private RxCache cache;
    /**
     * Created on the first panel tap and reused afterwards.
     */
    private LectureCategoryPopup searchPopup;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllLecturesListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558551);
        ButterKnife.bind(this);
        setClickListeners();
        // Must follow ButterKnife.bind, because it builds the cache and calls onRetry, which
        // touches allLoadingView.
        initParams();
        initViews();
        refreshHomeEntry();
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Subscribe
    public void handleHideSearchIconEvent(LectureHideSearchIconEvent event) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks the "Lecture" home entry as updated and posts HomeEntryRefreshEvent on RxBus for its
     * listeners.
     */
    private void refreshHomeEntry() {
        new HomeEntryRepository().updateEntry("Lecture");
        RxBus.get().post(new HomeEntryRefreshEvent());
    }

    private void initViews() {
        DrawableUtils.setStartDrawable(context, searchTxt, 2131231868);
        allLoadingView.setOnReloadListener(this::onReloadClicked);
        // Kept hidden until showCategories has pages to choose from.
        flSearchPanel.setVisibility(View.GONE);
        allLectureVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Only pages after the first post LectureHideSearchIconEvent(false); selecting
                // page 0 posts nothing.
                if (page > 0) {
                    EventBus.getDefault().post(new LectureHideSearchIconEvent(false));
                }
            }
        });
    }

    private void initParams() {
        if (queryParams.containsKey("option")) {
            // Integer.valueOf throws NumberFormatException on a non-numeric value. For example,
            // option=3 becomes 1, while 0 and negative values are kept.
            option = Integer.valueOf(queryParams.get("option"));
            if (option > 1) {
                option = 1;
            }
        }
        if (queryParams.containsKey("index")) {
            // Not range-checked here; it is passed straight to setCurrentTab in showCategories.
            startIndex = Integer.valueOf(queryParams.get("index"));
        }
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(context));
        builder.diskConverter(new CacheConverter());
        cache = builder.build();
        // First load; it relies on cache having been assigned on the line above.
        onRetry();
    }


    private void setClickListeners() {
        backBtn.setOnClickListener(this::onBackClicked);
        searchAreaView.setOnClickListener(this::onSearchClicked);
    }

    @Override
    protected void onRetry() {
        // Sets status 4 before the request; showCategories sets 0 on success and the error handler
        // sets 2.
        allLoadingView.setStatus(4);
        RestClient restClient = RestClient.getInstance();
        // The response passes through the cache under the key "All_Lectures_Categories" with the
        // default strategy and is unwrapped by CacheDataMapper.getData. The subscription is handed
        // to addDisposable.
        addDisposable(restClient.getLectureService()
                .listLecturesAndCategories()
                .compose(cache.transformer("All_Lectures_Categories",
                        LectureService.ListCategoryResponse.class, CacheStrategies.defaultStrategy()))
                .map(CacheDataMapper::getData)
                .switchIfEmpty(new Observable<LectureService.ListCategoryResponse>() {
                    @Override
                    protected void subscribeActual(Observer<? super LectureService.ListCategoryResponse> observer) {
                        Observable.<LectureService.ListCategoryResponse>error(new Exception()).subscribe(observer);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::showCategories, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable error) {
                        allLoadingView.setStatus(2);
                    }
                }));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSearchClicked(View v) {
        GlobalSearchActivity.start(context,searchAreaView,1);
    }



    private void onReloadClicked(View v) {
        onRetry();
    }

    /**
     * Sets a new adapter with one page per category, links the tab strip and selects startIndex.
     * It then appends a blank view to the tab strip's first child, 54 dp wide (6 + 48) and of full
     * height (-1 is MATCH_PARENT), and shows the panel. It is declared throws Exception to fit the
     * subscribe Consumer.
     */
    private void showCategories(LectureService.ListCategoryResponse response) throws Exception {
        FragmentManager fm = getSupportFragmentManager();
        FragmentPagerAdapter adapter = new CategoryPagerAdapter(context, fm, response.list);
        allLectureVp.setAdapter(adapter);
        toolbarTlTab.setViewPager(allLectureVp);
        toolbarTlTab.setCurrentTab(startIndex);
        ViewGroup firstView = (ViewGroup) (toolbarTlTab.getChildAt(0));
        View spaceView = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dp2px(6 + 48), -1);
        spaceView.setLayoutParams(layoutParams);
        firstView.addView(spaceView);
        flSearchPanel.setVisibility(View.VISIBLE);
        // The popup is built from this response the first time the panel is tapped.
        flSearchPanel.setOnClickListener(view -> showCategoryPopup(response, view));
        allLoadingView.setStatus(0);
    }


    /**
     * A popup item's position is used directly as the pager page. This works because the popup and
     * the adapter are both built from the same response.list, in the same order.
     */
    private void selectCategoryPage(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        allLectureVp.setCurrentItem(position);
    }


    /**
     * On first use the popup starts with the current page as its selection; later opens reuse it,
     * anchored at flSearch, without refreshing that selection.
     */
    private void showCategoryPopup(LectureService.ListCategoryResponse response, View view) {
        if (searchPopup == null) {
            searchPopup = new LectureCategoryPopup(context, response.list, allLectureVp.getCurrentItem());
            searchPopup.setOnItemClickListener(this::selectCategoryPage);
        }
        searchPopup.show(flSearch);
    }

    /**
     * Pages and titles come straight from the category list given at construction.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<LectureService.CategoryItem> categories;

        public CategoryPagerAdapter(Context context, FragmentManager fm,
                                    List<LectureService.CategoryItem> categoryItems) {
            super(fm);
            categories = categoryItems;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions give null, both here and for the title.
            if (position < 0 || position >= categories.size()) {
                return null;
            }
            LectureService.CategoryItem item = categories.get(position);
            return LectureListFragment.newInstance(item);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= categories.size()) {
                return null;
            }
            LectureService.CategoryItem item = categories.get(position);
            return item.name;
        }
    }
}
