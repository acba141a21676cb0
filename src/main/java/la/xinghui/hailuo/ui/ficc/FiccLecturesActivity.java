/*
 * Hosts the lecture categories as tabs over a ViewPager, with a search entry and an optional
 * category popup. onCreate binds the views and runs initViews, then readCategoryExtra takes the
 * "category" query value and calls onRetry. onRetry fetches the categories through the lazily made
 * apiModel, then builds the pager adapter and tabs. It selects the tab matching the query value
 * and shows the popup button only when there are more than four categories. The LoadingLayout
 * shows Loading, Success or Error, and its reload button calls onRetry again.
 */
package la.xinghui.hailuo.ui.ficc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import la.xinghui.hailuo.api.model.FiccServiceApiModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.all.LectureCategoryPopup;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.util.DensityUtils;

public class FiccLecturesActivity extends BaseActivity {
    @BindView(R.id.search_txt)
    TextView searchTxt;
    @BindView(R.id.re_search_header)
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
    @BindView(R.id.searchAreaView)
    RoundFrameLayout searchAreaView;
    @BindView(R.id.fficc_root_view)
    CoordinatorLayout ficcRootView;
    /**
     * Index of the tab matching categoryKey, set from the category response.
     */
    private int selectedTabIndex = 0;

    /**
     * Built on the first panel click with the category list and the page current at that moment,
     * then reused on later clicks.
     */
    private LectureCategoryPopup categoryPopup;

    private FiccServiceApiModel apiModel;

    /**
     * Value of the "category" query parameter; null when the parameter is absent.
     */
    private String categoryKey;

    private FiccServiceApiModel getApiModel(Context context) {
        if (apiModel == null) {
            apiModel = new FiccServiceApiModel(context, true);
        }
        return apiModel;
    }

    /**
     * Must run after ButterKnife.bind, since onRetry updates allLoadingView at once.
     */
    private void readCategoryExtra() {
        categoryKey = queryParams.get("category");
        onRetry();
    }

    private void initViews() {
        DrawableUtils.setStartDrawable(context, searchTxt, R.drawable.ic_common_search);
        allLoadingView.setOnReloadListener(view -> onReloadClick(view));
        // Hidden until the category list shows there are more than four categories.
        flSearchPanel.setVisibility(View.GONE);
        // Sets the root layout's top margin to zero.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ficcRootView.getLayoutParams();
        params.topMargin = 0;
        searchAreaView.setOnClickListener(view -> onSearchClick(view));
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void onSearchClick(View view) {
        // Opens the global search from the search area view, passing 1.
        GlobalSearchActivity.start(context, searchAreaView, 1);
    }

    @Override
    protected void onRetry() {
        // Each call shows Loading, requests the categories again and, on success, installs a new
        // pager adapter.
        allLoadingView.setStatus(LoadingLayout.Loading);
        getApiModel(context).listFiccCategories(new RequestInf<LectureService.ListCategoryResponse>() {
            @Override
            public void loadSuccess(LectureService.ListCategoryResponse response) {

                allLectureVp.setAdapter(new FiccFragmentPagerAdapter(context, getSupportFragmentManager(), response.list, false));
                toolbarTlTab.setViewPager(allLectureVp);
                selectedTabIndex = response.findIndexByCategory(categoryKey);
                toolbarTlTab.setCurrentTab(selectedTabIndex);
                // Appends a 54dp-wide blank view after the tabs inside the strip's first child,
                // leaving trailing space at its end.
                ViewGroup viewGroup = (ViewGroup)toolbarTlTab.getChildAt(0);
                View rightView = new View(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dp2px(54), ViewGroup.LayoutParams.MATCH_PARENT);
                rightView.setLayoutParams(layoutParams);
                viewGroup.addView(rightView);

                // A null list or one of up to four categories keeps the button hidden. For
                // example, 5 categories show it and 4 do not.
                if (response.list != null && response.list.size() > 4) {
                    flSearchPanel.setVisibility(View.VISIBLE);
                    flSearchPanel.setOnClickListener((v) -> showCategoryPanel(response, v));
                } else {
                    flSearchPanel.setVisibility(View.GONE);
                }
                allLoadingView.setStatus(LoadingLayout.Success);
            }

            private void showCategoryPanel(LectureService.ListCategoryResponse response, View v) {
                if (categoryPopup == null) {
                    categoryPopup = new LectureCategoryPopup(context, response.list, allLectureVp.getCurrentItem());
                    categoryPopup.setOnItemClickListener((adapter, holder, position) -> onCategoryItemClick(adapter, holder, position));
                }
                categoryPopup.show(flSearch);
            }

            // Popup positions follow the same list as the pager, so the position is used directly
            // as the page index.
            private void onCategoryItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
                allLectureVp.setCurrentItem(position);
            }


            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // The Error state offers reload, which leads back to onRetry.
                allLoadingView.setStatus(LoadingLayout.Error);
            }

        });
    }

    /**
     * setContentView, then binding, then initViews, and only then readCategoryExtra, which starts
     * the request that needs the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fficc_root_view);
        ButterKnife.bind(this);
        initViews();
        readCategoryExtra();
    }
}
