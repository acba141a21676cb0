/*
 * Hosts the fund section, which has a search bar, a sliding tab strip and a ViewPager of category
 * pages. Once the activity exists, it sets up the views and calls onReload. onReload shows the
 * loading state and fetches the category list. On success it builds the pager adapter, links the
 * tabs to it, appends a blank tail view to the tab strip, and shows a category picker button only
 * when there are more than three pages. A failure switches the loading layout to its error state,
 * whose reload button calls onReload again.
 */
package la.xinghui.hailuo.ui.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FundServiceApiModel;
import la.xinghui.hailuo.api.service.LectureService.ListCategoryResponse;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.all.LectureCategoryPopup;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.util.DensityUtils;

public class FundFragment extends BaseFragment {
    /**
     * Built from the category list of the response on the first open, then reused on later opens,
     * including after a reload.
     */
    private LectureCategoryPopup categoryPopup;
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

    @BindView(R.id.search_area_view)
    RoundFrameLayout searchAreaView;

    @BindView(R.id.fund_root_view)
    CoordinatorLayout fundRootView;

    /**
     * Tab selected after each successful load; it is private and never reassigned here, so every
     * load lands on the first tab.
     */
    private int selectedTabIndex = 0;

    private FundServiceApiModel fundApiModel;

    /**
     * Created lazily on first use and reused across reloads.
     */
    private FundServiceApiModel getFundApiModel(Context context) {
        if (fundApiModel == null) {
            fundApiModel = new FundServiceApiModel(context, true);
        }
        return fundApiModel;
    }

    private void startLoading() {
        onReload();
    }

    private void initViews() {
        DrawableUtils.setStartDrawable(activity, searchTxt, R.drawable.icon_search);
        allLoadingView.setOnReloadListener(this::onReloadClick).setAllBackgroundColor(R.color.theme_background);
        flSearchPanel.setVisibility(View.GONE);
        // Pushes the root layout below the status bar by setting its top margin to the status bar
        // height, which fits the light status bar mode set in onActivityCreated.
        ViewGroup.MarginLayoutParams childLp = (ViewGroup.MarginLayoutParams) fundRootView.getLayoutParams();
        int height = ScreenUtils.getStatusHeight(activity);
        childLp.topMargin = height;
        searchAreaView.setOnClickListener(this::onSearchClick);
    }

    private void onReloadClick(View view) {
        onReload();
    }

    private void onSearchClick(View view) {
        GlobalSearchActivity.start(activity, searchAreaView, 2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setLightMode(activity, true);
        initViews();
        // The bound views come from onCreateView, which runs before this callback, so initViews
        // and the first load can use them.
        this.startLoading();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fund, container, false);
        // 绑定当前fragment
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected String getPageName() {
        return "fund";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The light status bar mode is reapplied whenever the fragment is shown again, since it
        // applies to the whole activity window.
        if (!hidden) {
            StatusBarUtils.setLightMode(activity, true);
        }
    }

    @Override
    protected void onReload() {
        // The loading state is shown before the request starts; loadSuccess or loadFailed replaces
        // it.
        allLoadingView.setStatus(LoadingLayout.Loading);
        getFundApiModel(activity).listFundCategories(new RequestInf<ListCategoryResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                // Keeps the request's subscription with the fragment's other disposables.
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(ListCategoryResponse response) {
                // The pages are fragments nested inside this one, so they go through the child
                // fragment manager.
                FragmentManager fragmentManager = getChildFragmentManager();
                // Passing true makes the adapter insert a recommend entry at index 0 of
                // response.list itself, so from here on the list holds one more item than the
                // server returned.
                allLectureVp.setAdapter(new FundFragmentPagerAdapter(
                        activity, fragmentManager, response.list, true));
                toolbarTlTab.setViewPager(allLectureVp);
                toolbarTlTab.setCurrentTab(selectedTabIndex);
                // The tab strip's first child holds the tabs, and the 54dp empty view appended to
                // it leaves blank space after the last tab.
                ViewGroup tabContainer = (ViewGroup) toolbarTlTab.getChildAt(0);
                View emptyTailView = new View(activity);
                emptyTailView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(54), ViewGroup.LayoutParams.MATCH_PARENT));
                tabContainer.addView(emptyTailView);
                // This check runs after the recommend entry was inserted. For example, 3 server
                // categories plus the recommend tab make 4 entries, which shows the picker, while
                // 2 server categories make 3 entries, which hides it.
                if (response.list != null && response.list.size() > 3) {
                    flSearchPanel.setVisibility(View.VISIBLE);
                    flSearchPanel.setOnClickListener(v -> showCategoryPopup(response, v));
                } else {
                    flSearchPanel.setVisibility(View.GONE);
                }
                allLoadingView.setStatus(LoadingLayout.Success);
            }

            // The popup's initial selection is the pager's current page at the first open only,
            // because the popup is created once.
            private void showCategoryPopup(ListCategoryResponse response, View v) {
                if (categoryPopup == null) {
                    categoryPopup = new LectureCategoryPopup(activity, response.list, allLectureVp.getCurrentItem());
                    categoryPopup.setOnItemClickListener(this::onCategorySelected);
                }
                categoryPopup.show(flSearch);
            }

            private void onCategorySelected(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int pos) {
                // Only the pager is moved; the tab strip follows it through the link set up in
                // setViewPager.
                allLectureVp.setCurrentItem(pos);
            }

            @Override
            public void loadFailed(Throwable e) {
                // The error state exposes the reload button wired in initViews, which calls
                // onReload again.
                allLoadingView.setStatus(LoadingLayout.Error);
            }
        });
    }
}
