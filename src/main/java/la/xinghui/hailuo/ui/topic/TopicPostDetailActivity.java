/*
 * Shows one topic post with its replies. A separately inflated header binding holds the post
 * content, a nine-image grid and an action button; RecyclerAdapterWithHF places it above the reply
 * rows. Loading goes through the presenter returned by getViewModel: pull-to-refresh reloads the
 * post detail, load-more fetches more comments, and the reload button refreshes everything. The
 * post and topic ids come from query parameters. The public methods add, append, remove or replace
 * reply rows in the list.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.databinding.topic.ReplyItemBinding;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailActiviyBinding;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class TopicPostDetailActivity extends BaseDataBindingActivity<TopicPostDetailActiviyBinding, TopicPostDetailPresenter> {

    private SingleBindAdapter<TopicPostReplyView, ReplyItemBinding> replyAdapter;
    private String postId;
    private String topicId;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapterWithHF headerAdapter;


    /**
     * A tap on a reply sets the reply hint and the comment id being replied to, then opens the
     * comment dialog. A long press opens the comment menu only for the current user's own replies.
     */
    private void initReplyAdapter() {
        replyAdapter = new SingleBindAdapter<TopicPostReplyView, ReplyItemBinding>(R.layout.topic_reply_item, null) {
            @Override
            public void convert(TopicPostReplyView item, int position, ReplyItemBinding viewDataBinding,
                    BaseBindViewHolder<ReplyItemBinding> holder) {
                viewDataBinding.setPostReply(item);
            }

            @Override
            public void onItemClick(View view, TopicPostReplyView item, int position) {
                getViewModel().replyHint = "回复 " + item.author.name;
                getViewModel().replyCommentId = item.commentId;
                getViewModel().openCommentDialog(view);
            }

            @Override
            public boolean onItemLongClick(View view, TopicPostReplyView item, int position) {
                // Returning false for other users' replies leaves the long press unhandled.
                if (AppHelper.isCurrentUser(TopicPostDetailActivity.this.context, item.author.authorId)) {
                    getViewModel().showCommentMenu(item);
                    return true;
                }
                return false;
            }
        };

        // headerBinding must already exist at this point; initView inflates it just before calling
        // this method.
        headerAdapter = new RecyclerAdapterWithHF(replyAdapter);
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());


    }

    /**
     * Builds a Qiniu image URL sized to the requested width and height; the header's nine-image
     * grid uses it to load each picture.
     */
    private String buildImageUrl(String url, int w, int h) {
        return new QNImageLoader(context).addOriUrl(url)
            .configWidth(w)
            .configHeight(h)
            .createQiniuUrl();
    }

    /**
     * The header's action button calls likePost on the presenter.
     */
    private void onHeaderCommentClick(View v) {
        getViewModel().likePost(v);
    }

    private void loadMoreReplies() {
        getViewModel().loadMoreComments();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_post_detail;
    }

    @Override
    public void onPostInit() {
        if (getIntent() != null) {
            postId = queryParams.get("postId");
            topicId = queryParams.get("topicId");
            // Boolean.valueOf gives true only for "true" in any letter case; a missing "fromMain"
            // parameter gives false.
            getViewModel().showCommentCount = Boolean.valueOf(queryParams.get("fromMain"));

            getViewModel().apiModel.postId = postId;
            getViewModel().apiModel.topicId = topicId;
            // Loading starts only when a postId was passed; without one, nothing is requested.
            if (postId != null) {
                getViewModel().refresh();
            }
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_orange));
        setStatusBarLightMode(true);
        setFloatBottomMargin(PixelUtils.dp2px(52));
        // The header is inflated without a parent; initReplyAdapter later adds its root view as
        // the list header.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout
            .topic_post_detail_header, null, false);

        getViewModel().headerBinding.nineGridView.setImageLoader((url, w, h) -> buildImageUrl(url, w, h));

        getViewModel().headerBinding.actionBtn.setOnClickListener(this::onHeaderCommentClick);

        refreshLayout = getBinding().refreshLayout;

        initReplyAdapter();


        // Pull-down reloads only the post detail, while load-more asks the presenter for the next
        // page of comments.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadPostDetail();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMoreReplies());

        layoutManager = new LinearLayoutManager(this);

        getBinding().setLayoutManager(layoutManager);

        getBinding().setAdapter(headerAdapter);

        getBinding().loadingLayout.setOnReloadListener(this::onReloadClick);
    }

    private void onReloadClick(View v) {
        getViewModel().refresh();
    }

    @Override
    public void initViewModel() {
        // The API model is created without ids; onPostInit fills in postId and topicId afterwards.
        getViewModel().apiModel = new TopicApiModel(this);

        getBinding().setPresenter(getViewModel());
    }

    /**
     * Increases the post's comment count when a post is loaded, inserts the reply at the top of
     * the list and scrolls to it.
     */
    public void addReply(TopicPostReplyView reply) {


        if (getViewModel().currentPost != null) {
            getViewModel().currentPost.setCommentNum(getViewModel().currentPost.getCommentNum() + 1);
        }
        // Index 0 of replyAdapter is shown after the header rows, so the scroll target is
        // getHeaderCount(), 5dp from the top.
        replyAdapter.addItem(0, reply);
        // 滑到新添加的Item
        layoutManager.scrollToPositionWithOffset(headerAdapter.getHeaderCount(), PixelUtils.dp2px(5));

    }

    /**
     * Appends a loaded page after the existing replies.
     */
    public void addReplies(List<TopicPostReplyView> replies) {
        replyAdapter.addDatas(replies);
    }

    /**
     * Removes the row that holds this reply object.
     */
    public void removeReply(TopicPostReplyView reply) {
        replyAdapter.removeItem(reply);
    }

    /**
     * Replaces the whole reply list, for example after a refresh.
     */
    public void setReplies(List<TopicPostReplyView> replies) {
        replyAdapter.setDatas(replies);
    }

}
