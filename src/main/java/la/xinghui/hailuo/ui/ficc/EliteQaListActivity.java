/*
 * Shows a paged, pull-to-refresh list of elite Q&A posts through EliteQaItemAdapter, which is
 * wrapped in a header/footer adapter. onCreate binds the views and builds the list, then starts
 * the first load through onRetry, which puts the LoadingLayout into Loading and calls refreshData.
 * Refresh and load-more share one lazily created FiccServiceApiModel. Only refreshData resets its
 * skipCount, so load-more continues from whatever offset the model holds. The LoadingLayout status
 * decides whether a failure replaces the screen with the error view or leaves the rows already
 * shown.
 */
package la.xinghui.hailuo.ui.ficc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FiccServiceApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class EliteQaListActivity extends BaseActivity {

    @BindView
            (R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView
            (R.id.common_reclyerView)
    RecyclerView commonReclyerView;
    @BindView
            (R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView
            (R.id.loadingLayout)
    LoadingLayout loadingLayout;


    /**
     * Created on first use by getApiModel. Every request goes through that getter so the paging
     * offset lives in a single instance.
     */
    private FiccServiceApiModel apiModel;
    private EliteQaItemAdapter itemAdapter;
    private RecyclerAdapterWithHF recyclerAdapter;

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("精选答疑");
        loadingLayout.setOnReloadListener((v)->onReloadClick(v));
        // Starts with no data. Rows arrive through setData after the first successful refresh.
        itemAdapter = new EliteQaItemAdapter(context, null);
        recyclerAdapter = new RecyclerAdapterWithHF(itemAdapter);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(context));
        commonReclyerView.setHasFixedSize(true);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(context));
        // Every item, including the first, gets 18dp above and 15dp on each side. Nothing is added
        // below.
        commonReclyerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = PixelUtils.dp2px(18);
                outRect.left = PixelUtils.dp2px(15);
                outRect.right = PixelUtils.dp2px(15);

            }
        });

        commonReclyerView.setAdapter(recyclerAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshData();
            }
        });
        // refreshData enables load-more only after a non-empty page. The handler appends the next
        // page without resetting the offset.
        ptrFrame.setLoadMoreHandler(()->loadMoreData());
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void loadMoreData() {
        getApiModel(context).listEliteQas(new RequestInf<PageResponse<PostListView>>() {
            @Override
            public void loadSuccess(PageResponse<PostListView> listPageResponse) {
                // The footer state is updated before rows are appended. A hasMore of false tells
                // the frame that no further pages exist.
                ptrFrame.loadMoreComplete(listPageResponse.hasMore);
                itemAdapter.addAll(listPageResponse.list);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.loadMoreFail();
            }
        });
    }

    private void refreshData() {
        // Resetting the offset to 0 makes both the first load and each pull-to-refresh request the
        // first page.
        getApiModel(context).skipCount = 0;
        getApiModel(context).listEliteQas(new RequestInf<PageResponse<PostListView>>() {
            @Override
            public void loadSuccess(PageResponse<PostListView> listPageResponse) {
                ptrFrame.refreshComplete();
                // setData replaces all rows, unlike addAll in loadMoreData.
                itemAdapter.setData(listPageResponse.list);
                // An empty first page shows the Empty state instead of the list, and load-more is
                // not enabled in that case.
                if (listPageResponse.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(listPageResponse.hasMore);
                    commonReclyerView.scrollToPosition(0);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                LogUtils.logException(throwable);
                ptrFrame.refreshComplete();
                // Only the initial load or an explicit retry leaves the layout in Loading, so only
                // those show the Error view. A failed pull-to-refresh keeps the rows already on
                // screen.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    /**
     * initViews must run first, because refreshData uses the adapter and loadingLayout that it
     * prepares.
     */
    private void initAndLoad() {
        initViews();
        onRetry();
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite_qa_list);
        // Views must be bound before initAndLoad, which reads every bound field.
        ButterKnife.bind(this);
        initAndLoad();
    }

    public FiccServiceApiModel getApiModel(Context context) {
        if (apiModel == null) {
            apiModel = new FiccServiceApiModel(context,false);
        }
        return apiModel;
    }
}
