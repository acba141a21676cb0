/*
 * Shows the timeline feed as a multi-type list with pull-to-refresh and load-more, backed by
 * DiscoveryApiModel. onCreateView inflates and binds the views; onActivityCreated then registers
 * for EventBus and RxBus events, builds the api model and calls initViews, which sets up the
 * adapter, decoration and refresh handlers and schedules an auto-refresh. Refresh results replace
 * both the adapter data and the decoration's items, while load-more appends. Vote and like actions
 * go to a lazily created PostListPresenter. Posted events either re-render visible entrance rows
 * or update a visible post's counters in place.
 */
package la.xinghui.hailuo.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.DiscoveryApiModel;
import la.xinghui.hailuo.api.model.listener.DefaultRefreshListener;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.event.TimeLineRefreshEvent;
import la.xinghui.hailuo.entity.event.post.PostListViewChangedEvent;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.base.BaseView;
import la.xinghui.hailuo.ui.main.GroupRvItemDecoration;
import la.xinghui.hailuo.ui.main.HomeAdapterHelper;
import la.xinghui.hailuo.ui.main.PostListActionListener;
import la.xinghui.hailuo.ui.main.PostListPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.ObletoPtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends BaseFragment implements PostListActionListener,BaseView {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.discovery_rv)
    RecyclerView discoveryRv;
    @BindView(R.id.ptr_frame)
    ObletoPtrFrameLayout ptrFrame;
    private MultiTypeAdapter adapter;
    private RecyclerAdapterWithHF hfAdapter;
    private PostListActionListener postListPresenter;
    private LinearLayoutManager layoutManager;
    private DiscoveryApiModel apiModel;
    private GroupRvItemDecoration itemDecoration;
    /**
     * While false, a refresh started by autoRefresh calls firstLoad; it is reset to false at the
     * start of every refresh.
     */
    private boolean pendingRefresh = false;

    private void initViews() {
        headerLayout.setTitle("\u52a8\u6001");

        adapter = HomeAdapterHelper.createBuilder(activity, this).build();
        hfAdapter = new RecyclerAdapterWithHF(adapter);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setItemPrefetchEnabled(true);
        discoveryRv.setLayoutManager(layoutManager);
        discoveryRv.setHasFixedSize(true);
        discoveryRv.setNestedScrollingEnabled(false);

        // The decoration receives the same item list as the adapter in listCallback, so both see
        // the same rows.
        itemDecoration = new GroupRvItemDecoration(activity);
        itemDecoration.setGapHeight(getResources().getDimensionPixelSize(2131165369));
        itemDecoration.setDoubleLine(false);
        itemDecoration.setColor(getResources().getColor(R.color.Y13));
        discoveryRv.addItemDecoration(itemDecoration);

        discoveryRv.setAdapter(hfAdapter);

        ptrFrame.setAutoLoadMoreEnable(true);
        // Posted 50 ms later, so it runs after the PtrHandler below has been set.
        ptrFrame.postDelayed(() -> {
            autoRefresh();
        }, 50);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshes started through autoRefresh, such as the delayed one above, call
                // firstLoad unless pendingRefresh is set; any other refresh calls loadData.
                if (frame.isAutoRefresh() && !pendingRefresh) {
                    apiModel.firstLoad(listCallback);
                } else {
                    apiModel.loadData(listCallback);
                }
                pendingRefresh = false;
            }

        });

        ptrFrame.setLoadMoreHandler(() -> loadMore());

    }

    private void autoRefresh() {
        // ptrFrame is null once the view bindings are cleared, which can happen before a delayed
        // post runs.
        if (ptrFrame != null) {
            ptrFrame.autoRefresh(true);
        }
    }

    private void loadMore() {
        // The next page is appended with addAll, and its subscription joins the fragment's shared
        // disposables.
        apiModel.loadMore(new RequestInf<List<HomeItem>>() {
            @Override
            public void loadSuccess(List<HomeItem> data) {
                adapter.addAll(data);
            }

            @Override
            public void loadFailed(Throwable error) {

            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    /**
     * Callback for both firstLoad and loadData; on success it replaces the adapter rows and hands
     * the decoration the same list.
     */
    private RequestInf<List<HomeItem>> listCallback = new RequestInf<List<HomeItem>>() {
        @Override
        public void loadSuccess(List<HomeItem> data) {
            adapter.setDatas(data);
            itemDecoration.setItems(data);
        }

        @Override
        public void loadFailed(Throwable error) {
            // Stops the refresh spinner and leaves the previous rows on screen.
            ptrFrame.refreshComplete();
        }

        @Override
        public void addDispose(Disposable disposable) {
            disposables.add(disposable);
        }
    };

    private void onHomeEntryRefresh(HomeEntryRefreshEvent event) throws Exception {
        refreshEntranceItems();
    }

    /**
     * Re-binds only visible rows whose type is Entrance; for example, with rows 0 to 5 visible and
     * row 1 an entrance row, only position 1 is notified.
     */
    private void refreshEntranceItems() {
        if (adapter != null && layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                HomeItem item = (HomeItem) adapter.getItem(i);
                if (item != null && item.type == Row.Type.Entrance.value()) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void subscribeEvents() {
        // Going through addDisposable makes this subscription end with the fragment's other
        // disposables.
        addDisposable(RxBus.get().toFlowable(HomeEntryRefreshEvent.class)
            .subscribe(event -> onHomeEntryRefresh(event)));
    }

    @Override
    protected String getPageName() {
        return "timeline";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setLightMode(activity,true);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        subscribeEvents();
        // The api model must exist before initViews, because the delayed refresh calls into it;
        // ptrFrame is already bound in onCreateView.
        apiModel = new DiscoveryApiModel(activity, new DefaultRefreshListener(ptrFrame));
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558757, container, false);
        ButterKnife.bind(this, view);
        headerLayout.setStatusBarPadding(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeLineRefreshEvent event) {
        // Turns a posted refresh request into an automatic refresh, unless the views are already
        // unbound.
        if (ptrFrame != null) {
            ptrFrame.autoRefresh(true);
        }
    }

    @Override
    public void vote(PostListView listView, List<Integer> selectedItems, final int pos) {
        // The presenter is created on the first vote or like and reused afterwards, with access to
        // the adapter and this view.
        if (postListPresenter == null) {
            postListPresenter = new PostListPresenter(activity, adapter,this);
        }
        postListPresenter.vote(listView, selectedItems, pos);
    }

    @Override
    public void like(PostListView listView, final int pos) {
        if (postListPresenter == null) {
            postListPresenter = new PostListPresenter(activity, adapter,this);
        }
        postListPresenter.like(listView, pos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostListViewChangedEvent event) {
        // Finds the first visible post row with the same postId, copies the comment count, like
        // count, like flag and vote onto it, and re-binds that row; rows off screen are not
        // updated.
        if (adapter == null || layoutManager == null) return;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            HomeItem homeItem = (HomeItem) adapter.getItem(i);
            if (homeItem == null) continue;
            if (homeItem.type == Row.Type.Post.value()) {
                PostListView listView = (PostListView) homeItem.data;
                if (event.postListView.postId.equals(listView.postId)) {
                    listView.commentNum = event.postListView.commentNum;
                    listView.likeNum = event.postListView.likeNum;
                    listView.isLike = event.postListView.isLike;
                    listView.content.vote = event.postListView.content.vote;
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(int position, int visibile, boolean isVisual) {

    }

    @Override
    public void showToast(String msg) {
        showLoadingDialog();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        super.addDisposable(disposable);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Light status-bar mode is applied again each time the fragment is shown, as in
        // onActivityCreated.
        if (!hidden) {
            StatusBarUtils.setLightMode(activity,true);
        }
    }

}
