/*
 * Shows one topic: a header with the topic's icon, name and post count and its main post (text,
 * image grid or vote), above a paged list of the topic's posts. The first load and pull-to-refresh
 * both go through loadTopicDetail, which fills the header, replaces the list and re-enables
 * load-more; loadMorePosts then appends pages. Likes and votes go through apiModel and change the
 * shown objects only after the request succeeds. EventBus events from other screens insert, remove
 * or update list posts by postId. The compose button appears once details load, and while its
 * label is still visible it animates from label width down to button width.
 */
package la.xinghui.hailuo.ui.post.topic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.databinding.post.TopicListHeaderBinding;
import la.xinghui.hailuo.entity.event.post.CommentNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostLikeNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostListViewChangedEvent;
import la.xinghui.hailuo.entity.event.post.TopicPostUpdateEvent;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.response.post.topic.GetTopicDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.PostContentType;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.entity.ui.post.content.BaseContent;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;
import la.xinghui.hailuo.entity.ui.post.topic.TopicDetailView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.post.AddTopicPostActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicPostListActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.topicPostRv)
    RecyclerView topicPostRv;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.postEditBtn)
    RoundConstrainLayout postEditBtn;
    @BindView(R.id.commentEditIcon)
    ImageView commentEditIcon;
    @BindView(R.id.commentEditLabel)
    TextView commentEditLabel;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Wraps postListAdapter with header support; the topic header is added to this wrapper, so
     * list positions count header rows before posts.
     */
    private RecyclerAdapterWithHF adapter;

    private PostListItemAdapter postListAdapter;
    private TopicListHeaderBinding headerBinding;
    private String topicId;
    private PostApiModel apiModel;
    private int page = 0;

    /**
     * Measures the lines text needs in the header's content view at screen width minus 15dp on
     * each side; for example, a 360dp screen leaves 330dp. It reads headerBinding, so it only
     * works after initList has inflated the header.
     */
    private int computeTextLines(String text) {
        int contentWidth = ScreenUtils.getScreenWidth(context) - 2 * PixelUtils.dp2px(15);
        return Utils.getTextLineCount(headerBinding.contentText, text, contentWidth);
    }

    private void initArgs() {
        // topicId comes from the launch query parameters and keys both the API model and the event
        // filtering in onEvent.
        topicId = queryParams.get("topicId");
        apiModel = new PostApiModel(context, topicId);
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(context);
        topicPostRv.setLayoutManager(layoutManager);
        topicPostRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context)
                        .sizeProvider((position, parent) -> getDividerSize(position, parent))
                        .colorResId(R.color.list_divider)
                        .build()
        );
        postListAdapter = new PostListItemAdapter(context, null);
        postListAdapter.setLikeListener(this::likePost);
        adapter = new RecyclerAdapterWithHF(postListAdapter);
        topicPostRv.setAdapter(adapter);

        // The header is inflated here but only attached to the list in bindTopicDetail. It must
        // exist before onRetry below, because a successful load writes straight into it.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.common_topic_header, null, false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTopicDetail();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(this::loadMorePosts);
        loadingLayout.setOnReloadListener(this::onReload);
        // Starts the first load in the Loading state; loadTopicDetail moves it to Success or, on
        // failure, Error.
        onRetry();
    }

    /**
     * Returns 0 for position 0 and for the position equal to the post count, and 5dp otherwise.
     * For example, with one header first and 10 posts, positions 0 (the header) and 10 (the last
     * post) get 0, and 1–9 get 5dp.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (position == postListAdapter.getItemCount() || position == 0) {
            return 0;
        }
        return PixelUtils.dp2px(5);
    }

    private void onReload(View v) {
        onRetry();
    }

    private void showShareBoard(ShareConfigView shareConfigView, View v) {
        new CustomShareBoard(this, shareConfigView).show();
    }

    private void onVoteSubmit(TopicDetailView topicDetail, List<Integer> indexList) {
        // Votes always target the topic's main post, the same post the vote view was filled from.
        submitVote(indexList, topicDetail.mainPost);
    }

    /**
     * Drives the compose button's width from anim3. requestLayout is needed because editing the
     * layout params alone does not re-measure the view.
     */
    private void setPostEditWidth(ValueAnimator valueAnimator) {
        ((ViewGroup.MarginLayoutParams) postEditBtn.getLayoutParams()).width = (int) valueAnimator.getAnimatedValue();
        postEditBtn.requestLayout();
    }

    private void onPostEditClick(PostToolbarView toolbar, View v) {
        // Stamps the toolbar with the Topic type and this topicId before opening the compose
        // screen; onEvent accepts update events only with these same values.
        toolbar.postType = PostType.Topic;
        toolbar.refKey = topicId;
        AddTopicPostActivity.start(context, toolbar);
    }

    /**
     * Lifts the three-line cap set in bindContent and hides the button, so the text shows in full.
     */
    private void expandText(View v) {
        headerBinding.contentText.setMaxLines(Integer.MAX_VALUE);
        headerBinding.expandButton.setVisibility(View.GONE);
    }

    private void likePost(PostListView postListView) {
        // Already-liked posts are skipped, so a repeated tap sends no second request.
        if (postListView.isLike) {
            return;
        }
        apiModel.likePost(postListView.postId, new LoadingRequestCallback<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody result) {
                super.loadSuccess(result);
                // Counts change only after the request succeeds: 4 likes become 5 and isLike turns
                // true, which then blocks further taps through the check above.
                postListView.setLikeNum(postListView.getLikeNum() + 1);
                postListView.setLike(true);
            }
        });
    }

    private void loadMorePosts() {
        apiModel.listMorePost(page, new RequestInf<PageResponse<PostListView>>() {
            @Override
            public void loadSuccess(PageResponse<PostListView> response) {
                // Appends the page and reports whether more exist. A failure only marks load-more
                // as failed and keeps what is shown.
                postListAdapter.addDatas(response.list);
                ptrFrameLayout.loadMoreComplete(response.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrameLayout.loadMoreFail();
            }
        });
    }

    private void loadTopicDetail() {
        apiModel.getTopicDetail(new RequestInf<GetTopicDetailResponse>() {
            @Override
            public void loadSuccess(GetTopicDetailResponse response) {
                // Rebuilds the header, replaces the post list rather than appending to it, ends
                // any pull-to-refresh, and reports hasMore so paging restarts from this result.
                bindTopicDetail(response.detail);
                postListAdapter.setDatas(response.list);
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.loadMoreComplete(response.hasMore);
                loadingLayout.setStatus(LoadingLayout.Success);
                showToolbar(response.toolbar);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrameLayout.refreshComplete();
                // Only a first load, still in the Loading state, switches to the error page; a
                // failed pull-to-refresh just stops the spinner and keeps the current content.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void setupShareButton(ShareConfigView shareConfigView) {
        // Clearing first makes each refresh replace the share button rather than stack another;
        // with no share config the header is left without actions.
        headerLayout.clearActions();
        if (shareConfigView != null) {
            headerLayout.addActionWithLeftMargin(new IntegerAction(R.drawable.topic_share_icon,
                    v -> showShareBoard(shareConfigView, v)), -1, PixelUtils.dp2px(10));
        }
    }

    private void bindTopicDetail(TopicDetailView topicDetailView) {
        setupShareButton(topicDetailView.shareConfig);
        bindContent(topicDetailView);
        headerBinding.avatarView.setImageURI(YJFile.getUrl(topicDetailView.icon));
        headerBinding.nameText.setText(topicDetailView.name);
        headerBinding.postCountText.setText(getString(R.string.timeline_count, topicDetailView.timelineNum));

        final PostContentView contentView = topicDetailView.mainPost.content;
        // A null content falls through to the last branch, which hides both the image grid and the
        // vote view.
        PostContentType mediaType = contentView != null ? contentView.type : null;
        if (mediaType == PostContentType.Image) {
            DataBindingAdapters.bindNineGridSource(headerBinding.imageGrid, contentView.image.images);
            headerBinding.voteView.setVisibility(View.GONE);
        } else if (mediaType == PostContentType.Vote) {
            headerBinding.imageGrid.setVisibility(View.GONE);
            headerBinding.voteView.setVisibility(View.VISIBLE);
            headerBinding.voteView.setVoteData(topicDetailView.mainPost.content.vote);
            // The listener captures this topicDetailView, so a vote submits for the main post of
            // the detail bound at that moment.
            headerBinding.voteView.setOnVoteActionListener(indexList -> {
                onVoteSubmit(topicDetailView, indexList);
            });
        } else {
            headerBinding.voteView.setVisibility(View.GONE);
            headerBinding.imageGrid.setVisibility(View.GONE);
        }

        adapter.addHeader(headerBinding.getRoot());
    }

    private void showToolbar(PostToolbarView toolbarView) {
        postEditBtn.setVisibility(View.VISIBLE);
        // The animation runs only while the label is visible; anim2 hides the label when it ends,
        // so later refreshes skip straight to setting the click listener.
        if (commentEditLabel.getVisibility() == View.VISIBLE) {
            int buttonWidth = PixelUtils.dp2px(44) ;
            int labelWidth = PixelUtils.dp2px(140);
            // For example, on a 360dp-wide screen toX = (360 - 44) / 2 - 15 = 143dp.
            int toX = (ScreenUtils.getScreenWidth(context) - buttonWidth)/2 - PixelUtils.dp2px(15);
            AnimatorSet animatorSet = new AnimatorSet();

            // After a 350ms delay the three run together: a 1000ms slide, a 300ms label fade, and
            // a 1000ms width shrink from 140dp to 44dp.
            animatorSet.setStartDelay(350);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(postEditBtn, "translationX", toX).setDuration(1000);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(commentEditLabel, "alpha", 0).setDuration(300);
            anim2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    commentEditLabel.setVisibility(View.GONE);
                }
            });
            ValueAnimator anim3 = ValueAnimator.ofInt(labelWidth, buttonWidth).setDuration(1000);
            anim3.addUpdateListener(animation -> setPostEditWidth(animation));

            animatorSet.playTogether(anim1, anim2, anim3);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }

        postEditBtn.setOnClickListener(v -> onPostEditClick(toolbarView, v));
    }

    private void bindContent(TopicDetailView topicDetailView) {
        // Each link of mainPost.content.content.text is null-checked; if any is missing, the text
        // and the expand button are both hidden.
        if (topicDetailView.mainPost.content != null &&
                topicDetailView.mainPost.content.content != null &&
                topicDetailView.mainPost.content.content.text != null) {
            headerBinding.contentText.setVisibility(View.VISIBLE);
            int lineCount = computeTextLines(topicDetailView.mainPost.content.content.text);
            // Text longer than three lines, for example 5 measured lines, is capped at 3 with an
            // ellipsis and gets the expand button. Three or fewer lines show in full, which also
            // clears a cap left from an earlier bind.
            if (lineCount > 3) {
                headerBinding.contentText.setMaxLines(3);
                headerBinding.contentText.setEllipsize(TextUtils.TruncateAt.END);

                headerBinding.imageGrid.setVisibility(View.GONE);
                headerBinding.expandButton.setVisibility(View.VISIBLE);
                headerBinding.expandButton.setOnClickListener(this::expandText);
            } else {
                headerBinding.contentText.setMaxLines(Integer.MAX_VALUE);
                headerBinding.expandButton.setVisibility(View.GONE);
            }

            OperatePopMenuManager.Builder builder = new OperatePopMenuManager.Builder(headerBinding.contentText);
            builder.build();
            BaseContent textContent = topicDetailView.mainPost.content.content;
            DataBindingAdapters.bindPostText(headerBinding.contentText, textContent.text, textContent.tag, false);
        } else {
            headerBinding.contentText.setVisibility(View.GONE);
            headerBinding.expandButton.setVisibility(View.GONE);
        }
    }

    private void submitVote(List<Integer> indexList, final PostListView postListView) {
        // The dialog is hidden on both success and failure, so every outcome closes it.
        showProgressDialog();
        VoteForm voteForm = new VoteForm();
        voteForm.postId = postListView.postId;
        voteForm.options = indexList;
        apiModel.vote(voteForm, new RequestInf<VoteResponse>() {
            @Override
            public void loadSuccess(VoteResponse response) {
                hideProgress();
                // The server's vote result replaces the stored vote on the post and in the view,
                // and PostListViewChangedEvent carries the updated post to other subscribers.
                postListView.content.vote = response.detail;
                headerBinding.voteView.setVoteData(response.detail);
                EventBus.getDefault().post(new PostListViewChangedEvent(postListView));
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideProgress();
            }
        });
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadTopicDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initHeader and initList, which use the bound views.
        // initArgs must come before initList, whose onRetry calls apiModel.
        StatusBarUtils.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_post_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initArgs();
        initHeader();
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus stops delivering events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TopicPostUpdateEvent event) {
        // Only Topic-type events whose refKey equals this topicId are applied.
        if (event.postType != PostType.Topic) {
            return;
        }
        if (topicId.equals(event.refKey)) {
            if (event.isNewAdded) {
                if (postListAdapter != null) {
                    // New posts go in at the top of the data list.
                    postListAdapter.addItem(0, event.detailView);
                    // Scrolls to the new post, which sits just below the header rows at index
                    // getHeaderCount().
                    topicPostRv.scrollToPosition(adapter.getHeaderCount());
                }
            } else {
                if (event.detailView != null && postListAdapter != null) {
                    // Any other update for this topic removes the first post whose postId matches;
                    // with no match the list is unchanged.
                    for (int i = 0; i < postListAdapter.getItemCount(); i++) {
                        if (event.detailView.postId.equals(postListAdapter.getItem(i).postId)) {
                            postListAdapter.removeItem(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(PostLikeNumChangeEvent event) {
        if (event.postId == null || postListAdapter == null) {
            return;
        }
        // Only the first post with a matching postId is updated, and it is always marked liked
        // whatever the new count.
        for (int i = 0; i < postListAdapter.getItemCount(); i++) {
            if (event.postId != null && event.postId.equals(postListAdapter.getItem(i).postId)) {
                postListAdapter.getItem(i).setLikeNum(event.likeNum);
                postListAdapter.getItem(i).setLike(true);
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(CommentNumChangeEvent event) {
        if (event.postId == null || postListAdapter == null) {
            return;
        }
        for (int i = 0; i < postListAdapter.getItemCount(); i++) {
            if (event.postId != null && event.postId.equals(postListAdapter.getItem(i).postId)) {
                // Only the comment count changes; the like state is left alone.
                postListAdapter.getItem(i).setCommentNum(event.commentNum);
                break;
            }
        }
    }


}
