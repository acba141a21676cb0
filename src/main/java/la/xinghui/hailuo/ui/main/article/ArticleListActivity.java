/*
 * Shows a pull-to-refresh, paged list of articles. onCreate binds the views, builds a disk-backed
 * RxCache, sets the header, then sets up the list, which schedules an automatic refresh 150 ms
 * later. A refresh requests page 0 through the cache and replaces the adapter's data. Load-more
 * requests from the stored skip offset and appends. Both paths save the response's skip in the
 * shared field and pass hasMore to the pull frame. Requests run on the io scheduler and results
 * are handled on the main thread, with subscriptions added to the base class's disposables.
 */
package la.xinghui.hailuo.ui.main.article;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.strategy.MemoryCacheStrategy;
import la.xinghui.hailuo.entity.response.ArticleListResponse;
import la.xinghui.hailuo.entity.ui.home.ArticleListView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ArticleListActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private RecyclerAdapterWithHF adapterWithHeaderFooter;
    private ArticleItemAdapter itemAdapter;
    /**
     * The list handed to the adapter; what is shown changes through the adapter's addAll and
     * setData.
     */
    private List<ArticleListView> articles = new ArrayList<>();
    /**
     * Offset for the next load-more request, set only from a response's skip value. A refresh
     * restarts it from the page-0 response.
     */
    private int skip;
    /**
     * Built in initCache, which onCreate runs before initContent, so it exists when the first
     * refresh uses it.
     */
    private RxCache cache;

    private void setupRecyclerView() {
        itemAdapter = new ArticleItemAdapter(ArticleListActivity.this, articles);
        // The recycler is given this wrapper, not the item adapter directly.
        adapterWithHeaderFooter = new RecyclerAdapterWithHF(itemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.divider_margin, R.dimen.divider_margin)
                .colorResId(R.color.common_divider_bg)
                .showLastDivider()
                .build());
        recyclerView.setAdapter(adapterWithHeaderFooter);
        ptrFrame.disableWhenHorizontalMove(true);
        // Only schedules the first refresh. It runs 150 ms later, by which time the refresh and
        // load-more handlers below are in place.
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshArticles();
            }
        });
        // Load-more asks for the page at the current skip.
        ptrFrame.setLoadMoreHandler(() -> loadArticles());
    }

    private void loadArticles() {
        Observable<ArticleListResponse> request = RestClient.getInstance().getHomeService()
                .getArticles(skip);
        // The network call runs on the io scheduler. Callbacks run on the main thread, where the
        // pull frame and adapter are touched.
        disposables.add(request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(dataRsp -> {
                    onArticlesLoaded(dataRsp);
                }, throwable -> {
                    onLoadFailed(throwable);
                }));
    }

    private void finishRefresh() {
        // Starts the pull frame's automatic refresh. refreshArticles reads isAutoRefresh to choose
        // its cache strategy.
        ptrFrame.autoRefresh();
    }

    /**
     * Appends one load-more page. hasMore tells the frame whether more pages may be requested, and
     * skip moves to the offset the server returned. Example: a response with skip 20 and hasMore
     * true makes the next load-more call getArticles(20).
     */
    private void onArticlesLoaded(ArticleListResponse dataRsp) throws Exception {
        ptrFrame.loadMoreComplete(dataRsp.hasMore);
        this.skip = dataRsp.skip;
        itemAdapter.addAll(dataRsp.list);
    }

    /**
     * Only marks the load-more as failed. skip is unchanged, so a retry asks for the same page.
     */
    private void onLoadFailed(Throwable throwable) throws Exception {
        ptrFrame.loadMoreFail();
    }

    /**
     * Ends the pull, turns load-more back on, then replaces all rows with page 0. The skip from
     * this response restarts paging.
     */
    private void onRefreshLoaded(ArticleListResponse dataRsp) throws Exception {
        ptrFrame.refreshComplete();
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.loadMoreComplete(dataRsp.hasMore);
        this.skip = dataRsp.skip;
        itemAdapter.setData(dataRsp.list);

    }

    /**
     * Ends the pull only; the existing rows and skip stay as they were.
     */
    private void onRefreshFailed(Throwable throwable) throws Exception {
        ptrFrame.refreshComplete();
    }

    private void refreshArticles() {
        Observable<ArticleListResponse> request = RestClient.getInstance().getHomeService()
                .getArticles(0);
        // Page 0 goes through the cache under the key Article_List. An automatic refresh uses the
        // memory strategy and a manual pull uses the default strategy. The cache wraps each
        // result, so map unwraps it with CacheDataMapper.getData before it reaches
        // onRefreshLoaded.
        disposables.add(request.compose(cache.transformer("Article_List",
                ArticleListResponse.class, ptrFrame.isAutoRefresh() ? new MemoryCacheStrategy() : CacheStrategies
                        .defaultStrategy()))
                .map(CacheDataMapper::getData)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(dataRsp -> {
                    onRefreshLoaded(dataRsp);
                }, throwable -> onRefreshFailed(throwable)));
    }

    private void initContent() {
        setupRecyclerView();
    }

    private void initCache() {
        // Builds the disk-backed cache in AppHelper's data cache directory, storing entries
        // through CacheConverter.
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(this));
        builder.diskConverter(new CacheConverter());
        this.cache = builder.build();
    }

    private void initHeader() {
        headerLayout.setTitle(R.string.worth_reading);
        headerLayout.showBackButton();
    }

    @Override
    protected void onRetry() {
        // Posting through the pull frame delays the refresh by 150 ms instead of starting it at
        // once.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 150);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_view);
        ButterKnife.bind(this);
        initCache();
        initHeader();
        initContent();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
