/*
 * Shows the fund home feed in a pull-to-refresh list. onCreateView inflates and binds the views,
 * and onActivityCreated registers with EventBus, creates the api model and builds the list, which
 * starts the first load. The first load and each pull refresh both call loadFundHome with the
 * shared homeCallback, which fills the adapter and item decoration and ends the refresh. Likes and
 * votes go to a PostListPresenter made on first use, and a PostListViewChangedEvent updates a
 * matching visible post in place.
 */
package la.xinghui.hailuo.ui.fund;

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

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FundServiceApiModel;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FundRecommendFragment  extends BaseFragment implements  PostListActionListener, BaseView {

    @BindView(R.id.main_reclyer_view)
    RecyclerView mainReclyerView;
    @BindView(R.id.ptr_frame)
    ObletoPtrFrameLayout ptrFrame;
    @BindView(R.id.main_loading_layout)
    LoadingLayout mainLoadingLayout;


    /**
     * Holds the feed rows; it is also handed to the presenter so that presenter can update rows.
     */
    private MultiTypeAdapter adapter;
    /**
     * Wraps the row adapter to add footer space; this wrapper is what the RecyclerView shows.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private GroupRvItemDecoration itemDecoration;
    /**
     * Created on the first like or vote, not when the fragment starts.
     */
    private PostListActionListener presenter;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onActivityCreated before initAll, because onReload and the refresh handler call it.
     */
    private FundServiceApiModel apiModel;

    private void initRecycler(){
        // Passes this as the action listener, so likes and votes from list cells come back to this
        // fragment.
        adapter = HomeAdapterHelper.createBuilder(activity,this).build();
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        headerAdapter.addFooterSpace(activity, 20);
        layoutManager = new LinearLayoutManager(activity);
        mainReclyerView.setLayoutManager(layoutManager);
        RecyclerViewUtils.applyNoCangeAnim(mainReclyerView);
        itemDecoration = new GroupRvItemDecoration(activity);
        // Puts a 4 dp gap where the decoration draws its gaps.
        itemDecoration.setGapHeight(PixelUtils.dp2px(4.0F));
        mainReclyerView.addItemDecoration(itemDecoration);
        mainReclyerView.setAdapter(headerAdapter);
        // Stops a horizontal drag from starting a pull refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        mainLoadingLayout.setOnReloadListener(this::onReload).setAllBackgroundColor(R.color.config_color_f5f5f5);
        // The first load starts before the pull handler is set, so it shows the Loading state.
        onReload();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Same callback as the first load, but called with false where onReload passes
                // true.
                apiModel.loadFundHome(false,homeCallback);
            }
        });
    }

    private void onReload(View v){
        onReload();
    }

    private void initAll() {
        initNothing();
        initRecycler();
    }

    private void initNothing() {
    }

    @Override
    public void like(PostListView postListView, int mediaIndex) {
        if(presenter == null){
            // Built from the row adapter and this view, so the presenter can change rows and reach
            // this fragment.
            presenter = new PostListPresenter(activity, adapter, this);
        }
        presenter.like(postListView,mediaIndex);
    }

    @Override
    public void vote(PostListView postListView, List<Integer> voteIdxes, int voteSource) {
        if(presenter == null){
            presenter = new PostListPresenter(activity, adapter, this);
        }
        presenter.vote(postListView,voteIdxes,voteSource);
    }

    @Override
    public void onVisibilityChanged(int firstVisibleItem, int totalItemCount, boolean visible) {

    }

    @Override
    public void showToast(String msg) {
        showLoadingDialog();
    }

    @Override
    public void addDisposable(Disposable d) {
        super.addDisposable(d);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void onReload() {
        mainLoadingLayout.setStatus(LoadingLayout.Loading);
        // Loading is set first, so loadFailed can tell a failed first load from a failed pull.
        apiModel.loadFundHome(true, homeCallback);
    }

    private final RequestInf<GetHomeDataResponse> homeCallback = new RequestInf<GetHomeDataResponse>() {
        @Override
        public void loadSuccess(GetHomeDataResponse data) {
            // Rows and decoration get the same list, so gaps line up with the rows.
            adapter.setDatas(data.list);
            itemDecoration.setItems(data.list);
            // A successful refresh leaves a Success status as it is.
            if (mainLoadingLayout.getStatus() != LoadingLayout.Success) {
                mainLoadingLayout.setStatus(LoadingLayout.Success);
            }
            // Stops the pull indicator whether the request came from a pull or from onReload.
            ptrFrame.refreshComplete();
        }

        @Override
        public void addDispose(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void loadFailed(Throwable error) {
            ptrFrame.refreshComplete();
            // A failed pull keeps the old rows; only a failure while Loading shows the error view.
            if(mainLoadingLayout.getStatus()== LoadingLayout.Loading) {
                mainLoadingLayout.setStatus(LoadingLayout.Error);
            }
        }
    };

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        apiModel = new FundServiceApiModel(activity,true);
        initAll();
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
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_fund_recommend, container, false);
        // The Unbinder is kept in the base class's unbinder field.
        unbinder = ButterKnife.bind(this,contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Null check because the views may already be unbound by the time the fragment is
        // destroyed.
        if(mainReclyerView!=null){
            mainReclyerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostListViewChangedEvent event) {
        if(adapter == null || layoutManager == null){
            return;
        }
        // Only rows on screen are checked; a matching post off screen keeps its old counts.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for(int i =first;i<=last;i++){
            HomeItem item = (HomeItem)adapter.getItem(i);
            // Skips rows that are not posts before casting data to PostListView.
            if(item== null|| item.type != Row.Type.Post.value()){
                continue;
            }
            PostListView oldPostView = (PostListView)item.data;
            // Posts match by postId; the loop stops at the first match, and only that row is
            // redrawn.
            if(event.postListView.postId.equals(oldPostView.postId)){
                oldPostView.commentNum = event.postListView.commentNum;
                oldPostView.likeNum = event.postListView.likeNum;
                oldPostView.isLike = event.postListView.isLike;
                oldPostView.content.vote = event.postListView.content.vote;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
