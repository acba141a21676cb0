/*
 * Shows a pull-to-refresh list of activity items with grouped section headers and load-more
 * paging. onCreate binds the views, and initViews builds the model, a MultiTypeAdapter wrapped in
 * RecyclerAdapterWithHF, the DiscoverItemDecoration and the refresh handlers, then starts the
 * first load. A refresh result replaces the data in both the adapter and the decoration, and a
 * load-more result appends to both. This keeps the decoration's group checks in line with the
 * rows. The LoadingLayout shows the loading, error and empty states, and its reload action runs
 * onRetry.
 */
package la.xinghui.hailuo.ui.discover.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MoreActivitiesModel;
import la.xinghui.hailuo.api.model.listener.DefaultRefreshListener;
import la.xinghui.hailuo.entity.ui.home.ActivityView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.util.DensityUtils;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 更多活动
 */
public class DiscoveryMoreActivitiesActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.activities_reclyer_view)
    RecyclerView activitiesReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;

    private MoreActivitiesModel model;
    /**
     * refreshListener replaces the list and loadMoreListener appends to it; both are handed to
     * loadData together.
     */
    private RequestInf<List<ActivityView>> refreshListener;
    private RequestInf<List<ActivityView>> loadMoreListener;
    private MultiTypeAdapter multiTypeAdapter;
    private RecyclerAdapterWithHF headerAdapter;
    private DiscoverItemDecoration<ActivityView> decoration;

    private void initListeners() {
        refreshListener = new RequestInf<List<ActivityView>>() {
            @Override
            public void loadSuccess(List<ActivityView> activities) {
                loadingView.setStatus(LoadingLayout.Success);
                // The adapter and the decoration are given the same list, because the decoration
                // looks up groups by the row's position.
                multiTypeAdapter.setDatas(activities);
                decoration.setData(activities);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Each request's Disposable is collected in the base activity's disposables.
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // 仍在加载状态时切换为错误状态
                if (loadingView.getStatus() == LoadingLayout.Loading) loadingView.setStatus(LoadingLayout.Error);
            }
        };
        loadMoreListener = new RequestInf<List<ActivityView>>() {
            @Override
            public void loadSuccess(List<ActivityView> activities) {
                multiTypeAdapter.addAll(activities);
                decoration.addData(activities);
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }
        };
    }


    private void initViews() {
        headerLayout.setTitle(R.string.discover_activities);
        headerLayout.showBackButton();
        loadingView.setEmptyText(getResources().getString(R.string.more_activities_no_data))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(v -> onReload(v));
        model = new MoreActivitiesModel(context, new DefaultRefreshListener(ptrFrame));
        multiTypeAdapter = new MultiTypeAdapter.Builder()
                .bind(ActivityView.class, new ActivityItemHolder(context))
                .build();
        // The header/footer wrapper is what the RecyclerView shows. The decoration's headerCount
        // stays 0, so its positions assume the wrapper adds no header rows.
        headerAdapter = new RecyclerAdapterWithHF(multiTypeAdapter);
        activitiesReclyerView.setLayoutManager(new LinearLayoutManager(context));
        activitiesReclyerView.setHasFixedSize(true);
        // The decoration starts with an empty list, so it reserves no space and draws nothing
        // until the first refresh succeeds.
        decoration = new DiscoverItemDecoration<>(context, new ArrayList<>());
        decoration.setDividerColor(getResources().getColor(R.color.divide_item_content));
        decoration.setTitleColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
        // These replace the decoration defaults with 14sp text, a 32dp title band and an 8dp
        // divider.
        decoration.setTextSize(DensityUtils.sp2px(14.0F));
        decoration.setTitleHeight(DensityUtils.dp2px(32.0F));
        decoration.setDividerHeight(DensityUtils.dp2px(8.0F));
        activitiesReclyerView.addItemDecoration(decoration);
        activitiesReclyerView.setAdapter(headerAdapter);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // Must run before loadInitialData, which passes these listeners on. It must also run after
        // the adapter and decoration exist, because the callbacks use both.
        initListeners();
        ptrFrame.setLoadMoreHandler(() -> loadMore());
        loadInitialData();
    }

    private void onReload(View v) {
        onRetry();
    }

    private void loadMore() {
        // Load-more results arrive through loadMoreListener and are appended.
        model.loadMoreData(false,loadMoreListener);
    }

    private void refreshData() {
        // A pull refresh passes false, while the first load passes true.
        model.loadData(false,refreshListener,loadMoreListener);
    }

    protected void loadInitialData() {
        // Setting Loading first lets loadFailed switch the screen to the error state if the
        // request fails.
        loadingView.setStatus(LoadingLayout.Loading);
        model.loadData(true,refreshListener,loadMoreListener);
    }
    @Override
    protected void onRetry() {
        // Retry goes back to Loading so that another failure shows the error state again.
        loadingView.setStatus(LoadingLayout.Loading);
        refreshData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_more_activities);
        ButterKnife.bind(this);
        initViews();
    }
}
