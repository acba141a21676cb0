/*
 * Shows one topic as a pull-to-refresh list, keeping its rows in step with events posted
 * elsewhere. The list has a header, an optional description row, vote rows and post rows. initView
 * inflates the header into the view model, builds a multi-layout adapter wrapped by a header
 * adapter, and sets the size and colour of each row's divider. onPostInit registers for EventBus
 * events and reads topicId from the query parameters, which triggers the first refresh. The view
 * model handles loading, voting and liking; setPosts and addPosts replace or extend the adapter's
 * list. Event handlers find posts by postId, then change, insert or remove them.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindAdapter;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.ninegridview.NineGridViewAdapter;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.databinding.topic.TopicActiviyBinding;
import la.xinghui.hailuo.databinding.topic.TopicItemBinding;
import la.xinghui.hailuo.databinding.topic.TopicVoteItemBinding;
import la.xinghui.hailuo.entity.event.NewTopicPostAddedEvent;
import la.xinghui.hailuo.entity.event.TopicCommentDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicActivity extends BaseDataBindingActivity<TopicActiviyBinding, TopicViewModel> {
    /**
     * Wraps postAdapter and adds the header row. RecyclerView positions are therefore larger than
     * postAdapter indexes by getHeaderCount().
     */
    private RecyclerAdapterWithHF headerAdapter;
    private MultiBindAdapter<TopicPostListView> postAdapter;
    /**
     * Taken from the topicId query parameter. Events carrying another topic's id are ignored by
     * comparing against it.
     */
    private String topicId;

        /**
         * Must run after headerBinding is inflated, because the header root is added to
         * headerAdapter at the end.
         */
        private void initAdapter() {
        postAdapter = new MultiBindAdapter<TopicPostListView>(null) {
            @Override
            public void convert(final TopicPostListView data, final int position, ViewDataBinding binding, int viewType) {
                // itemType 1 is bound as a vote row; any other type is bound as a post row. This
                // cast must match the layout chosen in getItemLayoutId.
                if (data.itemType == 1) {
                    final TopicVoteItemBinding itemBinding = (TopicVoteItemBinding) getItemBinding(binding);
                    itemBinding.setVote(data.vote);
                    // A sel of -1 means no option is chosen yet, so both options accept taps and
                    // the bar shows its descriptions. Otherwise the bar shows the left/right
                    // split. Setting clickable to false then stops taps, including on listeners
                    // left from an earlier bind of a recycled binding.
                    if (data.vote.sel == -1) {
                        itemBinding.leftOption.setClickable(true);
                        itemBinding.rightOption.setClickable(true);
                        itemBinding.voteBar.setShowDescTv(true);
                        itemBinding.leftOption.setOnClickListener(v -> onVoteLeft(data, itemBinding, v));
                        itemBinding.rightOption.setOnClickListener(v -> onVoteRight(data, itemBinding, v));
                    } else {
                        itemBinding.voteBar.setShowDescTv(false);
                        itemBinding.voteBar.setVotes(data.vote.getLeftPercent(), data.vote.getRightPercent());
                        itemBinding.leftOption.setClickable(false);
                        itemBinding.rightOption.setClickable(false);
                    }

                } else {
                    final TopicItemBinding itemBinding = (TopicItemBinding) getItemBinding(binding);
                    itemBinding.setPost(data);
                    // The grid asks for each image URL sized to the cell's width and height.
                    itemBinding.nineGridView.setImageLoader((url, width, height) -> createImageUrl(url, width, height));
                    // Description rows show every line. Other rows are capped at five lines, and a
                    // tap on the text is forwarded to the row root, so it acts like a tap
                    // elsewhere on the post.
                    if (data.isDesc) {
                        itemBinding.tvContent.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        itemBinding.tvContent.setOnClickListener(v -> itemBinding.getRoot().performClick());
                        itemBinding.tvContent.setMaxLines(5);
                    }

                    itemBinding.nineGridView.setAdapter(new NineGridViewAdapter(TopicActivity.this.context, YJFile.convertPhotoInfos(data.images)));
                    itemBinding.likeView.setOnClickListener(v -> onLikeClick(data, v));
                }
            }

            private void onVoteLeft(TopicPostListView data, TopicVoteItemBinding itemBinding, View v) {
                // Option 0 is the left choice and 1 is the right. The binding is passed along so
                // the view model can update this row after the vote.
                getViewModel().vote(data, 0, itemBinding);
            }

            private void onVoteRight(TopicPostListView data, TopicVoteItemBinding itemBinding, View v) {
                getViewModel().vote(data, 1, itemBinding);
            }

            private String createImageUrl(String url, int width, int height) {
                return new QNImageLoader(TopicActivity.this.context).addOriUrl(url).configWidth(width).configHeight(height).createQiniuUrl();
            }

            private void onLikeClick(TopicPostListView data, View v) {
                getViewModel().likePostItem(data);
            }

            @Override
            public int getItemLayoutId(TopicPostListView item, int position) {
                // Uses the same itemType test as convert, so each row's layout matches the binding
                // class it is cast to.
                return item.itemType == 1 ? R.layout.topic_vote_item : R.layout.topic_rv_item;
            }

            @Override
            public void onItemClick(View view, TopicPostListView item, int position, int viewType) {
                //详情描述 do nothing
                if (item.isDesc) return;
                // Only itemType 0 sends a post detail URL intent built from the topic and post
                // ids; other types do nothing on tap.
                if (item.itemType == 0) {
                    // 投票不跳转
                    SysUtils.sendUrlIntent(TopicActivity.this.context, String.format("example://app.example/post_detail?topicId=%s&postId=%s&fromMain=true", item.topicId, item.postId));
                }
            }
        };
        headerAdapter = new RecyclerAdapterWithHF(postAdapter);
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());

    }

    private int getDividerColor(int position, RecyclerView parent) {
        // Maps the divider's list position to a postAdapter index; with one header, list position
        // 3 is post index 2. A description row gets its own colour. When getItem returns null, the
        // normal line colour is used.
        TopicPostView tp = postAdapter.getItem(position - headerAdapter.getHeaderCount());
        if (tp != null && tp.isDesc) {
            return getResources().getColor(R.color.vote_divider_color);
        }
        return getResources().getColor(R.color.app_line_color);
    }

    private void onReload(View view) {
        getViewModel().refresh();
    }

    private void loadMore() {
        getViewModel().loadMorePosts();
    }

    private TopicPostListView findPost(String postId) {
        // Scans the adapter's data in order and returns the first post whose postId matches. It
        // returns null for a null id or when nothing matches.
        if (postId == null) return null;
        List<TopicPostListView> data = postAdapter.getDatas();
        for (TopicPostListView view : data) {
            if (postId.equals(view.postId)) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onPostInit() {
        // Registration is paired with the unregister in onDestroy. The @Subscribe handlers below
        // receive events only between the two calls.
        EventBus.getDefault().register(this);
        readTopicId();
    }

    private void readTopicId() {
        if (getIntent() != null) {
            // queryParams is supplied by the base activity. The id is also copied into apiModel,
            // which initViewModel must already have created, and loading starts only when an id is
            // present.
            topicId = queryParams.get("topicId");
            getViewModel().apiModel.topicId = topicId;
            if (getViewModel().apiModel.topicId != null) {
                getViewModel().refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    public void initView() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.bg_color_base));
        setStatusBarLightMode(true);
        // Inflated without a parent, before initAdapter adds its root as the list header.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.topic_header_view, null, false);
        refreshLayout = getBinding().refreshLayout;

        initAdapter();
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads the topic detail, while the loading layout's reload
                // button calls refresh and load-more asks the view model for further posts.
                getViewModel().loadTopicDetail();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().setLayoutManager(new LinearLayoutManager(this));
        // Vote rows get no divider, description rows 3dp and other rows 8dp. The item index
        // subtracts the header count, as in getDividerColor.
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                TopicPostListView tp = postAdapter.getItem(position - headerAdapter.getHeaderCount());
                if (tp != null) {
                    if (tp.itemType == 1) {
                        return 0;
                    }
                    if (tp.isDesc) {
                        return PixelUtils.dp2px(3);
                    }
                }
                return PixelUtils.dp2px(8);
            }
        }).colorProvider((position, parent) -> getDividerColor(position, parent)).build());
        getBinding().setAdapter(headerAdapter);
        getBinding().loadingLayout.setOnReloadListener(view -> onReload(view));
    }

    @Override
    public void initViewModel() {
        getViewModel().apiModel = new TopicApiModel(this);
        getBinding().setViewModel(getViewModel());
    }

    /**
     * Replaces the adapter's whole list, whereas addPosts appends to it.
     */
    public void setPosts(List<TopicPostListView> posts) {
        postAdapter.setDatas(posts);
    }

    public void addPosts(List<TopicPostListView> posts) {
        postAdapter.addDatas(posts);
    }

    public String getTopicId() {
        return topicId;
    }

    @Subscribe
    public void onEvent(final NewTopicPostAddedEvent event) {
        if (event.postListView == null) return;
        TopicPostView tv = event.postListView;
        // Posts for other topics are dropped. The raw BaseBindAdapter casts below let a
        // TopicPostView be added to an adapter declared for TopicPostListView.
        if (!tv.topicId.equals(topicId)) return;
        // The new post goes after a leading description row and after one vote row that follows
        // it. [desc, vote, …] gives index 2; [desc, post] or [desc] gives 1; [vote, …] gives 1;
        // [post, …] gives 0. An empty list is simply added to, and index stays 0.
        int index = 0;
        //没有数据
        if (postAdapter.getItemCount() == 0) {
            ((BaseBindAdapter) postAdapter).addItem((Object) tv);
        } else {
            // 第一个是详情
            if (postAdapter.getItem(0).isDesc) {
                if (postAdapter.getItemCount() > 1) {
                    index = postAdapter.getItem(1).itemType == 1 ? 2 : 1;
                } else {
                    index = 1;
                }
                ((BaseBindAdapter) postAdapter).addItem(index, (Object) tv);
            } else {
                index = postAdapter.getItem(0).itemType == 1 ? 1 : 0;
                ((BaseBindAdapter) postAdapter).addItem(index, (Object) tv);
            }
        }
        // headerAdapter positions include the header, so the scroll target is the post index
        // shifted by the header count.
        getBinding().recyclerView.scrollToPosition(headerAdapter.getHeaderCount() + index);
    }

    @Subscribe
    public void onEvent(final TopicPostLikeNumUpdatedEvent event) {
        if (event.topicId.equals(topicId)) {
            TopicPostView tp = findPost(event.postId);
            // Only a positive likeNum marks the post liked and stores the count; zero or a
            // negative value leaves the post as it was.
            if (tp != null && event.likeNum > 0) {
                tp.setLike(true);
                tp.setLikeNum(event.likeNum);
            }
        }
    }

    @Subscribe
    public void onEvent(final TopicPostReplyView replyView) {
        if (replyView.topicId.equals(topicId)) {
            TopicPostListView tvs = findPost(replyView.postId);
            if (tvs != null) {
                // The comment count grows by one, and the reply is placed first in the post's
                // comment list.
                tvs.setCommentNum(tvs.getCommentNum() + 1);
                tvs.addComment(0, replyView);
            }
        }
    }

    @Subscribe
    public void onEvent(final TopicPostDelEvent delEvent) {
        // Matches only by postId, without comparing the topic; a post not in the list is ignored.
        TopicPostListView tvs = findPost(delEvent.postId);
        if (tvs != null) {
            postAdapter.removeItem(tvs);
        }
    }

    @Subscribe
    public void onEvent(final TopicCommentDelEvent delEvent) {
        if (delEvent.replyView == null) return;
        TopicPostListView tvs = findPost(delEvent.replyView.postId);
        if (tvs != null) {
            tvs.removeComment(delEvent.replyView);
            // Decrements the comment count but never below 0; a count of 0 stays 0.
            tvs.setCommentNum(tvs.getCommentNum() - 1 >= 0 ? tvs.getCommentNum() - 1 : 0);
        }
    }
}
