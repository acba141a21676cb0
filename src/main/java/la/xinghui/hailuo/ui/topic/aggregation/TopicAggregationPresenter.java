/*
 * Fetches aggregated topics through apiModel and pushes the results into the fragment and its
 * bindings: banners into the header's horizontal list, posts into the fragment's adapter, and
 * status into loadingState. loadingState is exposed to the layout, which the fragment binds with
 * setViewModel. The fragment assigns the public fields apiModel and headerBinding before it makes
 * any call here. Each request's Disposable goes to getDisposables().
 */
package la.xinghui.hailuo.ui.topic.aggregation;

import android.view.View;

import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentActivity;

import com.avoscloud.leanchatlib.base.rv.RVBaseAdapter;
import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.databinding.topic.aggregation.TopicAggregationFragmentBinding;
import la.xinghui.hailuo.databinding.topic.aggregation.TopicAggregationHeaderBinding;
import la.xinghui.hailuo.entity.ui.topic.TopicBannerView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.ui.base.FragmentHelper;
import la.xinghui.hailuo.util.HighlightUtils;

import okhttp3.ResponseBody;

public class TopicAggregationPresenter extends FragmentHelper<TopicAggregationFragment, TopicAggregationFragmentBinding> {
    /**
     * Starts at the raw value 4 rather than one of the named LoadingLayout constants used below.
     * reload sets it to Loading, and refresh results set Success or Error.
     */
    public ObservableInt loadingState = new ObservableInt(4);

    public TopicAggregationHeaderBinding headerBinding;
    public TopicApiModel apiModel;

    /**
     * Skips the request when the post is already liked. On success the check is made again, since
     * the post may have been marked liked meanwhile, for example by a
     * TopicPostLikeNumUpdatedEvent; this keeps the count from being raised twice. Failures are
     * ignored, so the post stays unliked.
     */
    public void likePost(TopicPostListView post) {
        if(post.isLike()) {
            return;
        }
        apiModel.likePost(post.postId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody list) {
                if (post.isLike()) return;
                post.setLike(true);
                post.setLikeNum(post.getLikeNum()+1);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
            }
        });
    }

    /**
     * Rebuilds the banner row on every call with a new adapter holding one TopicBannerCell per
     * banner. positions must be non-null for the loop.
     */
    private void showBanners(List<TopicBannerView> positions) {
        FragmentActivity context = getFragment().getActivity();
        RVBaseAdapter simpleAdapter = new RVSimpleAdapter();
        List<RVBaseCell> cells = new ArrayList<RVBaseCell>();
        for (TopicBannerView banner : positions) {
            RVBaseCell baseCell = new TopicBannerCell(context, banner);
            cells.add(baseCell);
        }
        simpleAdapter.addAll(cells);
        headerBinding.recyclerView.setAdapter(simpleAdapter);
    }

    /**
     * On success the banners and the posts from data.list replace the current content, and the
     * state becomes Success. A positive count is formatted into emptyView and shown as a tip,
     * while zero or less hides emptyView. On failure the refresh is finished and the state becomes
     * Error, leaving any posts already shown.
     */
    protected void refreshTopics() {
        apiModel.listAggregatedTopics(new RequestInf<TopicService.GetAggregateResponse>() {
            @Override
            public void loadSuccess(TopicService.GetAggregateResponse data) {
                showBanners(data.banners);
                getFragment().finishRefresh();
                getFragment().setLoadMoreEnabled(true);
                getFragment().setRefreshEnabled(data.hasMore);
                getFragment().setPosts(data.list);
                loadingState.set(LoadingLayout.Success);

                if(data.count>0) {
                    getBinding().emptyView.setText(getFragment().getActivity().getString(R.string.format_topic_today_add_count, data.count));
                    HighlightUtils.showTip(getBinding().emptyView, getDisposables());
                }else {
                    getBinding().emptyView.setVisibility(View.GONE);
                }

            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                getFragment().finishRefresh();
                loadingState.set(LoadingLayout.Error);
            }
        });
    }

    /**
     * Appends the returned posts to those already shown. On failure only finishRefresh is called,
     * and loadingState is left as it is.
     */
    protected void loadNextPage() {
        apiModel.listAggregatedTopics(new RequestInf<TopicService.GetAggregateResponse>() {
            @Override
            public void loadSuccess(TopicService.GetAggregateResponse data) {
                getFragment().appendPosts(data.list);
                getFragment().setRefreshEnabled(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                getFragment().finishRefresh();
            }
        });
    }

    /**
     * Sets Loading before the request, which the pull-to-refresh path does not do.
     */
    public void reload() {
        loadingState.set(LoadingLayout.Loading);
        refreshTopics();
    }
}
