/*
 * Hosts the category tabs of this screen: a search bar, a sliding tab strip over a ViewPager, and
 * a panel that opens a category popup. The view is bound in onCreateView. onActivityCreated then
 * sets the light status bar, prepares the views and calls onReload, which is also the
 * LoadingLayout's retry action. onReload fetches the categories, builds a FiccFragmentPagerAdapter
 * on the child fragment manager and attaches the tabs to it. The pager adapter, the panel check
 * and the popup all share the same category list object, so tab positions and popup positions line
 * up.
 */
package la.xinghui.hailuo.ui.ficc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FiccServiceApiModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.all.LectureCategoryPopup;
import la.xinghui.hailuo.ui.search.GlobalSearchActivity;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.util.DensityUtils;

public class FiccFragment extends BaseFragment {
    @BindView
            (R.id.search_txt)
    TextView searchTxt;
    @BindView
            (R.id.re_search_header)
    RelativeLayout reSearchHeader;
    @BindView
            (R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView
            (R.id.search_panel_icon)
    ImageView searchPanelIcon;
    @BindView
            (R.id.fl_search_panel)
    FrameLayout flSearchPanel;
    @BindView
            (R.id.flSearch)
    RelativeLayout flSearch;
    @BindView
            (R.id.allLectureVp)
    ViewPager allLectureVp;
    @BindView
            (R.id.allLoadingView)
    LoadingLayout allLoadingView;
    @BindView
            (R.id.search_area_view)
    RoundFrameLayout searchAreaView;
    @BindView
            (R.id.ficcRootView)
    CoordinatorLayout ficcRootView;

    /**
     * Created lazily by getFiccApiModel with the flag set to true, unlike the list activity's
     * instance.
     */
    private FiccServiceApiModel ficcApiModel;
    /**
     * Built on the first panel tap and reused afterwards. Its list and starting selection come
     * from that first tap.
     */
    private LectureCategoryPopup categoryPopup;

    private FiccServiceApiModel getFiccApiModel(Context context) {
        if (ficcApiModel == null) {
            ficcApiModel = new FiccServiceApiModel(context,true);
        }
        return ficcApiModel;
    }


    /**
     * The tab selected after each successful load. Nothing in this class changes it from 0.
     */
    private int initialTab = 0;

    private void loadInitialData() {
        onReload();
    }

    private void initViews() {
        DrawableUtils.setStartDrawable(activity, searchTxt, R.drawable.ic_search_gray_blue);
        allLoadingView.setOnReloadListener((v) -> onReloadClick(v)).setAllBackgroundColor(R.color.common_bg);
        flSearchPanel.setVisibility(View.GONE);
        // Pushing the root down by the status bar height keeps the content from drawing under the
        // status bar. The existing params object is edited in place.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ficcRootView.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusHeight(activity);
        searchAreaView.setOnClickListener((v) -> onSearchClick(v));
    }

    private void onReloadClick(View view) {
        onReload();
    }

    private void onSearchClick(View view) {
        GlobalSearchActivity.start(activity,searchAreaView, 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setLightMode(activity, true);
        initViews();
        loadInitialData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ficc, container, false);
        // Binding must happen here, before onActivityCreated uses the fields. The unbinder is kept
        // in the inherited field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Light status-bar mode is reapplied each time the fragment is shown again after being
        // hidden.
        if (!hidden) {
            StatusBarUtils.setLightMode(activity, true);
        }
    }

    @Override
    protected void onReload() {
        // The whole area shows the loading view both on the first load and on a retry.
        allLoadingView.setStatus(LoadingLayout.Loading);
        getFiccApiModel(activity).listFiccCategories(new RequestInf<LectureService.ListCategoryResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(LectureService.ListCategoryResponse listCategoryResponse) {
                FragmentManager fm=getChildFragmentManager();
                // The child fragment manager is used because the page fragments live inside this
                // fragment. The adapter inserts a recommend tab at index 0 of
                // listCategoryResponse.list itself.
                allLectureVp.setAdapter(new FiccFragmentPagerAdapter(activity,fm,listCategoryResponse.list,true));
                toolbarTlTab.setViewPager(allLectureVp);
                toolbarTlTab.setCurrentTab(initialTab);
                // The tab strip's first child holds the tab views. A full-height blank view 54dp
                // wide is appended after the last tab.
                ViewGroup sbLayout = (ViewGroup) toolbarTlTab.getChildAt(0);
                View pandingView = new View(activity);
                ViewGroup.LayoutParams pandingParams = new ViewGroup.LayoutParams(DensityUtils.dp2px(54), ViewGroup.LayoutParams.MATCH_PARENT);
                pandingView.setLayoutParams(pandingParams);
                sbLayout.addView(pandingView);
                // The size is read after the adapter has added its extra tab. For example, three
                // categories from the server become four and show the panel, while two become
                // three and hide it.
                if (listCategoryResponse.list != null && listCategoryResponse.list.size() > 3) {
                    flSearchPanel.setVisibility(View.VISIBLE);
                    flSearchPanel.setOnClickListener((v) -> showCategoryPopup(listCategoryResponse, v));
                } else {
                    flSearchPanel.setVisibility(View.GONE);
                }
                allLoadingView.setStatus(LoadingLayout.Success);
            }

            private void showCategoryPopup(LectureService.ListCategoryResponse listCategoryResponse, View v) {
                if (categoryPopup == null) {
                    categoryPopup = new LectureCategoryPopup(activity, listCategoryResponse.list, allLectureVp.getCurrentItem());
                    // Choosing an item moves the pager to the same index. The indexes match
                    // because the popup and the pager use the same list, including the inserted
                    // tab.
                    categoryPopup.setOnItemClickListener((baseQuickAdapter, viewHolder, position) -> selectTab(baseQuickAdapter, viewHolder, position));
                }
                categoryPopup.show(flSearch);
            }

            private void selectTab(RecyclerView.Adapter baseQuickAdapter, RecyclerView.ViewHolder viewHolder, int position) {
                allLectureVp.setCurrentItem(position);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // Only a failed category fetch leads to Error, and its reload listener calls
                // onReload again.
                allLoadingView.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "ficc";
    }
}
