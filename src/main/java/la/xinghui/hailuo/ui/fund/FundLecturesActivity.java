/*
 * Shows fund lectures as one tab per category over a ViewPager. onCreate binds the views,
 * initViews prepares the search bar and reload hook, and readCategoryArg reads the "category"
 * query parameter and calls onRetry to fetch the category list. On success the pager gets one page
 * per category, the tab strip follows the pager and opens on the requested category, and a
 * category-picker button appears when there are more than four categories. The loading layout
 * shows Loading, then Success or Error, around that request, and reloads go back through onRetry.
 */
package la.xinghui.hailuo.ui.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FundServiceApiModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.all.LectureCategoryPopup;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.util.DensityUtils;

public class FundLecturesActivity extends BaseActivity {
    @BindView(R.id.fl_search_panel)
    FrameLayout flSearchPanel;
    @BindView(R.id.all_lecture_vp)
    ViewPager allLectureVp;
    @BindView(R.id.all_loading_view)
    LoadingLayout allLoadingView;
    @BindView(R.id.search_icon)
    ImageView searchPanelIcon;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.fl_search)
    RelativeLayout flSearch;
    @BindView(R.id.search_txt)
    TextView searchTxt;
    @BindView(R.id.re_search_header)
    RelativeLayout reSearchHeader;
    @BindView(R.id.search_area_view)
    RoundFrameLayout searchAreaView;
    @BindView(R.id.fund_root_view)
    CoordinatorLayout fundRootView;

    /**
     * Created lazily by getFundApiModel, so every category request made through it shares one
     * instance.
     */
    private FundServiceApiModel apiModel;
    /**
     * Built on the first tap of the picker button and kept, so its list and starting position come
     * from the data and pager position at that first tap.
     */
    private LectureCategoryPopup categoryPopup;
    /**
     * Raw "category" query parameter, which may be absent; it is only read to choose the starting
     * tab.
     */
    private String category;

    /**
     * Tab index picked for the requested category after each successful load.
     */
    private int selectedIndex = 0;

    private FundServiceApiModel getFundApiModel(Context context){
        // Lazy creation lets callers use the model without caring whether an earlier request
        // already made it.
        if(apiModel==null){
            apiModel = new FundServiceApiModel(context, true);
        }
        return apiModel;
    }

    /**
     * Needs the bound views, because onRetry switches the loading layout, so it runs after
     * ButterKnife.bind and initViews.
     */
    private void readCategoryArg() {
        category = queryParams.get("category");
        onRetry();
    }

    private void initViews() {
        DrawableUtils.setStartDrawable(context, searchTxt, R.drawable.fund_lecture_search_icon_white);
        allLoadingView.setOnReloadListener(this::onReload);
        // Hidden until a successful load shows more than four categories.
        flSearchPanel.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams)fundRootView.getLayoutParams()).topMargin = 0;
        searchAreaView.setOnClickListener(this::onSearchClick);
    }

    /**
     * Adapts onRetry to the reload listener's View argument.
     */
    private void onReload(View v) {
        onRetry();
    }

    private void onSearchClick(View v){
        GlobalSearchActivity.start(context, searchAreaView,1);
    }

    @Override
    protected void onRetry() {
        // Loading stays up until loadSuccess or loadFailed replaces it.
        allLoadingView.setStatus(LoadingLayout.Loading);
        getFundApiModel(context).listFundCategories(new RequestInf<LectureService.ListCategoryResponse>() {
            private void showCategoryPopup(LectureService.ListCategoryResponse data, View anchorView){
                if (categoryPopup == null) {
                    // The popup starts on whichever page the pager shows when the popup is first
                    // built.
                    categoryPopup = new LectureCategoryPopup(context, data.list,allLectureVp.getCurrentItem());
                    categoryPopup.setOnItemClickListener((adapter, holder, position) -> onCategorySelected(adapter, holder, position));
                }
                // Shown against flSearch, not the tapped view.
                categoryPopup.show(flSearch);
            }

            private void onCategorySelected(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position){
                // A popup position is used directly as a pager page, so both must list the
                // categories in the same order.
                allLectureVp.setCurrentItem(position);
            }

            @Override
            public void addDispose(Disposable d) {
                // Hands the request's Disposable to the activity's addDisposable.
                addDisposable(d);
            }

            @Override
            public void loadSuccess(LectureService.ListCategoryResponse data) {
                FragmentManager mfm = getSupportFragmentManager();
                // One pager page per entry in data.list.
                FundFragmentPagerAdapter adapter = new FundFragmentPagerAdapter(context, mfm, data.list, false);
                allLectureVp.setAdapter(adapter);
                // The tab strip builds its tabs from the pager's adapter, so the adapter has to be
                // set first.
                toolbarTlTab.setViewPager(allLectureVp);
                // Selects the tab matching the requested category, looked up in the same list the
                // pages were built from.
                selectedIndex = data.findIndexByCategory(category);
                toolbarTlTab.setCurrentTab(selectedIndex);

                // trailing spacer at the end of the tab strip
                ViewGroup mTabsContainer = ((ViewGroup) toolbarTlTab.getChildAt(0));
                // Child 0 of the tab layout is taken as the tab container; the extra view is
                // appended after the last tab.
                View view = new View(context);
                // Width is 54 dp turned into pixels, e.g. 162 px at a density of 3, with full
                // height.
                view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(54.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                mTabsContainer.addView(view);

                // Five categories show the picker and four hide it; a null list also hides it.
                if (data.list != null && data.list.size() > 4) {
                    flSearchPanel.setVisibility(View.VISIBLE);
                    flSearchPanel.setOnClickListener(view1 -> showCategoryPopup(data,view1));
                } else {
                    flSearchPanel.setVisibility(View.GONE);
                }
                // Success is set only after the pager, tabs and picker are ready.
                allLoadingView.setStatus(LoadingLayout.Success);
            }

            @Override
            public void loadFailed(Throwable e) {
                allLoadingView.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind can find the views.
        setContentView(R.layout.activity_fund_lectures);
        ButterKnife.bind(this);
        initViews();
        // Runs last, because the load it starts touches views set up by initViews.
        readCategoryArg();
    }
}
