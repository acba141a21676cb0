/*
 * Shows road show categories as swipeable tabs. Creating the screen binds its views, wires the
 * back and search actions, reads the starting tab from the query parameters and starts the
 * category request through onRetry. It then registers with EventBus until onDestroy. A successful
 * response builds one RoadshowListFragment page per category, links the tab strip to the pager and
 * selects the requested tab; for more than four categories it enables a panel that opens a
 * category picker popup. A failure switches the loading layout, whose reload listener calls
 * onRetry again.
 */
package la.xinghui.hailuo.ui.lecture.roadshow;

import android.content.Context;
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

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.LectureApiModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.LectureHideSearchIconEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.all.LectureCategoryPopup;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 演讲列表页
 */
public class RoadShowListActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    TextView backBtn;
    @BindView(R.id.searchTxt)
    TextView searchTxt;
    @BindView(R.id.reSearchHeader)
    RelativeLayout reSearchHeader;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.search_panel_icon)
    ImageView searchPanelIcon;
    @BindView(R.id.fl_search_panel)
    FrameLayout flSearchPanel;
    @BindView(R.id.fl_search)
    RelativeLayout flSearch;
    @BindView(R.id.all_lecture_vp)
    ViewPager allLectureVp;
    @BindView(R.id.all_loading_view)
    LoadingLayout allLoadingView;
    @BindView(R.id.search_area_View)
    RoundFrameLayout searchAreaView;

    /**
     * Built on the first panel tap and reused afterwards, so it keeps the category list and
     * starting selection from that first tap; a later reload does not rebuild it.
     */
    private LectureCategoryPopup categoryAdapter;

    private int option;
    private int index;
    private LectureApiModel apiModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558551);
        // Binding must come before the setup calls below, because all of them use the bound view
        // fields.
        ButterKnife.bind(this);
        setupSearchBar();
        readArguments();
        initViews();
        EventBus.getDefault().register(this);

    }
    private void initViews() {
        DrawableUtils.setStartDrawable(context, searchTxt, 2131231868);
        allLoadingView.setOnReloadListener(this::onReloadClicked);
        flSearchPanel.setVisibility(View.GONE);

        allLectureVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages after the first post a hide-search-icon event with false; selecting the
                // first page posts nothing.
                if (position > 0) {
                    EventBus.getDefault().post(new LectureHideSearchIconEvent(false));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A non-numeric value makes parseInt throw NumberFormatException, and a key mapped to null
     * makes requireNonNull throw; either escapes onCreate. Without an index parameter it stays 0,
     * the first tab.
     */
    private void readArguments() {
        if (queryParams.containsKey("option")) {
            option = Integer.parseInt(Objects.requireNonNull(queryParams.get("option")));
            //大于1的模式统一按模式1处理
            if (option > 1) option = 1;
        }
        if (queryParams.containsKey("index")) {
            index = Integer.parseInt(Objects.requireNonNull(queryParams.get("index")));
        }
        // Starts the category load only after index is known, because the success callback selects
        // that tab.
        onRetry();
    }

    private void setupSearchBar() {
        searchTxt.setHint(2131821372);
        backBtn.setOnClickListener(this::onBackClicked);
        searchAreaView.setOnClickListener(this::onSearchClicked);
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSearchClicked(View view) {
        GlobalSearchActivity.start(context, searchAreaView, 2);
    }

    /**
     * Creates pages on demand from the category list. For an out-of-range position both the page
     * and the title are null rather than an exception.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<LectureService.CategoryItem> categories;

        public CategoryPagerAdapter(Context context, FragmentManager fm, List<LectureService.CategoryItem> items) {
            super(fm);
            this.categories = items;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= categories.size()) {
                return null;
            }
            return RoadshowListFragment.newInstance(categories.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= categories.size()) {
                return null;
            }
            return categories.get(position).name;
        }
    }

    /**
     * Created on first use and reused for every later retry of this activity.
     */
    public LectureApiModel getApiModel(Context context) {
        if (apiModel == null) {
            apiModel = new LectureApiModel(context, true);
        }
        return apiModel;
    }

    /**
     * Puts the loading layout into its loading state and then requests the categories. Each call,
     * whether from onCreate or from the reload listener, sets a new adapter on the pager when it
     * succeeds.
     */
    @Override
    protected void onRetry() {
        allLoadingView.setStatus(4);
        getApiModel(context).listRoadCategories(new RequestInf<LectureService.ListCategoryResponse>() {

            @Override
            public void addDispose(Disposable disposable) {
                RoadShowListActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadSuccess(LectureService.ListCategoryResponse response) {
                FragmentManager fm = getSupportFragmentManager();
                allLectureVp.setAdapter(new CategoryPagerAdapter(context, fm, response.list));
                toolbarTlTab.setViewPager(allLectureVp);
                toolbarTlTab.setCurrentTab(index);
                // The tab strip's first child holds the tabs. A blank view 54 dp wide is appended
                // after the last tab and adds trailing space to the scrolling row.
                ViewGroup category_tab = (ViewGroup) toolbarTlTab.getChildAt(0);
                View view = new View(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtils.dp2px(54.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(lp);
                category_tab.addView(view);

                // Five or more categories show the panel with the picker; four or fewer, or a null
                // list, keep it hidden.
                if (response.list != null && response.list.size() > 4) {
                    flSearchPanel.setVisibility(View.VISIBLE);
                    flSearchPanel.setOnClickListener(v -> showCategoryPopup(response, v));
                }else{
                    flSearchPanel.setVisibility(View.GONE);
                }
                allLoadingView.setStatus(0);

            }

            // The popup's starting selection is the pager item that is current at the first open.
            // Picking an entry moves the pager to that position.
            private void showCategoryPopup(LectureService.ListCategoryResponse response, View view) {
                if (categoryAdapter == null) {
                    categoryAdapter = new LectureCategoryPopup(context, response.list, allLectureVp.getCurrentItem());
                    categoryAdapter.setOnItemClickListener((adapter, holder, position) -> selectPage(adapter, holder, position));
                }
                categoryAdapter.show(flSearch);
            }

            private void selectPage(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
                allLectureVp.setCurrentItem(position);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                allLoadingView.setStatus(2);
            }
        });
    }

    /**
     * Unregistering here pairs with the register call at the end of onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleHideSearchIconEvent(LectureHideSearchIconEvent helpEvent) {

    }
}
