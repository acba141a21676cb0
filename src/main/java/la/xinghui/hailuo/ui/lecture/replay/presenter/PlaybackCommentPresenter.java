/*
 * Runs the comment area of a lecture replay. It loads pages of comments, posts new comments or
 * replies through one reusable input dialog, likes comments, and deletes comments or replies after
 * a two-button confirmation. Every request goes through a PostApiModel with a RequestInf callback
 * that gives its Disposable to the view, and results are pushed into the PlaybackCommentView. The
 * apiModel field is created only by getApiModel(). Delete, like and submit use the field directly,
 * so getApiModel() or loadMoreComments() must run before them. The title, commentId and replyId
 * fields set before showCommentDialog decide whether the dialog posts a comment or a reply, and
 * they are cleared when the dialog closes.
 */
package la.xinghui.hailuo.ui.lecture.replay.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.ui.base.player.SwitchablePlayer;
import la.xinghui.hailuo.ui.post.view.AddTopicCommentDialog;
import la.xinghui.hailuo.util.DataBindingAdapters;

import okhttp3.ResponseBody;

public class PlaybackCommentPresenter implements SwitchablePlayer {
    private PostApiModel apiModel;
    private PlaybackCommentView view;
    private PostToolbarView toolbar;
    /**
     * Built on the first showCommentDialog call and reused afterwards; later calls only re-apply a
     * fresh builder to it.
     */
    protected AddTopicCommentDialog dialog;
    /**
     * When true, showCommentDialog shows the muted toast instead of opening the input dialog.
     */
    public boolean muted;
    public String postId;
    public boolean commentsExpanded;
    public String title = "";
    public String replyId = "";
    /**
     * Null or empty means the next submission is a top-level comment; any other value makes it a
     * reply to that comment.
     */
    public String commentId = null;

    public PlaybackCommentPresenter(PlaybackCommentView view) {
        this.view = view;
    }

    /**
     * The SwitchablePlayer callbacks below do nothing for this presenter.
     */
    @Override
    public void stop() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void reset() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void switchOver() {

    }

    /**
     * Closes the confirmation dialog before the request starts. On success the comment is removed
     * from the list and a toast is shown. On failure only the progress dialog is hidden and the
     * list is left as it was.
     */
    private void doDeleteComment(NormalDialog dialog, final CommentView comment) {
        dialog.superDismiss();
        view.showProgress();
        apiModel.deleteComment(comment.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                view.dismissProgressDialog();
                view.removeComment(comment);
                ToastUtils.showToast(view.getContext(), "删除成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                view.addDisposable(disposable);

            }

            @Override
            public void loadFailed(Throwable err) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * Works like doDeleteComment. The row position is passed through so the view can remove the
     * reply at that index once the server has deleted it.
     */
    private void doDeleteReply(NormalDialog dialog, final CommentView comment, final ReplyView reply, final int position) {
        dialog.superDismiss();
        view.showProgress();
        apiModel.deleteCommentReply(comment.commentId, reply.replyId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                view.dismissProgressDialog();
                view.removeReply(position, reply);
                ToastUtils.showToast(view.getContext(), "删除成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                view.addDisposable(disposable);

            }

            @Override
            public void loadFailed(Throwable err) {
                view.dismissProgressDialog();
            }
        });
    }


    /**
     * Routes on commentId. For example, after resetDialogState has set it to null, the submission
     * becomes a new comment. If a caller has set it to a comment's id, the same form becomes a
     * reply.
     */
    private void submitForm(PostForm form) {
        if (TextUtils.isEmpty(commentId)) {
            addComment(form);
        } else {
            addReply(form);
        }
    }

    /**
     * Runs on every dismiss of the input dialog. Without it, the next open would keep replying to
     * the last comment with its old title.
     */
    private void resetDialogState(DialogInterface dialog) {
        title = "";
        commentId = null;
        replyId = null;
    }

    /**
     * On success the dialog's inputs are reset, so the reused dialog opens empty next time. Then
     * the dialog is closed and the new comment from body.detail is appended. On failure the dialog
     * is also closed.
     */
    private void addComment(final PostForm form) {
        view.showProgress("正在提交...");
        apiModel.addComment(form, new RequestInf<GetCommentResponse>() {
            @Override
            public void loadSuccess(GetCommentResponse body) {
                if (dialog != null) {
                    dialog.resetViews();
                }
                ToastUtils.showToast(view.getContext(), "评论成功");
                view.dismissProgressDialog();
                dialog.superDismiss();
                view.appendComment(body.detail);
            }

            @Override
            public void addDispose(Disposable disposable) {
                view.addDisposable(disposable);

            }

            @Override
            public void loadFailed(Throwable err) {
                view.dismissProgressDialog();
                dialog.superDismiss();
            }
        });
    }

    /**
     * 添加回复
     */
    private void addReply(final PostForm form) {
        // Same flow as addComment, except that the returned reply is appended under
        // form.commentId, the comment the form was built for.
        view.showProgress("正在提交...");
        apiModel.addCommentReply(form, new RequestInf<GetReplyResponse>() {
            @Override
            public void loadSuccess(GetReplyResponse body) {
                if (dialog != null) {
                    dialog.resetViews();
                }
                ToastUtils.showToast(view.getContext(), "回复成功");
                view.dismissProgressDialog();
                dialog.superDismiss();
                view.appendReply(form.commentId, body.detail);
            }

            @Override
            public void addDispose(Disposable disposable) {
                view.addDisposable(disposable);

            }

            @Override
            public void loadFailed(Throwable err) {
                view.dismissProgressDialog();
                dialog.superDismiss();
            }
        });
    }

    /**
     * The first button only dismisses the dialog. The second button runs doDeleteComment, which
     * closes the dialog itself.
     */
    public void confirmDeleteComment(final CommentView comment) {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(view.getContext(), view.getContext().getString(R.string.delete_comment_info));
        dialog.setOnBtnClickL(() -> dialog.dismiss(), () -> doDeleteComment(dialog, comment));
    }

    /**
     * Same as confirmDeleteComment, but it carries the reply and its list position through to
     * doDeleteReply.
     */
    public void confirmDeleteReply(final CommentView comment, final ReplyView reply, final int position) {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(view.getContext(), view.getContext().getString(R.string.delete_reply_info));
        dialog.setOnBtnClickL(() -> dialog.dismiss(), () -> doDeleteReply(dialog, comment, reply, position));
    }

    /**
     * Creates the model lazily, once. postId is copied only at creation, so postId must already be
     * set before the first call; later changes to postId do not reach the model.
     */
    public PostApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new PostApiModel(view.getContext());
            getApiModel().postId = postId;
        }
        return apiModel;
    }

    /**
     * An already-liked comment returns at once, so each comment is liked at most once from here.
     * On success the count is updated locally: for example, likeNum 4 becomes 5 and the text shows
     * "5" with the red like icon. likeCountText may be null, in which case only the comment object
     * changes.
     */
    public void likeComment(final TextView likeCountText, final CommentView comment) {
        if (comment.isLike()) {
            return;
        }
        view.showProgress();
        apiModel.likeComment(comment.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                comment.setLike(true);
                comment.setLikeNum(comment.getLikeNum() + 1);
                if (likeCountText != null) {
                    likeCountText.setText(String.valueOf(comment.getLikeNum()));
                    DataBindingAdapters.setRightDrawable(likeCountText, ContextCompat.getDrawable(view.getContext(), R.drawable.ic_like_red_12dp));
                }
                view.dismissProgressDialog();

            }

            @Override
            public void addDispose(Disposable disposable) {
                view.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable err) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * A refresh resets skipCount to 0 so paging starts over. Otherwise the model continues from
     * its current offset. A refresh also clears the list before the new page is shown, and the
     * refresh flag is passed to onLoadMoreFailed so the view knows which kind of load failed.
     */
    public void loadMoreComments(final boolean refresh) {
        if (refresh) {
            getApiModel().skipCount = 0;
        }
        getApiModel().listMoreComments(commentsExpanded, new RequestInf<PageResponse<CommentView>>() {
            @Override
            public void loadSuccess(PageResponse<CommentView> body) {
                if (refresh) {
                    view.clearComments();
                }
                view.showComments(body.list, refresh);
                view.setLoadFinished(true);
                view.setHasMore(body.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                view.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable err) {
                err.printStackTrace();
                view.onLoadMoreFailed(refresh);

            }
        });
    }


    /**
     * The parameter shadows the view field, so the presenter's view is reached as this.view. A
     * missing postId gives the same muted toast as muted.
     */
    public void showCommentDialog(View view) {
        if (muted || postId == null) {
            ToastUtils.showToast(this.view.getContext(), "主持人已设置禁言");
            return;
        }
        // The toolbar is created once, with its at, image and link options turned off.
        if (toolbar == null) {
            toolbar = new PostToolbarView();
            toolbar.at = false;
            toolbar.image = false;
            toolbar.link = false;
        }
        // A new builder is made on every call so that the current title, replyId and commentId
        // reach the reused dialog.
        AddTopicCommentDialog.Builder builder = new AddTopicCommentDialog.Builder(this.view.getContext());
        builder.setTitle(title);
        builder.setToolbar(toolbar);
        builder.setHint("请输入内容");
        builder.setPostId(postId);
        builder.setReplyId(replyId);
        builder.setCommentId(commentId);
        if (dialog == null) {
            dialog = builder.build();
        } else {
            dialog.applyBuilder(builder);
        }
        // Both listeners are set again on each show. Submit routes through submitForm, and dismiss
        // clears the reply target.
        dialog.setOnSubmitListener(form -> submitForm(form));
        dialog.setOnDismissListener(d -> resetDialogState(d));
        dialog.show();
    }
}
