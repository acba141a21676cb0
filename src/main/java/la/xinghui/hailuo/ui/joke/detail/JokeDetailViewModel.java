/*
 * Backs the joke detail screen. loadDetail fetches the joke, stores its detail and share config,
 * binds the header, sets the toolbar actions and fills the activity's comment adapter. Voting,
 * liking, commenting and deleting each send one request through apiModel. On success they update
 * the bound view objects, and voting, comment and delete handlers post JokeViewUpdatedEvent or
 * JokeDeletedEvent on EventBus. detail is the shared state that the header handlers, comment
 * submission and deletion all read, so those need a load to have succeeded first. replyContent and
 * replyToUserId carry a reply target from a comment tap into the next comment dialog, and are
 * reset when that dialog closes.
 */
package la.xinghui.hailuo.ui.joke.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.view.ninegridview.NineGridViewAdapter;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.JokeApiModel;
import la.xinghui.hailuo.databinding.joke.JokeDetailHeaderBinding;
import la.xinghui.hailuo.databinding.joke.detail.JokeDetailActiviyBinding;
import la.xinghui.hailuo.entity.event.joke.JokeDeletedEvent;
import la.xinghui.hailuo.entity.event.joke.JokeViewUpdatedEvent;
import la.xinghui.hailuo.entity.response.joke.JokeCommentResponse;
import la.xinghui.hailuo.entity.response.joke.JokeDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.joke.JokeCommentView;
import la.xinghui.hailuo.entity.ui.joke.JokeDetailView;
import la.xinghui.hailuo.entity.ui.joke.JokeView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.joke.JokeListActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class JokeDetailViewModel extends ActivityHelper<JokeDetailActivity, JokeDetailActiviyBinding> {
    /**
     * The same overshoot used by the list screen's vote animation.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
    public JokeApiModel apiModel;
    public ObservableField<String> content = new ObservableField<>("吐槽正文");
    /**
     * Defaults to 0; refresh() sets 4, a successful load sets 0 and a failed one sets 2.
     */
    public ObservableInt loadState = new ObservableInt();
    /**
     * True when the loaded joke has no comments. It is handed to the header as its expanded flag,
     * and every comment add or delete recomputes it.
     */
    public ObservableBoolean isEmpty = new ObservableBoolean();
    /**
     * Inflated by the activity's initView; bindHeader assumes it already exists.
     */
    public JokeDetailHeaderBinding headerBinding;
    /**
     * Empty means a plain comment: showAddCommentDialog picks its hint according to whether this
     * is empty.
     */
    public String replyContent = "";
    /**
     * Passed to addComment as the reply target. It is null at first, set from a tapped comment,
     * and reset to an empty string when the dialog closes.
     */
    public String replyToUserId = null;
    public boolean fromMain;
    /**
     * Null until the first successful load; the header votes, comment submission and deletion all
     * read it.
     */
    private JokeDetailView detail;
    /**
     * Null until a load succeeds, and while it is null the share button does nothing.
     */
    private ShareConfigView shareConfig;

    private void onHeaderUpClick(View view) {
        upVote(headerBinding.upImage, headerBinding.downImage, detail);
    }

    private void onHeaderDownClick(View view) {
        downVote(headerBinding.upImage, headerBinding.downImage, detail);
    }

    private void onCommentClick(View view) {
        showAddCommentDialog(view);
    }

    /**
     * Runs after every successful load, so it reattaches the click listeners and a fresh grid
     * adapter for the newest detail.
     */
    private void bindHeader() {
        headerBinding.setDetailView(detail);
        headerBinding.setVisible(fromMain);
        Context context = getActivity();
        headerBinding.jokeListEntry.setOnClickListener(v -> JokeListActivity.start(context));
        // A null list and an empty list both count as empty.
        isEmpty.set(detail.list == null || detail.list.isEmpty());
        headerBinding.setExpanded(isEmpty);
        // Each grid image is requested at its cell's own width and height, through a QNImageLoader
        // url built from the original url.
        headerBinding.nineGridView.setImageLoader((url, width, height) -> {
            QNImageLoader loader = new QNImageLoader(context);
            return loader.addOriUrl(url).configWidth(width).configHeight(height).createQiniuUrl();
        });
        headerBinding.nineGridView.setAdapter(new NineGridViewAdapter(context, YJFile.convertPhotoInfos(detail.images)));
        headerBinding.upLayout.setOnClickListener(this::onHeaderUpClick);
        headerBinding.downLayout.setOnClickListener(this::onHeaderDownClick);
        headerBinding.commentLayout.setOnClickListener(this::onCommentClick);
    }

    /**
     * Restarts from 0.8 on each call, and the end listener always leaves the view at scale 1.
     */
    private void animateScale(View target) {
        target.animate().cancel();
        target.setScaleX(0.8f);
        target.setScaleY(0.8f);
        target.animate().scaleX(1.1F).scaleY(1.1F).setDuration(200L).setInterpolator(overshootInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setScaleX(1f);
                target.setScaleY(1f);
            }
        }).start();

    }

    /**
     * Confirmation dialog: the first button only dismisses, and the second deletes the joke.
     */
    private void showDeleteJokeDialog() {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820844));
        dialog.setOnBtnClickL(dialog::dismiss, () -> deleteJoke(dialog));
    }

    /**
     * Closes the confirmation dialog and shows progress before the request; both success and
     * failure hide the progress again.
     */
    private void deleteComment(NormalDialog dialog, JokeCommentView commentView) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deleteComment(commentView.id, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                getActivity().hideProgress();
                getActivity().removeComment(commentView);
                // Re-reads the adapter's list, so detail.list and isEmpty match what is shown
                // after the removal.
                detail.list = getActivity().commentAdapter.getDatas();
                isEmpty.set(detail.list == null || detail.list.isEmpty());
                detail.setCommentNum(detail.getCommentNum() - 1);
                if (detail != null) {
                    // Posts the joke with its lowered comment count, so other screens can show the
                    // new number.
                    EventBus.getDefault().post(new JokeViewUpdatedEvent(detail));
                }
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
     * On success it posts JokeDeletedEvent with the current detail and then finishes the activity.
     */
    private void deleteJoke(NormalDialog dialog) {
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deleteJoke(new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                getActivity().hideProgress();
                if (detail != null) {
                    EventBus.getDefault().post(new JokeDeletedEvent(detail));
                }
                ToastUtils.showToast(getActivity(), "删除成功");
                getActivity().finish();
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
     * The menu has a single item, delete, at position 0; any other position only closes the sheet.
     */
    private void onCommentMenuItemClick(CustomSheetDialog dialog, JokeCommentView data, AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            showDeleteCommentDialog(data);
        }
    }

    private void submitComment(AddCommentDialog dialog, int type, String content) {
        getActivity().showProgressDialogWithText("正在提交...");
        // The comment dialog stays open while the request runs, and is closed on both success and
        // failure.
        apiModel.addComment(content, replyToUserId, new RequestInf<JokeCommentResponse>() {
            @Override
            public void loadSuccess(JokeCommentResponse data) {
                ToastUtils.showToast(getActivity(), "发布成功");
                getActivity().hideProgress();
                dialog.superDismiss();
                detail.setCommentNum(detail.getCommentNum() + 1);
                // The activity puts the new comment at the top, and detail.list is then re-read
                // from the adapter so isEmpty reflects it.
                getActivity().addComment(data.detail);
                detail.list = getActivity().commentAdapter.getDatas();
                isEmpty.set(detail.list == null || detail.list.isEmpty());
                EventBus.getDefault().post(new JokeViewUpdatedEvent(detail));
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();
                dialog.superDismiss();
            }
        });
    }

    /**
     * Runs on every dismissal, including after a successful submit, so the next dialog opens as a
     * plain comment.
     */
    private void clearReplyTarget(DialogInterface dialog) {
        replyContent = "";
        replyToUserId = "";
    }

    /**
     * Likes can only be added. An already liked comment is ignored, and a successful request sets
     * the flag and adds one to likeNum.
     */
    public void likeComment(JokeCommentView commentView) {
        if (commentView.isLike()) {
            return;
        }
        apiModel.likeComment(commentView.id, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                commentView.setLike(true);
                commentView.setLikeNum(commentView.getLikeNum() + 1);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }
        });
    }

    /**
     * Success ends the pull-to-refresh and rebinds everything from the response; failure only sets
     * loadState to 2 and keeps the earlier detail.
     */
    public void loadDetail() {
        apiModel.viewJokeDetail(new RequestInf<JokeDetailResponse>() {
            @Override
            public void loadSuccess(JokeDetailResponse data) {
                getActivity().finishRefresh();
                shareConfig = data.shareConfig;
                detail = data.detail;
                // Both calls must come after detail is assigned, because each of them reads it.
                bindHeader();
                initActions();
                // Replaces every comment in the adapter with the ones in the response.
                getActivity().commentAdapter.setDatas(data.detail.list);
                loadState.set(0);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                loadState.set(2);
            }
        });
    }

    public void showAddCommentDialog(View view) {
        // replyContent is passed to the dialog, and the hint switches between comment and reply
        // wording according to whether it is empty.
        final AddCommentDialog dialog = new AddCommentDialog(getActivity(), replyContent, TextUtils.isEmpty(replyContent) ? "请输入匿名评论内容" : "请输入匿名回复内容");
        dialog.setOnCommentListener((type, content) -> submitComment(dialog, type, content));
        dialog.setOnDismissListener(this::clearReplyTarget);
        dialog.show();
    }

    /**
     * Does the same as a pull-to-refresh, but first resets loadState to 4.
     */
    public void refresh() {
        loadState.set(4);
        loadDetail();
    }

    public void onShareClick(View view) {
        if (shareConfig != null) {
            new CustomShareBoard(getActivity(), shareConfig).show();
        }
    }

    /**
     * Follows the same rule as the list screen's handler, and also posts JokeViewUpdatedEvent with
     * the new counts. Example: up 2, down 1, was down gives up 3 and down 0.
     */
    public void upVote(ImageView upImageView, ImageView downImageView, JokeView jokeView) {
        if (jokeView.isUp()) {
            return;
        }
        animateScale(upImageView);
        apiModel.upJoke(jokeView.id, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                upImageView.setImageResource(2131230909);
                downImageView.setImageResource(2131230865);
                boolean wasDown = jokeView.isDown();
                jokeView.setUp(true);
                jokeView.setDown(false);
                jokeView.setUpNum(jokeView.getUpNum() + 1);

                if (wasDown && jokeView.getDownNum() > 0) {
                    jokeView.setDownNum(jokeView.getDownNum() - 1);
                }
                EventBus.getDefault().post(new JokeViewUpdatedEvent(jokeView));
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }
        });
    }

    /**
     * The second button deletes the comment; the first only closes the dialog.
     */
    public void showDeleteCommentDialog(JokeCommentView view) {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(2131820843));
        dialog.setOnBtnClickL(dialog::dismiss, () -> deleteComment(dialog, view));
    }

    /**
     * Offers a single delete item, drawn in red, at position 0.
     */
    public void showCommentMenu(JokeCommentView data) {
        final String[] names = {getActivity().getResources().getString(R.string.delete)};
        CustomSheetDialog commonDialog = new CustomSheetDialog(getActivity(), names, null);

        commonDialog.isTitleShow(false);
        commonDialog.itemTextColor(getActivity().getResources().getColor(R.color.red1));
        commonDialog.setOnOperItemClickL((parent, view, position, id) -> onCommentMenuItemClick(commonDialog, data, parent, view, position, id));
        commonDialog.show();
    }

    /**
     * Mirrors upVote. Example: up 3, down 0, was up gives down 1 and up 2, and the > 0 check keeps
     * upNum from going negative.
     */
    public void downVote(ImageView upImageView, ImageView downImageView, JokeView jokeView) {
        if (jokeView.isDown()) {
            return;
        }
        animateScale(downImageView);
        apiModel.downJoke(jokeView.id, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody t) {
                upImageView.setImageResource(2131230910);
                downImageView.setImageResource(2131230864);
                boolean wasUp = jokeView.isUp();
                jokeView.setDown(true);
                jokeView.setUp(false);
                jokeView.setDownNum(jokeView.getDownNum() + 1);
                if (wasUp && jokeView.getUpNum() > 0) {
                    jokeView.setUpNum(jokeView.getUpNum() - 1);
                }
                EventBus.getDefault().post(new JokeViewUpdatedEvent(jokeView));
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }
        });
    }

    /**
     * Clears the toolbar actions first, so repeated loads do not add the button twice. The delete
     * button is added only when the current user wrote the joke.
     */
    public void initActions() {
        getBinding().headerLayout.clearActions();
        if (detail.authorId != null && AppHelper.isCurrentUser(getActivity(), detail.authorId)) {
            getBinding().headerLayout.addAction(new IntegerAction(2131230953, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] names = new String[1];
                    names[0] = "删除吐槽";
                    CustomSheetDialog commonDialog = new CustomSheetDialog(getActivity(), names, null);
                    commonDialog.isTitleShow(false);
                    commonDialog.itemTextColor(getActivity().getResources().getColor(R.color.Y1));
                    commonDialog.setOnOperItemClickL((parent, view, position, id) -> onDeleteMenuItemClick(commonDialog, parent, view, position, id));
                    commonDialog.show();
                }

                // The sheet has one item, so only position 0 opens the confirmation dialog.
                private void onDeleteMenuItemClick(CustomSheetDialog commonDialog, AdapterView<?> parent, View view, int position, long id) {
                    commonDialog.dismiss();
                    if (position == 0) {
                        showDeleteJokeDialog();
                    }
                }
            }));
        }
    }
}
