/*
 * Drives the circle post detail screen: it loads a post or question with its answers and first
 * page of comments through CircleApiModel, binds them into the header binding and the activity's
 * adapters, and exposes observable fields for the layout. Paging state lives in
 * apiModel.skipCount, which loadPostDetail resets to 0 and each response then advances from its
 * skip value. Each user action (like, comment, delete or edit a post, answer or comment) calls one
 * apiModel method with a RequestInf callback, updates the local lists, and broadcasts a matching
 * event on the default EventBus. headerBinding, contentTextView, imageGrid, answerAdapter and
 * apiModel are dereferenced without null checks, so they need to be set before a load succeeds.
 */
package la.xinghui.hailuo.ui.circle.detail;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleAnswerDetailBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailActiviyBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailHeaderBinding;
import la.xinghui.hailuo.entity.event.circle.AddNewCommentEvent;
import la.xinghui.hailuo.entity.event.circle.CircleCommentDelEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostDelEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.CommentResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMoreReplyResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetPostDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.circle.CircleAddNewPostActivity;
import la.xinghui.hailuo.ui.circle.CircleAnswerQuestionActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DataBindingAdapters;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class CirclePostDetailPresenter extends ActivityHelper<CirclePostDetailActivity, CirclePostDetailActiviyBinding> {
    /**
     * Set in loadPostDetail to one of two labels, chosen by whether the post type is Post or not.
     */
    public ObservableField<String> title = new ObservableField<>("");
    /**
     * Holds a View visibility constant: reload sets INVISIBLE before refetching and a successful
     * load sets VISIBLE.
     */
    public ObservableInt loadingVisibility = new ObservableInt();
    /**
     * Mirrors detail.isLike after each load and is set to true once a like request succeeds.
     */
    public ObservableBoolean liked = new ObservableBoolean();
    /**
     * True only for Question posts when the viewer's role is Guest or Principal; it also gates the
     * bottom spacer added on first load.
     */
    public ObservableBoolean canAnswer = new ObservableBoolean();
    public ObservableField<CirclePostListView> post = new ObservableField<>();
    /**
     * False when the loaded detail has no content, and cleared again when the last answer is
     * deleted.
     */
    public ObservableBoolean hasContent = new ObservableBoolean();
    public TextView contentTextView;
    public NineGridView imageGrid;
    public CirclePostDetailHeaderBinding headerBinding;
    /**
     * Passed to the comment dialog as its title and reset whenever that dialog is dismissed.
     */
    public String commentDraft = "";
    /**
     * Sent as the reply target in submitComment and reset to null when the comment dialog is
     * dismissed.
     */
    public String replyCommentId = null;
    public boolean loaded;
    public boolean loadingMore;
    public boolean fromMain;
    public boolean showAllQa;

    /**
     * Starts true and is cleared at the end of the first successful load, so scroll-to-comment,
     * highlighting and the footer spacer happen once and not on later refreshes.
     */
    private boolean scrollToCommentPending = true;

    /**
     * Shows the answers in the header's recycler view; deleteAnswer keeps it in step with
     * postDetailResponse.detail.answers.
     */
    public SingleBindAdapter<CirclePostContentView, CircleAnswerDetailBinding> answerAdapter;
    /**
     * Null until the first successful load, which is why the event-posting and menu code checks it
     * first.
     */
    public GetPostDetailResponse postDetailResponse;

    /**
     * Its skipCount field carries the comment paging offset shared by loadPostDetail and
     * loadMoreComments.
     */
    public CircleApiModel apiModel;

    /**
     * Closes the confirm dialog and shows progress before the request; on success the answer is
     * removed from both the response's list and the adapter so the two stay equal.
     */
    private void deleteAnswer(final NormalDialog dialog , final CirclePostContentView answer) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deleteAnswer(answer.contentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                getActivity().hideProgress();
                postDetailResponse.detail.answers.remove(answer);
                answerAdapter.removeItemAndNotifyAll(answer);
                // With no answers left, the post's comments are cleared, hasContent drops to
                // false, the header loses its highlight and CircleQuestionAnswerDelEvent is
                // posted.
                if (answerAdapter.getItemCount() == 0) {
                    post.get().comments.clear();
                    hasContent.set(false);
                    getActivity().postAdapter.setDatas(post.get().comments);
                    if (post.get() != null) {
                        EventBus.getDefault().post(new CircleQuestionAnswerDelEvent(post.get()));
                    }
                    headerBinding.setHighlighted(false);
                } else {
                    // If the deleted answer was the one held as detail.content, the first
                    // remaining answer takes its place and the updated detail is broadcast; for
                    // answers [A, B] with content A, deleting A makes B the content.
                    if (answer.contentId.equals(postDetailResponse.detail.content.contentId)) {
                        postDetailResponse.detail.content = answerAdapter.getItem(0);
                        EventBus.getDefault().post(new CirclePostUpdateEvent(postDetailResponse.detail, false));
                    }
                }
                // Load more is switched off after every successful answer deletion, whichever
                // branch ran.
                getActivity().setLoadMoreEnabled(false);
                ToastUtils.showToast(getActivity(), "删除成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Every request in this class hands its disposable to the same getDisposable()
                // container.
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // A failed delete only hides progress; the answer lists are left untouched.
                getActivity().hideProgress();
            }
        });
    }

    private void deleteComment(final NormalDialog dialog, final CirclePostReplyView reply) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        // On success the reply leaves the activity's list and the post's comment count is lowered
        // locally rather than refetched, e.g. 5 becomes 4.
        apiModel.deleteComment(reply.commentId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                getActivity().hideProgress();
                getActivity().removeReply(reply);
                post.get().setCommentNum(post.get().getCommentNum() - 1);
                if (postDetailResponse != null) {
                    // The event is only posted once detail has loaded, since the circle and post
                    // ids come from postDetailResponse.
                    EventBus.getDefault().post(new CircleCommentDelEvent(postDetailResponse.detail.circleId, postDetailResponse.detail.postId, reply));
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

    private void deletePost(final NormalDialog dialog) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        // On success the screen finishes; the delete event is posted only when post has been set.
        apiModel.deletePost(new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                getActivity().hideProgress();
                if (post.get() != null) {
                    EventBus.getDefault().post(new CirclePostDelEvent(post.get().circleId, post.get().postId));
                }
                ToastUtils.showToast(getActivity(), "删除成功");
                getActivity().finish();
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

    private void handleCommentMenuClick(CustomSheetDialog dialog, CirclePostReplyView reply, AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        // The comment sheet built in showReplyMenu has a single entry, so only index 0 leads
        // anywhere.
        if (position == 0) {
            showDeleteCommentDialog(reply);
        }
    }

    private void handleAnswerMenuClick(CustomSheetDialog dialog, CirclePostContentView answer, int position, AdapterView parent, View view, int which, long id) {
        dialog.dismiss();
        // which is the index in the items of showAnswerMenu (0 delete, 1 edit), while position is
        // the answer's adapter position passed through unchanged.
        if (which == 0) {
            showDeleteAnswerDialog(answer, position);
        } else if (which == 1) {
            editAnswer(answer, position);
        }
    }

    private void submitComment(final AddCommentDialog commentDialog, int anonymous, String content) {
        getActivity().showProgressDialogWithText("正在提交...");
        // The dialog is closed on both success and failure; only success appends the returned
        // reply to the list and broadcasts AddNewCommentEvent.
        apiModel.replyComment(replyCommentId, anonymous, content, new RequestInf<CommentResponse>() {
            @Override
            public void loadSuccess(CommentResponse data) {
                ToastUtils.showToast(getActivity(), "发布成功");
                getActivity().hideProgress();
                commentDialog.superDismiss();
                getActivity().addReply(data.detail);
                if (postDetailResponse != null) {
                    EventBus.getDefault().post(new AddNewCommentEvent(postDetailResponse.detail.circleId, postDetailResponse.detail.postId, data.detail));
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                getActivity().hideProgress();
                commentDialog.superDismiss();
            }
        });
    }

    private void onReplyDialogDismiss(DialogInterface dialogInterface) {
        // Clearing both fields here makes the next comment dialog start with no draft and no reply
        // target.
        commentDraft = "";
        replyCommentId = null;
    }

    private void bindPostDetail(GetPostDetailResponse response) {
        headerBinding.setTitle(response.detail.circleName);
        headerBinding.setPost(response.detail);
        headerBinding.setRole(response.role);
        headerBinding.setPresenter(this);
        // The header is highlighted whenever at least one answer exists.
        headerBinding.setHighlighted(!response.detail.answers.isEmpty());
        answerAdapter.setDatas(response.detail.answers);
        headerBinding.recyclerView.setAdapter(answerAdapter);
        // Text and image grid are filled only for Post type; the text view is made visible only
        // when the content text is non-empty.
        if (response.detail.type == CircleEnums.PostType.Post) {
            if (!TextUtils.isEmpty(response.detail.content.content)) {
                contentTextView.setVisibility(View.VISIBLE);
            }
            DataBindingAdapters.bindIconLinkText(contentTextView, response.detail.content.content);
            DataBindingAdapters.bindNineGridSource(imageGrid, response.detail.content.images);
        }
    }

    // Briefly highlights the target comment, then restores its background
    private void highlightComment(final int position) {
        getActivity().postAdapter.getItem(position).setItemBgColor(getActivity().getResources().getColor(R.color.R1));
        // The timer's disposable joins getDisposable() with the requests, and
        // resetCommentHighlight restores the background at the same position.
        Disposable disposable = Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            resetCommentHighlight(position, aLong);
        });
        getDisposable().add(disposable);
    }

    public void onEmptyClick(View view) {
    }

    public void onShareClick(View view) {
        // Nothing happens until detail has loaded and carries share data.
        if (postDetailResponse != null && postDetailResponse.detail.share != null) {
            new CustomShareBoard(getActivity(), postDetailResponse.detail.share).show();
        }
    }

    public void onLikeClick(View view) {
        if (post.get() == null) {
            return;
        }
        final CirclePostListView listPost = post.get();
        // Only a post not yet liked sends a request; on success the flag, the local like count and
        // the broadcast count all change together, e.g. 3 likes become 4 and 4 is posted.
        if (listPost.isLike()) {

        } else {
            getActivity().showProgressDialog();
            apiModel.likePost(listPost.postId, new RequestInf<ResponseBody>() {
                @Override
                public void loadSuccess(ResponseBody data) {
                    liked.set(true);
                    listPost.setLike(true);
                    listPost.setLikeNum(listPost.getLikeNum() + 1);
                    EventBus.getDefault().post(new CirclePostLikeNumUpdatedEvent(listPost.circleId, listPost.postId, listPost.getLikeNum()));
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
    }

    public void loadPostDetail() {
        // Resetting the offset before the request makes every full load start from the first
        // comment page.
        apiModel.skipCount=0;
        apiModel.getPostDetail(new RequestInf<GetPostDetailResponse>() {
            @Override
            public void loadSuccess(GetPostDetailResponse data) {
                postDetailResponse = data;
                liked.set(data.detail.isLike);
                boolean flag = false;
                // The question object itself, when present, is posted on EventBus as the event.
                if (data.detail.question != null) {
                    EventBus.getDefault().post(data.detail.question);
                }
                if (data.detail.type == CircleEnums.PostType.Question && (data.role == CircleEnums.Role.Guest || data.role == CircleEnums.Role.Principal)) {
                    flag = true;
                }
                canAnswer.set(flag);
                // finishRefresh runs on both success and failure of the detail request.
                getActivity().finishRefresh();
                if (data.detail.type == CircleEnums.PostType.Post) {
                    title.set("详情");
                } else {
                    title.set("提问");
                }
                post.set(data.detail);
                bindPostDetail(data);
                // Load more is always enabled after a load, while the refresh switch follows
                // detail.hasMore.
                getActivity().setLoadMoreEnabled(true);
                getActivity().setRefreshEnabled(data.detail.hasMore);
                // Comments and the next paging offset are taken only when the detail carries
                // content.
                if (data.detail.content != null) {
                    apiModel.skipCount=data.detail.skip;
                    getActivity().postAdapter.setDatas(data.detail.comments);
                    // The activity's commentId is looked up once; if found, the list scrolls to it
                    // and highlights it, and if a target id was given but not found, a toast says
                    // the comment is gone.
                    if (scrollToCommentPending) {
                        int index = data.detail.findIndexByCommentId(getActivity().commentId);
                        if (index != -1) {
                            getActivity().scrollToReplyOffset(index);
                            highlightComment(index);
                        } else {
                            if (getActivity().commentId != null) {
                                ToastUtils.showToast(getActivity(), "该评论已被删除");
                            }
                        }
                    }
                }
                hasContent.set(postDetailResponse.detail.content == null ? false : true);
                // Owner actions are rebuilt after every load since role, author and content may
                // have changed.
                refreshOwnerActions();
                // Adding the 60 dp spacer only on the first load keeps repeated refreshes from
                // stacking spacers under the header.
                if (canAnswer.get() && scrollToCommentPending) {
                    Space space = new Space(getActivity());
                    space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(60)));
                    getActivity().headerAdapter.addFooter(space);
                }
                loadingVisibility.set(View.VISIBLE);
                scrollToCommentPending = false;
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                getActivity().finishRefresh();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
                // For ResponeThrowable errors with any code other than 1000, the server message
                // replaces the error text.
                if (e instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable responeThrowable = (ExceptionHandler.ResponeThrowable) e;
                    if (responeThrowable.code != 1000) {
                        getBinding().loadingLayout.setErrorText(responeThrowable.message);
                    }
                }
            }
        });
    }

    public void loadMoreComments() {
        // The next offset returns in data.skip and is stored in apiModel.skipCount, the field
        // loadPostDetail resets to 0 and seeds from detail.skip; new comments are appended, not
        // replaced.
        apiModel.listMoreComments(new RequestInf<GetMoreReplyResponse>() {
            @Override
            public void loadSuccess(GetMoreReplyResponse data) {
                getActivity().setRefreshEnabled(data.hasMore);
                apiModel.skipCount=data.skip;
                getActivity().postAdapter.addDatas(data.list);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                getActivity().finishRefresh();
            }
        });
    }

    public void onCommentClick(View view) {
        // The draft is passed as the dialog title and the anonymity option is kept under a fixed
        // preference key.
        AddCommentDialog.Builder builder = new AddCommentDialog.Builder(getActivity());
        builder.setTitle(commentDraft);
        builder.setHint("请输入内容");
        builder.setPrefKey("CIRCLE_ANNOYMOUS_OPTION");
        builder.setShowAnonymous(true);
        AddCommentDialog dialog = builder.build();
        dialog.setOnCommentListener((anonymous, content) -> submitComment(dialog, anonymous, content));
        // The dismiss listener clears draft and reply target whether the dialog closed after
        // submitting or was cancelled.
        dialog.setOnDismissListener(dialogInterface -> onReplyDialogDismiss(dialogInterface));
        dialog.show();
    }

    public void reload() {
        // After the first success scrollToCommentPending is false, so reloading does not scroll or
        // highlight again.
        loadingVisibility.set(View.INVISIBLE);
        loadPostDetail();
    }

    public void onAnswerQuestionClick(View view) {
        if (post.get() != null) {
            // The question text is passed along so the answer screen can show what is being
            // answered.
            CircleAnswerQuestionActivity.start(view.getContext(), post.get().circleId, post.get().postId,
                    post.get().question.question);
        }
    }

    public void onCircleClick(View view) {
        if (post.get() != null) {
            // The circle id is formatted into an in-app URL and handed to SysUtils.sendUrlIntent.
            SysUtils.sendUrlIntent(getActivity(), String.format("example://app.example/circle_detail?circleId=%s", post.get().circleId));
        }
    }

    public void refreshOwnerActions() {
        // Actions are cleared first so repeated calls do not add a second more button.
        getBinding().headerLayout.clearActions();
        if (postDetailResponse == null || postDetailResponse.detail.content == null) {
            return;
        }
        // Owner actions appear only for Post type, when the viewer is Principal or Guest and is
        // the author of the loaded content.
        if ((postDetailResponse.role == CircleEnums.Role.Principal || postDetailResponse.role == CircleEnums.Role.Guest) && AppHelper.isCurrentUser(getActivity(), postDetailResponse.detail.content.author.userId) && postDetailResponse.detail.type == CircleEnums.PostType.Post) {
            addOwnerActions();
        }
    }

    private void showDeleteAnswerDialog(CirclePostContentView answer, int position) {
        if (post.get() == null) {
            return;
        }
        String msg;
        // The message is chosen by cost and answer count: a paid question (cost above 0) with one
        // answer left gets the refund hint, a free one with one answer gets the last-answer hint,
        // and otherwise the plain hint.
        if (post.get().question.cost > 0 && answerAdapter.getItemCount() == 1) {
            msg = getActivity().getString(R.string.HINT_MSG_DELETE_ANSWER_AND_REFUND_QUESTION);
        } else {
            if (answerAdapter.getItemCount() == 1) {
                msg = getActivity().getString(R.string.HINT_MSG_DELETE_LAST_ANSWER);
            } else {
                msg = getActivity().getString(R.string.HINT_MSG_DELETE_ANSWER);
            }
        }
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), msg);
        // The first button only dismisses; the second runs the deletion, which dismisses the
        // dialog itself.
        dialog.setOnBtnClickL(dialog::dismiss, () -> {
            deleteAnswer(dialog, answer);
        });
    }

    public void showAnswerMenu(CirclePostContentView answer, int position) {
        // The order of these items fixes the indices handled in handleAnswerMenuClick.
        String[] items = {"删除回复", "编辑回复"};
        CustomSheetDialog sheet = new CustomSheetDialog(getActivity(), items, null);
        sheet.isTitleShow(false);
        sheet.itemTextColor(getActivity().getResources().getColor(R.color.Y1));
        sheet.setOnOperItemClickL((parent, view, which, id) -> {
            handleAnswerMenuClick(sheet, answer, position, parent, view, which, id);
        });
        sheet.show();
    }

    private void showDeletePostDialog() {
        // Confirming runs deletePost, which dismisses the dialog and finishes the screen on
        // success.
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(R.string.HINT_MSG_DELETE_POST));
        dialog.setOnBtnClickL(() -> {
            dialog.dismiss();
        }, () -> {
            deletePost(dialog);
        });
    }

    private void editAnswer(CirclePostContentView answer, int position) {
        // The answer object is passed to the edit screen so it opens with that answer.
        if (post.get() != null) {
            CirclePostEssenceView view = (CirclePostListView) post.get();
            CircleAnswerQuestionActivity.startEdit(getActivity(), view.circleId, view.postId, view.question.question, answer);
        }
    }

    private void editPost() {
        // The current content is passed so the edit screen starts from the existing post.
        if (post.get() != null) {
            CirclePostEssenceView view = (CirclePostListView) post.get();
            CircleAddNewPostActivity.startEditPost(getActivity(), view.circleId, view.postId, view.content);
        }
    }

    private void addOwnerActions() {
        // Adds a more button to the header; its sheet maps index 0 to delete and 1 to edit.
        getBinding().headerLayout.addAction(new IntegerAction(R.id.action_more, new View.OnClickListener() {
            private void onMenuItemClick(CustomSheetDialog sheet, AdapterView parent, View itemView, int position, long id) {
                sheet.dismiss();
                if (position == 0) {
                    showDeletePostDialog();
                } else if (position == 1) {
                    editPost();
                }
            }

            @Override
            public void onClick(View view) {
                String[] items = new String[]{"删除主题", "编辑主题"};
                CustomSheetDialog sheet = new CustomSheetDialog(getActivity(), items, null);
                sheet.isTitleShow(false);
                sheet.itemTextColor(getActivity().getResources().getColor(R.color.Y1));
                sheet.setOnOperItemClickL((parent, itemView, position, id) -> {
                    onMenuItemClick(sheet, parent, itemView, position, id);
                });
                sheet.show();
            }
        }));
    }

    public void showReplyMenu(CirclePostReplyView reply) {
        // One delete entry in red; its index 0 is what handleCommentMenuClick acts on.
        String[] items = {getActivity().getResources().getString(R.string.delete)};
        CustomSheetDialog sheet = new CustomSheetDialog(getActivity(), items, null);
        sheet.isTitleShow(false);
        sheet.itemTextColor(getActivity().getResources().getColor(R.color.red1));
        sheet.setOnOperItemClickL((parent, view, which, id) -> {
            handleCommentMenuClick(sheet, reply, parent, view, which, id);
        });
        sheet.show();
    }

    public void showDeleteCommentDialog(final CirclePostReplyView reply) {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(R.string.HINT_MSG_DELETE_COMMENT));
        // The first button only dismisses; the second runs deleteComment, which dismisses the
        // dialog before the request.
        dialog.setOnBtnClickL(() -> {
            dialog.dismiss();
        }, () -> {
            deleteComment(dialog, reply);
        });
    }

    private void resetCommentHighlight(int position, Long aLong) throws Exception {
        // Restores the item at the same position to the Bg2 background.
        getActivity().postAdapter.getItem(position).setItemBgColor(getActivity().getResources().getColor(R.color.Bg2));
    }
}
