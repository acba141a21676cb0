/*
 * Shows a pull-to-refresh list of home rows loaded through FiccServiceApiModel, with a loading
 * layout that covers the first load and offers a retry. onActivityCreated registers for EventBus
 * events, builds the api model, then initViews sets up the adapter chain and starts the first
 * load. The first load, the retry and pull-to-refresh all report to the same requestCallback,
 * which gives one response list to both the adapter and the item decoration. Votes and likes go to
 * a PostListPresenter made on first use, and a PostListViewChangedEvent updates a visible post in
 * place. onCreateView must bind the views before onActivityCreated uses them.
 */
package la.xinghui.hailuo.ui.ficc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FiccServiceApiModel;
import la.xinghui.hailuo.entity.event.post.PostListViewChangedEvent;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.base.BaseView;
import la.xinghui.hailuo.ui.main.GroupRvItemDecoration;
import la.xinghui.hailuo.ui.main.HomeAdapterHelper;
import la.xinghui.hailuo.ui.main.PostListActionListener;
import la.xinghui.hailuo.ui.main.PostListPresenter;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.ObletoPtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FiccRecommendFragment extends BaseFragment implements PostListActionListener, BaseView {
    @BindView(R.id.main_reclyer_view)
    RecyclerView mainReclyerView;
    @BindView(R.id.ptr_frame)
    ObletoPtrFrameLayout ptrFrame;
    @BindView(R.id.main_loading_layout)
    LoadingLayout mainLoadingLayout;
    /**
     * Inner multi-type adapter that holds the rows. It is wrapped by headerAdapter, so the
     * RecyclerView sees the wrapper while data, item lookups and change notifications go to this
     * one.
     */
    private MultiTypeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Gets the same row list as the adapter on every successful load, with a 4dp gap.
     */
    private GroupRvItemDecoration itemDecoration;
    private RecyclerAdapterWithHF headerAdapter;
    private FiccServiceApiModel apiModel;

    /**
     * Null until the first vote or like, then reused by both.
     */
    private PostListActionListener presenter;


    private void initViews() {
        // This fragment is passed in as the action listener, so item actions come back to vote and
        // like.
        adapter = HomeAdapterHelper.createBuilder(activity, this)
                .build();
        // The wrapper adds a footer space of 20 after the rows without touching the inner
        // adapter's data.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        headerAdapter.addFooterSpace(activity, 20);
        layoutManager = new LinearLayoutManager(activity);
        mainReclyerView.setLayoutManager(layoutManager);
        RecyclerViewUtils.applyNoCangeAnim(mainReclyerView);
        itemDecoration = new GroupRvItemDecoration(activity);
        itemDecoration.setGapHeight(PixelUtils.dp2px(4));
        mainReclyerView.addItemDecoration(itemDecoration);
        // The wrapper is set, not the inner adapter, so the footer is part of the list.
        mainReclyerView.setAdapter(headerAdapter);

        ptrFrame.disableWhenHorizontalMove(true);
        mainLoadingLayout.setOnReloadListener(this::onReloadClick).setAllBackgroundColor(R.color.transparent);
        // The first load runs before the refresh handler is set. It passes true to loadFiccHome,
        // while pull-to-refresh passes false.
        onReload();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh reuses requestCallback, so a failed refresh leaves the shown rows and
                // status as they are and only releases the pull header.
                apiModel.loadFiccHome(false, requestCallback);
            }
        });
    }


    private void init() {
        // Runs once from onActivityCreated, after apiModel exists, because initViews starts a load
        // at once.
        initPresenter();

        initViews();
    }

    private void onReloadClick(View view) {
        onReload();
    }

    /**
     * Shared by the first load, the retry and pull-to-refresh. Success and failure both call
     * refreshComplete, so the pull header is released whichever path started the load.
     */
    private final RequestInf<GetHomeDataResponse> requestCallback = new RequestInf<GetHomeDataResponse>() {
        @Override
        public void loadSuccess(GetHomeDataResponse response) {
            // The adapter and the decoration get the same list, so the decoration works on the
            // rows actually shown.
            adapter.setDatas(response.list);
            itemDecoration.setItems(response.list);
            // The status is changed only when needed: after the first success, later refreshes
            // leave it at Success.
            if (mainLoadingLayout.getStatus() != LoadingLayout.Success) {
                mainLoadingLayout.setStatus(LoadingLayout.Success);
            }
            ptrFrame.refreshComplete();
        }

        @Override
        public void addDispose(io.reactivex.disposables.Disposable disposable) {
            // Each request's Disposable goes into the inherited disposables container.
            disposables.add(disposable);
        }

        @Override
        public void loadFailed(Throwable error) {
            ptrFrame.refreshComplete();
            // Only switch to the failure state while the initial loading state is still shown
            if (mainLoadingLayout.getStatus() == LoadingLayout.Loading) {
                mainLoadingLayout.setStatus(LoadingLayout.Error);
            }
        }
    };

    private void initPresenter() {

    }


    @Override
    public void vote(PostListView postListView, List<Integer> selectedItems, int position) {
        // The presenter is built on first use with the inner adapter and this fragment as its
        // view. like does the same check, so whichever action comes first creates it.
        if (presenter == null) {
            presenter = new PostListPresenter(activity, adapter, this);
        }
        presenter.vote(postListView, selectedItems, position);
    }

    @Override
    public void showToast(final String msg) {
        showLoadingDialog();
    }


    @Override
    public void addDisposable(io.reactivex.disposables.Disposable d) {
        super.addDisposable(d);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        apiModel = new FiccServiceApiModel(activity, true);

        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main_recommend, container, false);
        // The bindings are kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // mainReclyerView is null once the bindings are cleared, so it is checked before the
        // adapter is detached.
        if (mainReclyerView != null) {
            mainReclyerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It scans only the visible positions for a post with the same
     * postId, copies the comment count, like count, like flag and vote into the held object, and
     * redraws that row; rows off screen are not changed. Example: rows 3 to 7 are visible and the
     * post sits at 5, so item 5 is updated and redrawn and the loop stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostListViewChangedEvent event) {
        // Registration happens before init, so an event can arrive before the adapter and layout
        // manager exist.
        if (adapter == null || layoutManager == null) {
            return;
        }
        int firstVisPos = layoutManager.findFirstVisibleItemPosition();
        int lastVisPos = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisPos; i <= lastVisPos; i++) {
            HomeItem item = (HomeItem) adapter.getItem(i);
            if (item != null && item.type == Row.Type.Post.value()) {
                PostListView currentEntry = (PostListView) item.data;
                if (event.postListView.postId.equals(currentEntry.postId)) {
                    PostListView entry = event.postListView;
                    currentEntry.commentNum = entry.commentNum;
                    currentEntry.likeNum = entry.likeNum;
                    currentEntry.isLike = entry.isLike;
                    currentEntry.content.vote = entry.content.vote;
                    adapter.notifyItemChanged(i);
                    // Only the first matching row is updated.
                    break;
                }
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onVisibilityChanged(int currentPostId, int currentCommentId, boolean fromVisible) {

    }

    @Override
    public void like(PostListView postListView, int position) {
        if (presenter == null) {
            presenter = new PostListPresenter(activity, adapter, this);
        }
        presenter.like(postListView, position);
    }

    @Override
    protected void onReload() {
        // The Loading status is set first because loadFailed switches to Error only from Loading.
        // This path serves the first load and the retry button.
        mainLoadingLayout.setStatus(LoadingLayout.Loading);
        apiModel.loadFiccHome(true, requestCallback);
    }
}
