/*
 * Drives a post detail screen with its comment list. It fetches the post and the first page of
 * comments, fills the observable fields the layout binds to, and builds the header: an image grid
 * or vote view, plus like, share and comment buttons. Each user action (commenting, replying,
 * voting, liking, or deleting a post, comment or reply) goes through apiModel with a RequestInf
 * callback. On success the callback hides progress and patches local state instead of refetching.
 * Changes that other screens track are broadcast on the default EventBus. apiModel is created only
 * in loadPostDetail, so the other request methods rely on that call having run first or on
 * apiModel being assigned from outside.
 */
package la.xinghui.hailuo.ui.post.comment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.databinding.post.PostCommentDetaillActiviyBinding;
import la.xinghui.hailuo.databinding.post.PostDetailHeaderBinding;
import la.xinghui.hailuo.databinding.post.PostDetailQuestionHeaderBinding;
import la.xinghui.hailuo.entity.event.post.CommentNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostLikeNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostListViewChangedEvent;
import la.xinghui.hailuo.entity.event.post.TopicPostUpdateEvent;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetPostDetailResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostContentType;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.post.view.AddTopicCommentDialog;
import la.xinghui.hailuo.ui.post.view.VotePostView;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter tied to PostCommentListActivity and its binding through ActivityHelper. getActivity()
 * and getBinding() reach the screen, and getDisposable() collects the request subscriptions most
 * callbacks register.
 */
public class PostCommentPresenter extends ActivityHelper<PostCommentListActivity, PostCommentDetaillActiviyBinding> {
    public ObservableField<String> title = new ObservableField<>("");
    /**
     * Set to 4 when reload starts and back to 0 after a successful detail load. A failed load
     * leaves it unchanged and reports the error through loadingLayout instead.
     */
    public ObservableInt loadState = new ObservableInt();
    /**
     * Mirrors the post's like flag. It is set from each detail load and set to true after likePost
     * succeeds; nothing here sets it back to false.
     */
    public ObservableBoolean isLiked = new ObservableBoolean();
    public ObservableBoolean hasShareConfig = new ObservableBoolean();
    /**
     * True only when the loaded detail carries content; the same check decides whether the comment
     * list and load-more are set up.
     */
    public ObservableBoolean hasContent = new ObservableBoolean();
    /**
     * Kept equal to the post's comment count: replaced from the server on each detail load, raised
     * by one after a comment is added, lowered by one after a comment is deleted.
     */
    public ObservableInt commentNum = new ObservableInt();
    /**
     * Current post detail; null until the first successful load, which is why most actions return
     * early or skip work when it is empty.
     */
    public ObservableField<PostListView> post = new ObservableField<PostListView>();

    private boolean loading = false;
    // 评论框草稿
    public String commentDraft = "";
    public String replyDraft = "";
    /**
     * A non-empty value makes submitComment send a reply to that comment instead of a top-level
     * comment. Nothing in this class sets it; dismissing the dialog clears it to null.
     */
    public String replyToCommentId = null;

    /**
     * Inflated only for posts of type 2, and only once; later reloads just rebind the question
     * onto the same view.
     */
    private PostDetailQuestionHeaderBinding questionHeaderBinding;
    public  PostDetailHeaderBinding headerBinding;
    public PostApiModel apiModel;

    /**
     * Fetches the post detail and first comment page for the activity's postDetailArg. apiModel is
     * built on the first call with the activity's postId and reused afterwards, so reloads and
     * refreshes go through the same model.
     */
    public void loadPostDetail() {
        if (apiModel == null) {
            apiModel = new PostApiModel(getActivity());
            apiModel.postId = getActivity().postId;
        }
        apiModel.getPostDetail(getActivity().postDetailArg, new RequestInf<GetPostDetailResponse>() {
            @Override
            public void loadSuccess(GetPostDetailResponse response) {
                getActivity().finishRefresh();
                // Type 1 gets one screen title, and every other type, including 2, gets the other.
                if (response.detail.type == 1) {
                    title.set("详情");
                } else {
                    title.set("问题");
                }
                // At this point post still holds the previous detail (null on the first load), so
                // this call may only clear the header actions. The second call, after post is set,
                // adds them for the new detail.
                bindActions();
                hasShareConfig.set(response.detail.shareConfig != null);
                post.set(response.detail);
                isLiked.set(response.detail.isLike);
                commentNum.set(response.detail.commentNum);
                bindPostDetail(response);
                // The load-more state and comment list are only touched when the post has content.
                // Otherwise the adapter keeps whatever it held before.
                if (response.detail.content != null) {
                    getBinding().refreshLayout.setLoadMoreEnable(true);
                    getBinding().refreshLayout.loadMoreComplete(response.hasMore);
                    getActivity().commentAdapter.setDatas(response.list);
                }
                hasContent.set(response.detail.content != null);
                bindActions();
                loadState.set(0);
                loading = false;
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().finishRefresh();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
                // Only a ResponeThrowable with a code other than 1000 replaces the error text;
                // code 1000 and any other error type keep the layout's default error text.
                if (error instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable e = (ExceptionHandler.ResponeThrowable) error;
                    if (e.code != 1000) {
                        getBinding().loadingLayout.setErrorText(e.message);
                    }
                }
            }
        });
    }

    /**
     * Appends the next page of comments to the activity's list and passes response.hasMore to the
     * activity's setRefreshEnabled.
     */
    public void loadMoreComments() {
        apiModel.listMoreComments(new RequestInf<PageResponse<CommentView>>() {
            @Override
            public void loadSuccess(PageResponse<CommentView> response) {
                getActivity().addComments(response.list);
                getActivity().setRefreshEnabled(response.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                // On failure the refresh indicator is only stopped; no message is shown.
                getActivity().finishRefresh();
            }
        });
    }

    /**
     * Binds the header views from a detail response. It is called again on every successful load,
     * so listeners and visibility are set afresh each time.
     */
    private void bindPostDetail(GetPostDetailResponse response) {
        if (response.detail.type == 2) {
            if (questionHeaderBinding == null) {
                // The question header is inflated with no parent, and its root is handed to the
                // activity through onItemRemoved with index 0.
                questionHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.post_detail_question_header, null, false);
                getActivity().onItemRemoved(questionHeaderBinding.getRoot(), 0);
            }
            questionHeaderBinding.setQuestion(response.detail.question);
        }
        headerBinding.setPostList(response.detail);
        PostContentView content = response.detail.content;
        // Content selects the header mode: images fill the grid and hide the vote view, a vote
        // shows the vote view and wires voting, and anything else, including no content, hides
        // both.
        if (content != null && content.type == PostContentType.Image) {
            DataBindingAdapters.bindNineGridSource(headerBinding.imageGrid, content.image.images);
            headerBinding.voteView.setVisibility(View.GONE);
        } else if (content != null && content.type == PostContentType.Vote){
            headerBinding.voteView.setVisibility(View.VISIBLE);
            headerBinding.voteView.setVoteData(response.detail.content.vote);
            headerBinding.voteView.setOnVoteActionListener(new VotePostView.OnVoteActionListener() {
                @Override
                public void onVoteAction(List<Integer> selectedOptions) {
                    // Votes are sent for the activity's postId with the option indexes the vote
                    // view reports.
                    vote(selectedOptions, getActivity().postId);
                }
            });
        } else {
            headerBinding.imageGrid.setVisibility(View.GONE);
            headerBinding.voteView.setVisibility(View.GONE);
        }
        // These listeners replace any set by an earlier bind, so repeated loads do not stack
        // handlers.
        headerBinding.likeButton.setOnClickListener(this::likePost);
        headerBinding.shareButton.setOnClickListener(this::onShareClick);
        headerBinding.commentButton.setOnClickListener(v -> {
            onCommentClick(v);
        });
    }

    /**
     * Opens the comment input dialog prefilled from the draft fields and replyToCommentId. It does
     * nothing until a post has loaded, because the builder needs the post's toolbar view.
     */
    public void showCommentDialog(View v) {
        if (post.get() == null) {
            return;
        }
        final PostListView view = post.get();
        AddTopicCommentDialog.Builder builder = new AddTopicCommentDialog.Builder(getActivity());
        builder.setTitle(commentDraft);
        builder.setToolbar(view.getPostToolbarView());
        builder.setHint("请输入内容");
        builder.setPostId(getActivity().postId);
        builder.setReplyId(replyDraft);
        builder.setCommentId(replyToCommentId);

        // The activity keeps a single dialog; later openings apply the new builder to it instead
        // of creating another.
        if (getActivity().commentDialog == null) {
            getActivity().commentDialog = builder.build();
        } else {
            getActivity().commentDialog.applyBuilder(builder);
        }
        // Listeners are reattached on each opening. Submitting routes through submitComment, and
        // dismissing clears the drafts so the next opening starts as a top-level comment.
        getActivity().commentDialog.setOnSubmitListener(form -> submitComment(form));
        getActivity().commentDialog.setOnDismissListener(dialog -> onCommentDialogDismissed(dialog));
        getActivity().commentDialog.show();
    }

    /**
     * Posts a top-level comment and, on success, resets and closes the dialog and inserts
     * response.detail into the list. The count is updated locally: with 5 comments, the post and
     * commentNum become 6, and both events carry that post.
     */
    private void addComment(PostForm form) {
        getActivity().showProgressDialogWithText("正在提交...");
        apiModel.addComment(form, new RequestInf<GetCommentResponse>() {
            @Override
            public void loadSuccess(GetCommentResponse response) {
                if (getActivity().commentDialog != null) {
                    getActivity().commentDialog.resetViews();
                }
                ToastUtils.showToast(getActivity(), "评论成功");
                getActivity().hideProgress();
                getActivity().commentDialog.superDismiss();
                PostListView view = post.get();
                if (view != null) {
                    // Both the PostListView and commentNum are updated because views bound to
                    // either can show the count.
                    view.setCommentNum(view.getCommentNum() + 1);
                    commentNum.set(view.getCommentNum());
                    EventBus.getDefault().post(new CommentNumChangeEvent(view.postId, view.getCommentNum()));
                    EventBus.getDefault().post(new PostListViewChangedEvent(view));
                }
                getActivity().addComment(response.detail);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
                getActivity().commentDialog.superDismiss();
            }
        });
    }

    /**
     * Posts a reply and attaches response.detail under form.commentId in the activity's list. The
     * post's comment count and events are left untouched, since replies are not counted there.
     */
    private void addCommentReply(PostForm form) {
        getActivity().showProgressDialogWithText("正在提交...");
        apiModel.addCommentReply(form, new RequestInf<GetReplyResponse>() {
            @Override
            public void loadSuccess(GetReplyResponse response) {
                if (getActivity().commentDialog != null) {
                    getActivity().commentDialog.resetViews();
                }
                ToastUtils.showToast(getActivity(), "回复成功");
                getActivity().hideProgress();
                getActivity().commentDialog.superDismiss();
                getActivity().addReply(form.commentId, response.detail);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
                getActivity().commentDialog.superDismiss();
            }
        });
    }

    /**
     * Sends the selected option indexes for postId. On success the post's vote data is replaced by
     * the server's result and the vote view is redrawn from it. A PostListViewChangedEvent lets
     * other lists show the same totals.
     */
    private void vote(List<Integer> selectedOptions, String postId) {
        getActivity().showLoadingDialog();
        VoteForm form = new VoteForm();
        form.postId = postId;
        form.options = selectedOptions;

        apiModel.vote(form, new RequestInf<VoteResponse>() {
            @Override
            public void loadSuccess(VoteResponse response) {
                getActivity().hideProgress();

                PostListView view = post.get();
                if (view != null) {
                    view.content.vote = response.detail;
                    EventBus.getDefault().post(new PostListViewChangedEvent(view));
                }
                headerBinding.voteView.setVoteData(response.detail);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // This subscription is registered through the activity's addDisposable rather than
                // getDisposable().
                getActivity().addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * Two-button confirmation whose text comes from a string resource. The first button only
     * closes the dialog, and the second starts deletePost.
     */
    private void confirmDeletePost() {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820846));
        dialog.setOnBtnClickL(dialog::dismiss, () -> deletePost(dialog));
    }

    public void confirmDeleteComment(final CommentView comment) {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820843));
        dialog.setOnBtnClickL(dialog::dismiss, () -> deleteComment(dialog, comment));
    }

    /**
     * Closes the confirmation before the request, so a failure only hides the progress dialog. On
     * success the comment leaves the list and the count drops by one: 6 becomes 5, and
     * CommentNumChangeEvent carries 5.
     */
    private void deleteComment(NormalDialog dialog, final CommentView comment) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deleteComment(comment.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                getActivity().hideProgress();

                getActivity().removeComment(comment);
                PostListView view = post.get();
                if (view != null) {
                    view.setCommentNum(view.getCommentNum() - 1);
                    commentNum.set(view.getCommentNum());
                    EventBus.getDefault().post(new CommentNumChangeEvent(view.postId, view.getCommentNum()));
                }
                ToastUtils.showToast(getActivity(), "删除成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * On success posts a TopicPostUpdateEvent with the post's postType, refKey, the post itself
     * and false, then finishes the activity. Posting first lets other screens update before this
     * one closes.
     */
    private void deletePost(NormalDialog dialog) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deletePost(new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                getActivity().hideProgress();
                PostListView view = post.get();
                if (view != null) {
                    EventBus.getDefault().post(new TopicPostUpdateEvent(view.postType, view.refKey, view, false));
                }
                getActivity().finish();
                ToastUtils.showToast(getActivity(), "删除成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * Same confirmation pattern as for comments; the reply is deleted only after the second button
     * is pressed.
     */
    public void confirmDeleteReply(final CommentView comment, final ReplyView reply, int position) {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820847));
        dialog.setOnBtnClickL(dialog::dismiss, () -> deleteReply(dialog, comment, reply));
    }

    /**
     * On success the reply is removed from the comment object and its replyCount lowered by one,
     * for example 3 to 2. The post's own comment count is not changed.
     */
    private void deleteReply(NormalDialog dialog, final CommentView comment, final ReplyView reply) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deleteCommentReply(comment.commentId, reply.replyId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                getActivity().hideProgress();
                comment.removeReply(reply);
                comment.setReplyCount(comment.getReplyCount() - 1);
                ToastUtils.showToast(getActivity(), "删除成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
            }
        });
    }


    /**
     * TextUtils.isEmpty treats both null and the empty string as "no target", so either value
     * sends a top-level comment.
     */
    private void submitComment(PostForm form) {
        if (TextUtils.isEmpty(replyToCommentId)) {
            addComment(form);
        } else {
            addCommentReply(form);
        }
    }

    /**
     * Resets the reply target and comment draft so a later opening of the dialog is not mistaken
     * for a reply.
     */
    private void onCommentDialogDismissed(DialogInterface di) {
        commentDraft = "";
        replyToCommentId = null;
        replyDraft = null;
    }

    private void onCommentClick(View view) {
        showCommentDialog(view);
    }

    /**
     * Liking is one-way here: an already liked comment is ignored, and there is no unlike request.
     * On success the flag is set and the count raised locally, for example 3 to 4.
     */
    public void likeComment(final CommentView comment) {
        if (comment.isLike()) {
            return;
        }
        getActivity().showProgressDialog();
        apiModel.likeComment(comment.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                comment.setLike(true);
                comment.setLikeNum(comment.getLikeNum() + 1);
                getActivity().hideProgress();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * Same one-way rule for the post. On success isLiked, the post's flag and its like count (e.g.
     * 10 to 11) are updated, then both events let other screens show the new count.
     */
    public void likePost(View v) {
        if (post.get() == null) {
            return;
        }
        final PostListView view = post.get();
        if (view.isLike()) {
            return;
        }
        getActivity().showProgressDialog();
        apiModel.likePost(view.postId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                isLiked.set(true);
                view.setLike(true);
                view.setLikeNum(view.getLikeNum() + 1);
                EventBus.getDefault().post(new PostLikeNumChangeEvent(view.postId, view.getLikeNum()));
                EventBus.getDefault().post(new PostListViewChangedEvent(view));
                getActivity().hideProgress();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * Marks the loading state before refetching; loadPostDetail resets it to 0 only on success.
     */
    public void reload() {
        loadState.set(4);
        loadPostDetail();
    }

    /**
     * Opens the share board with the post's shareConfig; hasShareConfig tells the layout whether
     * that config is present.
     */
    public void onShareClick(View v) {
        if (post == null || post.get() == null) {
            return;
        }
        CustomShareBoard shareBoard = new CustomShareBoard(getActivity(), post.get().shareConfig);
        shareBoard.show();
    }

    /**
     * 绑定动作列表
     */
    public void bindActions() {
        // Clearing first keeps repeated calls from stacking actions. The header keeps no actions
        // when no post or author is known, or when the author is not the current user.
        getBinding().headerLayout.clearActions();
        PostListView postListView = post.get();
        if (postListView == null || postListView.author == null) {
            return;
        }
        if (!AppHelper.isCurrentUser(getActivity(), postListView.author.userId)) {
            return;
        }
        // The action opens a sheet with a single delete item; its icon comes from a drawable
        // resource.
        getBinding().headerLayout.addAction(new IntegerAction(2131230953, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] titles = new String[]{"删除帖子"};
                CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), titles, null);
                dialog.isTitleShow(false);
                dialog.itemTextColor(getActivity().getResources().getColor(R.color.Y1));
                dialog.setOnOperItemClickL((parent, view, position, id) -> onItemClick(dialog, parent, view, position, id));
                dialog.show();
            }

            private void onItemClick(CustomSheetDialog dialog, AdapterView parent, View view, int position, long id) {
                dialog.dismiss();
                // The sheet has one item, so position 0 is the only case and leads to the delete
                // confirmation.
                switch (position) {
                    case 0:
                        confirmDeletePost();
                        break;
                }
            }
        }));
    }
}
