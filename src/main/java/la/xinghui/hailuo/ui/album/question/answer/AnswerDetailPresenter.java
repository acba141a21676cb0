/*
 * Drives the answer-detail screen. It fetches one answer by answerId through apiModel, binds it to
 * the header, gives its comments to the activity, and adds an edit action when the viewer is the
 * author. Liking, commenting and deleting a comment each call the API, then update the activity
 * and post an AnswerUpdateEvent on EventBus with the question id and the answer detail, so list
 * screens can refresh the matching answer. Every request adds its Disposable to the helper's
 * disposable container. headerBinding must be assigned before the first successful load, because
 * initViews uses it.
 */
package la.xinghui.hailuo.ui.album.question.answer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.question.AnswerDetailActiviyBinding;
import la.xinghui.hailuo.databinding.album.question.AnswerDetailHeaderBinding;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerDetailView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumCommentView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.entity.ui.album.response.AnswerDetailResponse;
import la.xinghui.hailuo.ui.album.question.EditQaActivity;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class AnswerDetailPresenter extends ActivityHelper<AlbumAnswerDetailActivity, AnswerDetailActiviyBinding> {
    /**
     * Reset to false once a detail load succeeds.
     */
    protected boolean loading;
    /**
     * Last full response from loadAnswerDetail. It is null until the first success, so the delete,
     * like and visibility code check it before reading detail.questionId.
     */
    public AnswerDetailResponse answerDetailResponse;
    /**
     * Screen title bound through data binding; it starts with the fixed heading text.
     */
    public ObservableField<String> title = new ObservableField<>("回答详情");
    /**
     * Load status bound to the layout: reload sets 4 before fetching, and a successful load sets
     * 0.
     */
    public ObservableInt status = new ObservableInt();
    /**
     * Mirrors answerDetail.isLike() after each load and turns true after a successful like, so
     * bound views update without rebinding the whole item.
     */
    public ObservableBoolean liked = new ObservableBoolean();
    /**
     * Same object as answerDetailResponse.detail after a load, so like-count changes made here
     * also show in that response.
     */
    public AlbumAnswerDetailView answerDetail = null;

    /**
     * Given to the comment dialog builder as its title; cleared together with parentCommentId
     * whenever that dialog is dismissed.
     */
    public String commentDraft = "";
    /**
     * Sent to addComment alongside the text; reset to null when the comment dialog is dismissed.
     */
    public String parentCommentId = null;
    public String answerId;
    public AnswerDetailHeaderBinding headerBinding;
    public AlbumApiModel apiModel;
    public boolean hasLoaded;

    public AnswerDetailPresenter() {
    }

    /**
     * Binds the loaded answer to the header and wires the like and comment buttons. It runs on
     * every successful load; setOnClickListener replaces the earlier listener instead of adding a
     * second one.
     */
    private void initViews() {

        headerBinding.setItem(answerDetail);
        headerBinding.likeButton.setOnClickListener(view -> onLikeClick(view));
        headerBinding.commentButton.setOnClickListener(v -> onCommentClick(v));
    }

    private void onLikeClick(View view) {
        likeAnswer(view);
    }

    private void onCommentClick(View v) {
        showCommentDialog(v);
    }

    /**
     * Resets the model's skipCount to 0, then fetches the answer. On success it stores the
     * response and detail, rebinds the header, syncs liked, ends pull-to-refresh, hands the
     * comments to the activity and rebuilds the header actions. The response must be stored before
     * updateActionVisibility runs, because that method reads answerDetailResponse.
     */
    public void loadAnswerDetail() {
        apiModel.skipCount = 0;
        apiModel.getAnswerDetail(answerId, new RequestInf<AnswerDetailResponse>() {
            @Override
            public void loadSuccess(AnswerDetailResponse answerDetailResponse) {
                AnswerDetailPresenter.this.answerDetailResponse = answerDetailResponse;
                AnswerDetailPresenter.this.answerDetail = answerDetailResponse.detail;
                initViews();
                liked.set(answerDetailResponse.detail.isLike());
                getActivity().finishRefresh();
                getActivity().setComments(answerDetailResponse.detail.comments);
                updateActionVisibility();
                status.set(0);
                loading = false;
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }


            @Override
            public void loadFailed(Throwable e) {
                // On failure the refresh is ended and the loading layout shows its error state.
                // The server message replaces the default error text only for a ResponeThrowable
                // whose code is not 1000; any other error keeps the layout's own text.
                getActivity().finishRefresh();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
                if (e instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable error = (ExceptionHandler.ResponeThrowable) e;
                    if (error.code != 1000) {
                        getBinding().loadingLayout.setErrorText(error.message);
                    }
                }
            }
        });
    }


    /**
     * Non-subscribers get a toast and no dialog. This dereferences answerDetail, so it needs a
     * completed load. Otherwise it builds an AddCommentDialog with the anonymous option hidden.
     * Submitting passes the dialog itself on, so submitComment can close it after the request.
     * Dismissal clears the draft and the parent id for the next comment.
     */
    public void showCommentDialog(View view) {
        if (!answerDetail.isSub) {
            ToastUtils.showToast(view.getContext(), view.getContext().getResources().getString(R.string.subscription_tip_text));
            return;
        }
        AddCommentDialog.Builder builder = new AddCommentDialog.Builder(getActivity());
        builder.setTitle(commentDraft);
        builder.setHint("请输入评论内容");
        builder.setShowAnonymous(false);
        final AddCommentDialog dialog = builder.build();
        dialog.setOnCommentListener((position, text) -> submitComment(dialog, position, text));
        dialog.setOnDismissListener(d -> resetCommentDraft(d));
        dialog.show();
    }

    private void resetCommentDraft(DialogInterface d) {
        commentDraft = "";
        parentCommentId = null;
    }

    /**
     * Shows a progress dialog, posts the text with the current parentCommentId, and closes the
     * dialog with superDismiss whether the request succeeds or fails.
     */
    private void submitComment(AddCommentDialog dialog, int anonymousPosition, String text) {
        getActivity().showProgressDialogWithText("正在提交...");
        apiModel.addComment(answerId, text, parentCommentId, new RequestInf<AnswerDetailResponse>() {
            @Override
            public void loadSuccess(AnswerDetailResponse response) {
                ToastUtils.showToast(getActivity(), "发布成功");
                getActivity().hideProgress();
                dialog.superDismiss();
                // Takes the last entry of the returned comment list as the new comment. An empty
                // list would throw IndexOutOfBoundsException here.
                getActivity().addComment(response.detail.comments.get(response.detail.comments.size() -1));
                // Only questionId is filled on this question object. Receivers such as
                // MyAnswerFragment find the row by that id and swap in the answer carried as
                // response.detail.
                AlbumQuestionListView question = new AlbumQuestionListView();
                question.questionId = response.detail.questionId;
                EventBus.getDefault().post(new AnswerUpdateEvent(question, response.detail, AnswerUpdateEvent.UPDATE));
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                getActivity().hideProgress();
                dialog.superDismiss();
            }
        });
    }

    /**
     * The first button only dismisses the dialog; the second runs the delete with this same
     * dialog, so deleteComment can close it.
     */
    public void confirmDeleteComment(AlbumCommentView comment) {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(R.string.msg_confirm_delete));
        dialog.setOnBtnClickL(() -> dialog.dismiss(), () -> deleteComment(dialog, comment));
    }

    /**
     * Closes the confirmation first, then deletes on the server. The local list and the posted
     * event change only after success. The event carries the detail object from the last load, not
     * a refetched copy.
     */
    private void deleteComment(final NormalDialog dialog, AlbumCommentView comment) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deleteComment(answerId, comment.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                getActivity().hideProgress();
                getActivity().removeComment(comment);
                if (answerDetailResponse != null) {
                    AlbumQuestionListView question = new AlbumQuestionListView();
                    question.questionId = answerDetailResponse.detail.questionId;
                    EventBus.getDefault().post(new AnswerUpdateEvent(question, answerDetailResponse.detail, AnswerUpdateEvent.UPDATE));
                }
                ToastUtils.showToast(getActivity(), "删除成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }


            @Override
            public void loadFailed(Throwable e) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * One-item sheet with the delete entry in red. Choosing it leads to a confirmation dialog, not
     * an immediate delete.
     */
    public void showCommentMenu(AlbumCommentView comment) {
        String[] stringItems = { getActivity().getResources().getString(R.string.delete) };
        final CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), stringItems, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(getActivity().getResources().getColor(R.color.red1));
        dialog.setOnOperItemClickL((parent, view, position, id) -> onCommentMenuItemClick(dialog, comment, parent, view, position, id));
        dialog.show();
    }

    private void onCommentMenuItemClick(CustomSheetDialog dialog, AlbumCommentView comment, AdapterView<?> parent, View view, int pos, long id) {
        dialog.dismiss();
        // Position 0 is the only entry in the sheet; any other position is ignored.
        switch (pos) {
            case 0:
                confirmDeleteComment(comment);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the header actions first, so repeated loads never stack duplicate edit icons. The
     * icon is added only when the loaded detail marks the viewer as author.
     */
    public void updateActionVisibility() {
        getBinding().headerLayout.clearActions();
        if (answerDetailResponse != null && answerDetailResponse.detail.isAuthor) {
            addEditAction();
        }
    }

    /**
     * Adds an edit icon to the header. Tapping it opens a one-item sheet, and picking item 0 calls
     * editAnswer.
     */
    private void addEditAction() {
        getBinding().headerLayout.addAction(new IntegerAction(R.mipmap.icon_edit_album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] stringItems = { "编辑回答" };
                final CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), stringItems, null);
                dialog.isTitleShow(false);
                dialog.itemTextColor(getActivity().getResources().getColor(R.color.Y1));
                dialog.setOnOperItemClickL((parent, view, position, id) -> onEditItemClick(dialog, parent, view, position, id));
                dialog.show();
            }

            private void onEditItemClick(CustomSheetDialog dialog, AdapterView<?> parent, View view, int pos, long id) {
                dialog.dismiss();
                switch (pos) {
                    case 0:
                        editAnswer();
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    /**
     * Sets status to 4 before fetching; loadAnswerDetail puts it back to 0 only on success.
     */
    public void reload() {
        status.set(4);
        loadAnswerDetail();
    }

    /**
     * Returns early before the first load or if the answer is already liked, so this screen cannot
     * count a like twice. On success it updates liked, the like flag and the count locally instead
     * of refetching (for example, 5 likes become 6), then posts an update event.
     */
    public void likeAnswer(View view) {
        if (answerDetail == null) {
            return;
        }
        if (answerDetail.isLike()) {
            return;
        }
        getActivity().showProgressDialog();
        apiModel.like(answerId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody response) {
                liked.set(true);
                // answerDetail is the same object as answerDetailResponse.detail, so the event
                // below already carries the incremented count.
                answerDetail.setLike(true);
                answerDetail.setLikeCount(answerDetail.getLikeCount() + 1);
                if (answerDetailResponse != null) {
                    AlbumQuestionListView question = new AlbumQuestionListView();
                    question.questionId = answerDetailResponse.detail.questionId;
                    EventBus.getDefault().post(new AnswerUpdateEvent(question, answerDetailResponse.detail, AnswerUpdateEvent.UPDATE));
                }
                getActivity().hideProgress();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }


            @Override
            public void loadFailed(Throwable e) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * Builds a link from the answer's questionId and passes it to SysUtils.sendUrlIntent. It does
     * nothing before the detail has loaded.
     */
    public void shareAnswer(View view) {
        if (answerDetail != null) {
            String url = String.format("example://app.example/album_qa_detail?questionId=%s", answerDetail.questionId);
            SysUtils.sendUrlIntent(view.getContext(), url);
        }
    }

    /**
     * Opens the edit screen with the loaded answer and a question object that holds only its
     * questionId. It returns early when nothing has loaded.
     */
    private void editAnswer() {
        final AlbumAnswerView answerView = answerDetail;
        if (answerView == null) {
            return;
        }
        AlbumQuestionListView question = new AlbumQuestionListView();
        question.questionId = answerView.questionId;
        EditQaActivity.startAnswerEdit(this.getActivity(), question, answerView);
    }
}
