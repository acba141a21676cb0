/*
 * Shows a pull-to-refresh list of topic posts under a header row of banners, and leaves loading
 * and liking to its presenter, reached through getViewModel(). onActivityCreated gives the
 * presenter a TopicApiModel before the base class runs, registers with EventBus, then builds the
 * header binding and both adapters. The presenter later fills postAdapter through setPosts and
 * appendPosts. EventBus handlers keep the loaded posts in step with changes made elsewhere: new
 * posts, like counts, added or deleted comments and deleted posts. Every lookup goes through
 * findPostById, so events for posts that are not loaded do nothing.
 */
package la.xinghui.hailuo.ui.topic.aggregation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.databinding.topic.aggregation.TopicAggregateItemBinding;
import la.xinghui.hailuo.databinding.topic.aggregation.TopicAggregationFragmentBinding;
import la.xinghui.hailuo.entity.event.NewTopicPostAddedEvent;
import la.xinghui.hailuo.entity.event.TopicCommentDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.hailuo.ui.main.NineGridItemDecoration;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicAggregationFragment extends BaseDataBindingFragment<TopicAggregationFragmentBinding, TopicAggregationPresenter> {
    /**
     * Wraps postAdapter and puts the header view first, so positions in the outer RecyclerView are
     * offset from post indexes by its header count.
     */
    private RecyclerAdapterWithHF headerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_aggregation;
    }

    @Override
    public void onPostInit() {
        // Marks the fragment ready for lazy loading; onLazyLoad below starts the first load
        // through refresh.
        lazyLoadReady = true;
    }

    @Override
    public void initView() {
        refreshLayout = getBinding().refreshLayout;
        // Pull-down calls refreshTopics directly, without the switch to the Loading state that
        // reload makes first, so the loading layout is not shown during a pull refresh.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().refreshTopics();
            }
        });
        refreshLayout.setLoadMoreHandler(this::loadMore);
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().loadingLayout.setOnReloadListener(this::onReloadClick);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    /**
     * Null until setupAdapters runs from onActivityCreated; appendPosts, setPosts and every event
     * handler dereference it, so none of them may run before that.
     */
    private SingleBindAdapter<TopicPostListView, TopicAggregateItemBinding> postAdapter;
    public void appendPosts(List<TopicPostListView> topicPostListViews) {
        postAdapter.addDatas(topicPostListViews);
    }

    public void setPosts(List<TopicPostListView> topicPostListViews) {
        postAdapter.setDatas(topicPostListViews);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before super.onActivityCreated so that apiModel is already set if anything
        // started from the base class reaches the presenter's requests.
        getViewModel().apiModel = new TopicApiModel(getActivity());
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView; the subscribers use postAdapter and the
        // binding, which exist only between these two points.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the new post at the top and scrolls to the index equal to headerCount, which is 1 with
     * the single header from setupAdapters. That makes the new post the first row below the
     * header. An event with a null postListView is ignored.
     */
    @Subscribe
    public void onEvent(NewTopicPostAddedEvent topicPostAddedEvent) {
        TopicPostListView topicPostView = topicPostAddedEvent.postListView;
        if(null != topicPostView) {
            postAdapter.addItem(0, topicPostView);
            getBinding().recyclerView.scrollToPosition(headerAdapter.getHeaderCount());
        }
    }

    @Override
    protected void onLazyLoad() {
        refresh();
    }

    /**
     * Scans the adapter's current list and returns the first item whose postId is equal. It
     * returns null when postId is null or the post is not loaded, and its cost grows with the
     * number of loaded posts.
     */
    private TopicPostListView findPostById(String postId) {
        if(null == postId) {
            return  null;
        }
        for (TopicPostListView itemData: postAdapter.getDatas()) {
            if(postId.equals(itemData.postId)) {
                return itemData;
            }
        }
        return null;
    }

    /**
     * Changes the matching post in place. Only a positive likeNum marks it liked and copies the
     * count, so an event carrying 0 or a negative number leaves the post as it was. No adapter
     * notify call is made here.
     */
    @Subscribe
    public void onEvent(TopicPostLikeNumUpdatedEvent postLikeNumUpdatedEvent) {
        TopicPostView itemData = findPostById(postLikeNumUpdatedEvent.postId);
        if(null!=itemData) {
            if(postLikeNumUpdatedEvent.likeNum>0) {
                itemData.setLike(true);
                itemData.setLikeNum(postLikeNumUpdatedEvent.likeNum);
            }
        }

    }

    /**
     * Raises commentNum by one and puts the comment first in the preview list, dropping the last
     * entry when two or more are present. For example, with [a, b] the list becomes [new, a].
     */
    @Subscribe
    public void onEvent(TopicPostReplyView comment) {
        TopicPostListView postData = findPostById(comment.postId);
        if(null!=postData) {
            postData.setCommentNum(postData.getCommentNum()+1);
            if(postData.getComments().size()>=2) {
                postData.removeComment(postData.getComments().size()-1);
            }
            postData.addComment(0, comment);
        }
    }

    /**
     * Removes the whole post from the adapter when it is loaded.
     */
    @Subscribe
    public void onEvent(TopicPostDelEvent delEvent) {
        TopicPostListView postView = findPostById(delEvent.postId);
        if(null!=postView) {
            postAdapter.removeItem(postView);
        }
    }

    /**
     * Removes the comment from the post's preview list and lowers commentNum by one, clamped at
     * zero, so an extra delete on a post showing 0 keeps it at 0 rather than -1.
     */
    @Subscribe
    public void onEvent(TopicCommentDelEvent delEvent) {
        if(null!=delEvent.replyView) {
            TopicPostListView postView = findPostById(delEvent.replyView.postId);
            if(null!=postView) {
                postView.removeComment(delEvent.replyView);
                postView.setCommentNum(postView.getCommentNum()-1>=0?postView.getCommentNum()-1:0);
            }
        }
    }

    /**
     * The header binding must exist on the presenter before setupAdapters, which adds its root
     * view as the header, and before showBanners, which sets its adapter. The horizontal banner
     * list gets 8dp spaces between items and none after the last one.
     */
    private void initViews() {
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.topic_aggregation_header, null, false);
        getViewModel().headerBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        getViewModel().headerBinding.headerLayout.setOnClickListener(this::onHeaderClick);
        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(activity).asSpace() .size(PixelUtils.dp2px(8))
                .hideLastDivider();
        RecyclerViewDivider recyclerViewDivider = builder.build();
        recyclerViewDivider.addTo(getViewModel().headerBinding.recyclerView);
        setupAdapters();

        getBinding().setLayoutManager(new LinearLayoutManager(activity));
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(PixelUtils.dp2px(8))
                .colorResId(R.color.app_line_color)
                .build());
        // Binds the outer list to headerAdapter, not postAdapter, so the header row comes before
        // the posts.
        getBinding().setAdapter(headerAdapter);
    }

    private void setupAdapters() {
        // The field and the local point to the same adapter, which starts with no data. Each row
        // limits its content to five lines and forwards content taps to the row root, so tapping
        // the text opens the post like tapping the row. It also hides extraInfoView and sends like
        // taps to the presenter.
        SingleBindAdapter<TopicPostListView, TopicAggregateItemBinding> postAdapter = this.postAdapter = new SingleBindAdapter<TopicPostListView, TopicAggregateItemBinding>(R.layout.topic_aggregate_item, null) {
            @Override
            public void convert(TopicPostListView data, int position, TopicAggregateItemBinding binding, BaseBindViewHolder<TopicAggregateItemBinding> holder) {
                binding.setPost(data);
                binding.tvContent.setMaxLines(5);
                binding.tvContent.setOnClickListener(view -> binding.getRoot().performClick());
                binding.extraInfoView.setVisibility(View.GONE);

                binding.likeView.setOnClickListener(likeView -> onLikeClick(data, likeView));
            }

            @Override
            public void onItemClick(View v, TopicPostListView data, int position) {
                super.onItemClick(v, data, position);

                // Opens the post detail through an app route URL filled with this row's topicId
                // and postId.
                SysUtils.sendUrlIntent(activity, String.format("app://router.example/post_detail?topicId=%s&postId=%s&fromMain=true", data.topicId, data.postId));
            }

            @Override
            public BaseBindViewHolder<TopicAggregateItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
                // The nine-grid decoration is added once, when the holder is created and not in
                // convert, because addItemDecoration adds another decoration on each call.
                BaseBindViewHolder<TopicAggregateItemBinding> holder = super.onCreateViewHolder(parent, viewType);
                holder.getBinding().imageList.addItemDecoration(new NineGridItemDecoration());
                return holder;
            }
        };

        headerAdapter = new RecyclerAdapterWithHF(postAdapter);
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
    }

    private void onLikeClick(TopicPostListView postView, View likeView) {
        getViewModel().likePost(postView);
    }

    private void onHeaderClick(View topicListView) {
        SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.topicListUrl);
    }

    /**
     * Both refresh and onReloadClick go through reload, which shows the Loading state before
     * fetching.
     */
    private void refresh() {
        getViewModel().reload();
    }

    private void onReloadClick(View v) {
        getViewModel().reload();
    }

    private void loadMore() {
        getViewModel().loadNextPage();
    }
}
