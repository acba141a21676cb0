/*
 * Shows a summary of search results across every category. A single request with an empty category
 * fetches all blocks, and each block is shown as a titled group holding its own nested list. Each
 * successful load installs a new SearchGroupItemAdapter, and each group pages its own block
 * through loadMoreChild, appending to that group's child adapter. Counts reach the host activity
 * through SearchCountListener after every successful load. Arguments are read in onActivityCreated
 * before the base class runs, and the first load comes through onLazyLoad.
 */
package la.xinghui.hailuo.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.SearchApiModel;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.ui.search.SearchBlock;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.search.SearchChildItemAdapter;
import la.xinghui.hailuo.ui.view.loadmore.LoadMoreViewCreator;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class SearchSummaryFragment extends BaseFragment {
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.summary_rv)
    RecyclerView summaryRv;
    /**
     * Set in onAttach by casting the host activity.
     */
    private SearchCountListener countListener;
    /**
     * Created in loadData and shared with the group adapter; loadMoreChild can use it because
     * groups exist only after loadData has run.
     */
    private SearchApiModel searchModel;

    private String searchKey;

    /**
     * No adapter is set here; one is installed only after data arrives.
     */
    private void initRecycler() {
        summaryRv.setHasFixedSize(true);
        summaryRv.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initLoadingLayout() {

        loadingLayout.setEmptyImage(R.drawable.logo_default)
                .setAllBackgroundColor(R.color.Y13)
                .setEmptyImageVisible(true)
                .setEmptyText(getString(R.string.empty_hint))
                .setOnReloadListener(v -> onReload(v));
        initRecycler();
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    private void onReload(View v) {
        onReload();
    }

    /**
     * Always asks for offset 0 with an empty category, so the outer list has no paging of its own.
     */
    private void loadData() {
        if (searchModel == null) {
            searchModel = new SearchApiModel(activity);
        }
        clearDisposables();
        int skip = 0;
        searchModel.search(skip, searchKey, "", new RequestInf<SearchResponse>() {
            @Override
            public void loadSuccess(SearchResponse result) {
                // Counts are sent before the emptiness check, so the host receives them even when
                // nothing was found.
                countListener.updateCounts(result.calCounts());
                // Uses getAll() rather than the raw list, so every block in the response becomes a
                // group.
                List<SearchBlock> searchBlocks = result.getAll();
                if (searchBlocks == null || searchBlocks.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                    return;
                }
                // A new adapter replaces any groups from an earlier load.
                SearchGroupItemAdapter adapter = new SearchGroupItemAdapter(activity, searchBlocks);
                summaryRv.setAdapter(adapter);
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable d) {
                SearchSummaryFragment.this.addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                // Any failure replaces the whole page with Error, even if groups were shown
                // before.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * 声明一个静态方法创建实例并且给bundle传值
     */
    public static SearchSummaryFragment newInstance(String searchKey) {
        SearchSummaryFragment fragment = new SearchSummaryFragment();
        Bundle args = new Bundle();
        // The key must match the one read in readArguments.
        args.putString("SEARCH_KEY", searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments() {
        // Expects a bundle written by newInstance; without one, getArguments() returns null.
        searchKey = getArguments().getString("SEARCH_KEY");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The ready flag and the key are set before super.onActivityCreated, so both exist before
        // the base class's own handling runs.
        lazyLoadReady = true;
        readArguments();
        super.onActivityCreated(savedInstanceState);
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
        View v = inflater.inflate(R.layout.search_summary_fragment, container, false);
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

        onReload();
    }

    @Override
    protected void onReload() {
        // With no search key nothing is requested.
        if (searchKey != null) {
            loadingLayout.setStatus(LoadingLayout.Loading);
            loadData();
        }
    }

    /**
     * Inner class that reads the fragment's searchKey and searchModel directly.
     */
    public class SearchGroupItemAdapter extends BaseRecvQuickAdapter<SearchBlock> {
        /**
         * One pool shared by every group's nested list, so child row views can be reused across
         * groups.
         */
        private RecyclerView.RecycledViewPool recycledPool;

        public SearchGroupItemAdapter(Context context, List<SearchBlock> datas) {
            super(context, datas, R.layout.search_gorup_layout);
            recycledPool = new RecyclerView.RecycledViewPool();
            // Keeps up to 10 spare views of view type 0 in the shared pool.
            recycledPool.setMaxRecycledViews(0, 10);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(BaseViewHolder holder, SearchBlock block, int position) {
            holder.setTextValue(R.id.title, block.title);
            // Each bind builds a fresh child adapter from the block, which becomes the target of
            // that group's later page appends.
            final SearchChildItemAdapter childAdapter = new SearchChildItemAdapter(context, block, searchKey);
            RecyclerAdapterWithHF adapterWithHf = new RecyclerAdapterWithHF(childAdapter);
            PtrFrameLayout frame = holder.getView(R.id.ptrFrame);
            frame.setLoadMoreViewFactory(new LoadMoreViewCreator());

            RecyclerView rv = holder.getView(R.id.child_rv);
            RecyclerViewUtils.applyNoCangeAnim(rv);
            rv.setRecycledViewPool(recycledPool);
            // Nested scrolling is off so that the outer list handles scrolling.
            rv.setNestedScrollingEnabled(false);
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(adapterWithHf);
            // Load-more is offered only when the block reports more results.
            frame.setLoadMoreEnable(block.hasMore);
            // The handler captures this group's adapter, block and frame, so pages land only in
            // this group.
            frame.setLoadMoreHandler(() -> loadMoreChild(childAdapter, block, frame));
        }

        // Loads the next page of a single category block into its own child list
        private void loadMoreChild(final SearchChildItemAdapter childAdapter, final SearchBlock block, final PtrFrameLayout frame) {
            // The offset is the number of rows this group already shows. For example, with 3 rows
            // shown the request sends skip 3.
            int skip = childAdapter.getItemCount();
            String searchCategory = block.category;
            searchModel.search(skip, searchKey, searchCategory, new RequestInf<SearchResponse>() {
                @Override
                public void loadSuccess(SearchResponse result) {
                    List<SearchBlock> searchBlocks = result.list;
                    if (searchBlocks == null || searchBlocks.isEmpty()) {
                        // A response with no blocks is reported to the footer as a failure, not as
                        // the end of the list.
                        frame.loadMoreFail();
                        return;
                    }
                    SearchBlock block = result.getByCategory(searchCategory);
                    // Rows are appended only when the returned block's category matches. Otherwise
                    // the footer is left unchanged.
                    if (block.category.equals(searchCategory)) {
                        childAdapter.addAll(block.list);
                        frame.loadMoreComplete(block.hasMore);
                    }
                }

                @Override
                public void addDispose(Disposable d) {
                    // The subscription is added straight to the fragment's disposables.
                    // loadMoreChild never clears them, so requests from several groups can run
                    // side by side.
                    SearchSummaryFragment.this.disposables.add(d);
                }

                @Override
                public void loadFailed(Throwable e) {
                    frame.loadMoreFail();
                }
            });
        }
    }
}
