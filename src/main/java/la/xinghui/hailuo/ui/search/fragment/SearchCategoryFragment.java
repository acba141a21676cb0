/*
 * Shows the search results for one category as a paged list with pull-to-refresh and load-more.
 * The search key and category come from the arguments bundle written by newInstance. Every request
 * goes through loadData, which asks SearchApiModel for a page at an offset. On a fresh load it
 * also passes the per-category counts to the host activity through SearchCountListener.
 * LoadingLayout moves between Loading, Empty, Success and Error according to the result and to
 * whether the call was a refresh or a page append.
 */
package la.xinghui.hailuo.ui.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.SearchApiModel;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.ui.search.SearchBlock;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.search.SearchChildItemAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.util.DensityUtils;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class SearchCategoryFragment extends BaseFragment {
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rv)
    RecyclerView cReclyerView;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Wraps childAdapter so that a header view can sit above the result rows.
     */
    private RecyclerAdapterWithHF adapterWithHf;
    /**
     * Holds only the result rows (the spacer header lives in the wrapper), so its item count is
     * the offset for the next page.
     */
    private SearchChildItemAdapter childAdapter;
    /**
     * Set in onAttach by casting the host activity.
     */
    private SearchCountListener countListener;
    /**
     * Created on the first loadData call and reused for later requests.
     */
    private SearchApiModel searchModel;

    private String searchKey;
    private String searchCategory;

    /**
     * Both searchCategory and searchKey must already be read, because the child adapter receives
     * them when it is built.
     */
    private void initRecycler() {
        childAdapter = new SearchChildItemAdapter(activity, searchCategory, searchKey);
        adapterWithHf = new RecyclerAdapterWithHF(childAdapter);

        // 10dp spacer placed before the result items
        View rv = new View(activity);
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10.0F)));

        adapterWithHf.addHeader(rv);
        cReclyerView.setHasFixedSize(true);
        cReclyerView.setLayoutManager(new LinearLayoutManager(activity));
        cReclyerView.setAdapter(adapterWithHf);

        // Pull-to-refresh restarts from offset 0 and replaces the list.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false);
            }
        });
        ptrFrame.setLoadMoreEnable(true);
        // Load-more appends the next page after the rows already shown.
        ptrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadData(true);
            }
        });
    }

    private void initLoadingLayout() {

        loadingLayout.setEmptyImage(R.drawable.logo_default)
            .setAllBackgroundColor(R.color.Y13)
            .setEmptyImageVisible(true)
            .setEmptyText(getString(R.string.empty_hint))
            .setOnReloadListener(v -> onReload(v));

        // Without a category the list is never set up and the Loading state is not shown here.
        if (searchCategory != null) {
            initRecycler();
            loadingLayout.setStatus(LoadingLayout.Loading);
        }
    }

    private void onReload(View v) {
        onReload();
    }

    /**
     * isLoadMore selects an append (offset = rows shown) or a full refresh (offset 0). For
     * example, with 20 rows shown, a load-more sends skip 20, while a pull-to-refresh sends skip
     * 0.
     */
    private void loadData(boolean isLoadMore) {
        if (searchModel == null) {
            searchModel = new SearchApiModel(activity);
        }
        // Releases the subscriptions that earlier requests registered through addDispose before
        // this request registers its own.
        clearDisposables();
        int skip = 0;
        if (isLoadMore) {
            skip = childAdapter.getItemCount();
        }
        searchModel.search(skip, searchKey, searchCategory, new RequestInf<SearchResponse>() {
            @Override
            public void loadSuccess(SearchResponse result) {
                // Totals are reported only on a refresh; appending a page leaves them unchanged.
                if (!isLoadMore) {
                    countListener.updateCounts(result.calCounts());
                }
                List<SearchBlock> searchBlocks = result.list;
                // With no blocks at all, a refresh shows the Empty page, while a load-more ends
                // paging with hasMore false.
                if (searchBlocks == null || searchBlocks.isEmpty()) {
                    if (!isLoadMore) {
                        ptrFrame.refreshComplete();
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    }
                    else {
                        ptrFrame.loadMoreComplete(false);
                    }
                    return;
                }

                // The response can hold several category blocks; only the one for this fragment's
                // category is used.
                SearchBlock block = result.getByCategory(searchCategory);

                if (isLoadMore) {
                    childAdapter.addAll(block.list);
                    // The block's hasMore flag decides whether the footer offers another page.
                    ptrFrame.loadMoreComplete(block.hasMore);
                }
                else {
                    ptrFrame.refreshComplete();
                    // A refresh whose block has no rows shows Empty. Otherwise the rows replace
                    // the old data and the Success page is shown.
                    if (block.list.isEmpty()) {
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    }
                    else {
                        childAdapter.setData(block.list);
                        ptrFrame.loadMoreComplete(block.hasMore);
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }
                }
            }

            @Override
            public void addDispose(Disposable d) {
                // The subscription is registered with the fragment so that the next
                // clearDisposables call can release it.
                SearchCategoryFragment.this.addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                if (isLoadMore) {
                    // A failed page append keeps the rows already loaded and lets the footer
                    // report the failure.
                    ptrFrame.loadMoreFail();
                }
                else {
                    ptrFrame.refreshComplete();
                    // A failed pull-to-refresh keeps the shown results.
                    if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                }
            }
        });

    }

    /**
     * 声明一个静态方法创建实例并且给bundle传值
     */
    public static SearchCategoryFragment newInstance(String searchKey, String searhcCategory) {
        SearchCategoryFragment fragment = new SearchCategoryFragment();
        // The bundle keys must match the ones read in readArguments.
        Bundle args = new Bundle();
        args.putString("SEARCH_KEY", searchKey);
        args.putString("SEARCH_CATEGORY", searhcCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects a bundle written by newInstance; getArguments() returns null for a fragment built
     * without one, and these calls would then throw.
     */
    private void readArguments() {
        searchKey = getArguments().getString("SEARCH_KEY");
        searchCategory = getArguments().getString("SEARCH_CATEGORY");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The ready flag and the arguments are set before super.onActivityCreated, so both are in
        // place before the base class's own handling runs.
        lazyLoadReady = true;
        readArguments();
        super.onActivityCreated(savedInstanceState);
        // Runs after the arguments are read, because initRecycler needs the category and key.
        initLoadingLayout();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The host activity must implement SearchCountListener, or this cast throws
            // ClassCastException.
            countListener = (SearchCountListener)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.search_category_fragment, container, false);
        // The unbinder is kept so that the bound view fields can be cleared later.
        this.unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onLazyLoad() {
        // The first lazy load behaves like a manual reload.
        onReload();
    }

    @Override
    protected void onReload() {
        // With no search key nothing is requested. The Loading status set first is what lets
        // loadFailed switch to Error on a refresh.
        if (searchKey != null) {
            loadingLayout.setStatus(LoadingLayout.Loading);
            loadData(false);
        }
    }
}
