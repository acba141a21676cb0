/*
 * Runs the network work behind the college video screen: loading the chapter with its first
 * comment page, paging further comments, posting comments and replies, liking, and deleting after
 * a confirmation dialog. Each callback writes its result straight into the activity's fields,
 * adapter and refresh layout, and each request's disposable is added to getDisposable().
 * skipOffset and hasMore hold the paging state, and the draft fields carry the reply target
 * between the activity and the comment dialog. loadChapter has to succeed before loadComments,
 * because it supplies the postId and the starting offset.
 */
package la.xinghui.hailuo.ui.college.video;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.databinding.college.video.CollegeVideoPlayerActiviyBinding;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeChapterDetailResponse;
import la.xinghui.hailuo.entity.response.post.GetCommentResponse;
import la.xinghui.hailuo.entity.response.post.GetReplyResponse;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.entity.ui.post.form.PostForm;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.post.view.AddTopicCommentDialog;

import okhttp3.ResponseBody;

public class CollegeVideoPresenter extends ActivityHelper<CollegeVideoPlayerActivity, CollegeVideoPlayerActiviyBinding> {

    /**
     * getPostApi creates this lazily, and every comment request shares it; loadComments also sets
     * its postId and skipCount.
     */
    public PostApiModel postApi;
    /**
     * Only loadChapter sets this; the empty-state footer and the footer after a new comment read
     * it.
     */
    public boolean hasMore;
    /**
     * Paging offset from the server's last response. loadChapter resets it to 0 before requesting
     * and then takes the skip value from the response.
     */
    private int skipOffset=0;
    /**
     * Observable, so the layout can react when the first chapter load succeeds; the layout
     * receives this presenter through setViewModel.
     */
    public ObservableBoolean loaded = new ObservableBoolean();
    public String draftContent = "";
    public String draftHint = "";
    /**
     * Null or empty means the dialog posts a new comment; any other value makes it post a reply to
     * that comment.
     */
    public String replyCommentId = null;
    public PostToolbarView toolbarView ;
    public CollegeApiModel collegeApi;
    /**
     * On success the dialog's views are reset and the dialog closes. The reply is then added to
     * the comment whose id the form carries. On failure only the progress and the dialog are
     * closed.
     */
    private void submitReply(PostForm form) {
        getActivity().showProgressDialogWithText("正在提交...");
        getPostApi().addCommentReply(form, new RequestInf<GetReplyResponse>() {

            @Override
            public void loadSuccess(GetReplyResponse replyResponse) {
                if (getActivity().commentDialog != null) {
                    getActivity().commentDialog.resetViews();
                }
                ToastUtils.showToast(getActivity(), "回复成功");
                getActivity().hideProgress();
                //回复成功关闭弹窗
                getActivity().commentDialog.superDismiss();
                //数据刷新
                getActivity().addReplyToComment(form.commentId,replyResponse.detail);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();
                getActivity().commentDialog.superDismiss();
            }
        });
    }

    /**
     * 评论删除
     */
    private void deleteComment(NormalDialog dialog, CommentView comment) {
        // The confirmation dialog closes before the progress dialog opens.
        dialog.superDismiss();
        getActivity().showProgressDialog();
        getPostApi().deleteComment(comment.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody value) {
                getActivity().hideProgress();
                // removeComment also switches to the empty text when this was the last comment.
                getActivity().removeComment(comment);
                ToastUtils.showToast(getActivity(), "删除成功");
            }
            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }
            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();
            }
        });
    }
    private void deleteReply(NormalDialog dialog, final CommentView comment, final ReplyView replyView) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        getPostApi().deleteCommentReply(comment.commentId, replyView.replyId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody value) {
                getActivity().hideProgress();
                // The reply is removed locally and the shown count drops by one, for example from
                // 3 to 2, without reloading the comment.
                comment.removeReply(replyView);
                comment.setReplyCount(comment.getReplyCount()-1);
                ToastUtils.showToast(getActivity(), "删除成功");
            }
            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }
            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * For example, after onReplyTo stores a comment id, the form goes to submitReply. Once the
     * dialog has been dismissed, resetDraft has cleared the id and the form goes to submitComment.
     */
    private void onSubmit(PostForm form) {
        if (TextUtils.isEmpty(replyCommentId)) {
            submitComment(form);
        } else {
            submitReply(form);
        }
    }
    /**
     * Runs when the comment dialog is dismissed, so the next dialog opened starts as a new
     * comment.
     */
    private void resetDraft(DialogInterface dialogInterface) {
        draftContent = "";
        replyCommentId = null;
        draftHint = null;
    }
    /**
     * On success the new comment is inserted at the top through addComment, and the list scrolls
     * to it.
     */
    private void submitComment(PostForm form) {
        getActivity().showProgressDialogWithText("正在提交...");
        getPostApi().addComment(form, new RequestInf<GetCommentResponse>() {

            @Override
            public void loadSuccess(GetCommentResponse response) {
                if (getActivity().commentDialog != null) {
                    getActivity().commentDialog.resetViews();
                }
                ToastUtils.showToast(getActivity(), "评论成功");
                getActivity().hideProgress();
                //评论成功关闭弹窗
                getActivity().commentDialog.superDismiss();
                //数据刷新
                getActivity().addComment(response.detail);
            }
            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();
                getActivity().commentDialog.superDismiss();
            }
        });
    }
    /**
     * 评论删除
     */
    public void confirmDeleteComment(CommentView comment) {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820843));
        dialog.setOnBtnClickL(() -> dialog.dismiss(),
                () -> deleteComment(dialog, comment));
    }

    /**
     * Uses the same two-button pattern as confirmDeleteComment, ending in deleteReply.
     */
    public void confirmDeleteReply(CommentView comment, ReplyView replyView, int position) {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820847));
        dialog.setOnBtnClickL(() -> dialog.dismiss(),
                () -> deleteReply(dialog, comment, replyView));
    }
    /**
     * Created on first use and reused afterwards; getPostApi works the same way.
     */
    public CollegeApiModel getCollegeApi() {
        if (collegeApi == null) {
            collegeApi = new CollegeApiModel(getActivity());
        }
        return collegeApi;
    }

    public PostApiModel getPostApi() {
        if (postApi == null) {
            postApi = new PostApiModel(getActivity());
        }
        return postApi;
    }

    /**
     * A comment that is already liked returns without a request. On success the comment is marked
     * liked and its count goes up by one, for example from 4 to 5. A failure leaves both
     * unchanged.
     */
    public void likeComment(CommentView commentItem) {
        if (commentItem.isLike()) {
            return;
        }
        getActivity().showProgressDialog();
        getPostApi().likeComment(commentItem.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody value) {
                commentItem.setLike(true);
                commentItem.setLikeNum(commentItem.getLikeNum()+1);
                getActivity().hideProgress();
            }
            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }
            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();

            }
        });
    }
    /**
     * Copies the activity's postId and the current skipOffset into the shared PostApiModel before
     * requesting. The returned page is appended, and the response's skip becomes the next offset,
     * so each load-more continues where the last page ended.
     */
    void loadComments() {
        postApi = getPostApi();
        postApi.postId = getActivity().postId;
        postApi.skipCount = skipOffset;
        postApi.listMoreComments(new RequestInf<PageResponse<CommentView>>() {
            @Override
            public void loadSuccess(PageResponse<CommentView> response) {
                getActivity().commentItemAdapter.addDatas(response.list);
                skipOffset = response.skip;
                postApi.skipCount = skipOffset;
                getActivity().commentRefreshLayout.loadMoreComplete(response.hasMore);
            }
            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // The footer shows a load failure. skipOffset is unchanged, so a retry requests
                // the same page.
                getActivity().commentRefreshLayout.loadMoreFail();
            }
        });
    }


    /**
     * The toolbar is created once with at switched off and then reused.
     */
    public void showCommentDialog(View view) {
        if (toolbarView == null) {
            toolbarView = new PostToolbarView();
            toolbarView.at = false;
        }
        AddTopicCommentDialog.Builder builder = new AddTopicCommentDialog.Builder(getActivity());
        // The stored draft fills the builder: draftContent as title, draftHint as reply id and
        // replyCommentId as comment id.
        builder.setTitle(draftContent);
        builder.setToolbar(toolbarView);
        builder.setHint("请输入内容");
        builder.setPostId(getActivity().postId);
        builder.setReplyId(draftHint);
        builder.setCommentId(replyCommentId);
        // The dialog is built once and kept on the activity, and later calls apply the new builder
        // to it. The submit and dismiss listeners are set again on every show.
        if (getActivity().commentDialog == null) {
            getActivity().commentDialog = builder.build();
        }
        else {
            getActivity().commentDialog.applyBuilder(builder);
        }

        getActivity().commentDialog.setOnSubmitListener(form -> onSubmit(form));
        getActivity().commentDialog.setOnDismissListener(dialogInterface -> resetDraft(dialogInterface));
        getActivity().commentDialog.show();
    }

    void loadChapter() {
        // The offset is reset before the request, so after a failed reload the next load-more
        // starts from 0.
        skipOffset=0;
        getCollegeApi().getChapterDetail(getActivity().chapterId, new RequestInf<GetCollegeChapterDetailResponse>() {

            @Override
            public void loadSuccess(GetCollegeChapterDetailResponse response) {
                skipOffset = response.skip;
                hasMore = response.hasMore;
                // postId and classId come from this response, and loadComments and onDestroy
                // depend on them.
                getActivity().postId = response.postId;
                if (response.summary != null) {
                    getActivity().classId = response.summary.classId;
                }
                // The video is taken from the chapter and loaded here only when the activity got
                // no play list.
                if (getActivity().playList == null) {
                    getActivity().currentVideo = response.chapter.video.video;
                    getActivity().loadVideo();
                }
                getActivity().setSubtitle(response.chapter.video.subTitle);
                // The first comment page replaces the list rather than appending to it, so a
                // pull-to-refresh through this method does not duplicate comments.
                getActivity().commentItemAdapter.setDatas(response.list);
                getActivity().commentRefreshLayout.refreshComplete();
                getActivity().commentRefreshLayout.setLoadMoreEnable(true);
                // A null or empty list shows the empty text.
                updateEmptyState(response.list == null || response.list.isEmpty());
                loaded.set(true);
                getBinding().loadingLayout.setStatus(LoadingLayout.Success);
            }
            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // The refresh spinner stops and the loading layout shows Error. The server's
                // message replaces the error text unless the error code is UNKNOWN.
                LogUtils.logException(e);
                getActivity().commentRefreshLayout.refreshComplete();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
                if (e instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable throwable = (ExceptionHandler.ResponeThrowable) e;
                    if (throwable.code != ExceptionHandler.ERROR.UNKNOWN) {
                        getBinding().loadingLayout.setErrorText(throwable.message);
                    }
                }
            }
        });
    }
    /**
     * Called after a chapter load and when removeComment empties the adapter; hasMore comes from
     * the last chapter load.
     */
    public void updateEmptyState(boolean empty) {
        if (empty) {
            getActivity().commentRefreshLayout.loadMoreCompleteWithEmptyText(hasMore, "还没有留言");
        } else {
            getActivity().commentRefreshLayout.loadMoreComplete(hasMore);
        }
    }
}
