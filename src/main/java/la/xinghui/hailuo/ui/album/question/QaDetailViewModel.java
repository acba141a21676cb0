/*
 * Drives the question detail screen of an album. `loadQuestionDetail` fetches the question with
 * its answers through `apiModel`, then fills the observable fields, the header binding, the
 * activity's answer adapter and the toolbar actions. `apiModel`, `questionId` and `headerBinding`
 * are used there, so they must be set before the first load. `questionDetail` stays null until a
 * load succeeds, which is why most click handlers check it first. Other handlers add, edit, like
 * and delete answers. A delete goes through a menu and a confirm dialog, then updates the list,
 * the stored detail and its count, and posts an `AnswerUpdateEvent`.
 */
package la.xinghui.hailuo.ui.album.question;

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
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.databinding.album.question.AlbumQuestionDetailActiviyBinding;
import la.xinghui.hailuo.databinding.album.question.AlubmDetailQaDetailHeaderBinding;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class QaDetailViewModel extends ActivityHelper<AlbumQaDetailActivity, AlbumQuestionDetailActiviyBinding> {
    public ObservableField<String> title = new ObservableField<>("提问详情");
    public ObservableBoolean isSubscribed = new ObservableBoolean();
    /**
     * Set to INVISIBLE by `reload` and back to VISIBLE after a successful load.
     */
    public ObservableInt loadStatus = new ObservableInt();
    public boolean subscribed;
    public ObservableField<String> albumTitle = new ObservableField<>("");
    public AlbumApiModel apiModel;
    public String questionId;
    public AlbumQuestionDetailView questionDetail;
    public AlubmDetailQaDetailHeaderBinding headerBinding;
    /**
     * Keeps the loading footer to the first successful load that has answers; reloads do not show
     * it again.
     */
    private boolean answerPromptShown;

    private void doDeleteAnswer(NormalDialog dialog, AlbumAnswerView answer) {
        // Dismisses the confirm dialog before the request starts so the progress dialog is not
        // hidden behind it.
        dialog.superDismiss();
        getActivity().showProgressDialog();
        apiModel.deleteAnswer(answer.answerId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody response) {
                getActivity().hideProgress();
                getActivity().removeAnswer(answer);
                // Replaces the stored answer list with the adapter's list after the removal, then
                // removes the answer from the detail as well.
                questionDetail.answers = getActivity().answerAdapter.getDatas();
                questionDetail.removeAnswer(answer);
                // The count drops by one per delete, e.g. 3 answers become 2.
                questionDetail.setCount(questionDetail.getCount() - 1);
                // 删除之后，发送消息
                if (questionDetail != null && answer != null) {
                    EventBus.getDefault().post(new AnswerUpdateEvent(questionDetail, answer, AnswerUpdateEvent.DELETE));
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

    private void onAnswerMenuClick(CustomSheetDialog dialog, AlbumAnswerView answer, AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The menu built in `showAnswerMenu` has a single item, so position 0 is the delete entry.
        if (position == 0) {
            showDeleteDialog(answer);
        }
    }

    private void bindHeader(int questionNum) {
        headerBinding.setDetail(questionDetail);
        // The header takes its subscribed flag from the plain `subscribed` field, while adding an
        // answer checks the observable `isSubscribed`.
        headerBinding.setSubscribed(subscribed);
        headerBinding.setQuestionNum(questionNum);
        headerBinding.addAnswerBtn.setOnClickListener(this::onAddAnswerClick);
    }

    public void showDeleteDialog(AlbumAnswerView answer) {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getActivity(), getActivity().getString(com.avoscloud.leanchatlib.R.string.sure_delete_answer));
        // The first button just closes the dialog; the second runs the delete with this answer.
        dialog.setOnBtnClickL(dialog::dismiss,
                () -> doDeleteAnswer(dialog, answer));
    }

    public void showAnswerMenu(AlbumAnswerView answer) {
        String[] items = new String[]{getActivity().getResources().getString(R.string.delete)};
        CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), items, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(getActivity().getResources().getColor(R.color.red1));
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            onAnswerMenuClick(dialog, answer, parent, view, position, id);
        });
        dialog.show();
    }

    public void onAddAnswerClick(View view) {
        // `isSubscribed` comes from `isSub` in the last loaded detail. Before any load it is
        // false, so adding is refused with a toast.
        if (!isSubscribed.get()) {
            ToastUtils.showToast(view.getContext(), view.getContext().getResources().getString(com.avoscloud.leanchatlib.R.string.tips_please_subscribe_first));
            return;
        }
        if (questionDetail != null) {
            AddQaActivity.startForAnswer(view.getContext(), questionDetail);
        }
    }

    public void onAlbumClick(View v) {
        if (questionDetail != null) {
            // Builds a deep link with the album id and hands it to the system as a URL intent.
            String action = String.format("app://deeplink.example/album_detail?albumId=%s", questionDetail.albumId);
            SysUtils.sendUrlIntent(v.getContext(), action);
        }
    }


    public void onEditAnswerClick(AlbumAnswerView answer) {
        if (questionDetail != null) {
            EditQaActivity.startAnswerEdit(getActivity(), questionDetail, answer);
        }
    }

    public void setupActions() {
        // Clearing first keeps repeated loads from stacking extra menu buttons in the toolbar.
        getBinding().header.clearActions();
        // Only the question's author gets the menu with the edit entry.
        if (questionDetail.isAuthor) {
            getBinding().header.addAction(new IntegerAction(com.avoscloud.leanchatlib.R.drawable.btn_menu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] items = new String[]{"编辑提问"};
                    CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), items, null);
                    dialog.isTitleShow(false);
                    dialog.itemTextColor(getActivity().getResources().getColor(R.color.Y1));
                    dialog.setOnOperItemClickL((parent, view, position, id) -> {
                        onEditMenuItemClick(dialog, parent, view, position, id);
                    });
                    dialog.show();
                }

                private void onEditMenuItemClick(CustomSheetDialog dialog, AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    if (position == 0 && questionDetail != null) {
                        EditQaActivity.startQuestionEdit(getActivity(), questionDetail);
                    }
                }
            }));
        }

    }

    public void likeAnswer(AlbumAnswerView answer) {
        // An answer already liked sends no request, so a like is never counted twice from here.
        if (answer.isLike()) {
            return;
        }
        apiModel.like(answer.answerId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody response) {
                // Updates the answer object in place on success, e.g. a count of 4 becomes 5; a
                // failed request leaves it unchanged.
                answer.setLike(true);
                answer.setLikeCount(answer.getLikeCount() + 1);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {

            }
        });
    }

    public void loadQuestionDetail() {
        apiModel.getQuestionDetail(questionId, new RequestInf<AlbumService.GetQuestionDetailResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetQuestionDetailResponse response) {
                getActivity().finishRefresh();
                // Stored before `bindHeader` and `setupActions`, which both read `questionDetail`.
                questionDetail = response.detail;
                albumTitle.set(questionDetail.albumTitle);
                isSubscribed.set(response.isSub);
                bindHeader(response.questionNum);
                setupActions();
                getActivity().answerAdapter.setDatas(response.detail.answers);
                // Shows the footer only when the question has at least one answer and it has not
                // been shown before.
                if (response.detail.count > 0 && !answerPromptShown) {
                    getActivity().showLoadingFooter();
                    answerPromptShown = true;
                }
                loadStatus.set(View.VISIBLE);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // Any failure switches the loading layout to its error state.
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
                if (e instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable responeThrowable = (ExceptionHandler.ResponeThrowable) e;
                    // For a response error the server's message replaces the default error text,
                    // except when its code is 1000.
                    if (responeThrowable.code != 1000) {
                        getBinding().loadingLayout.setErrorText(responeThrowable.message);
                    }
                }

            }
        });
    }


    public void reload() {
        // Hides the content while loading; the success callback makes it visible again.
        loadStatus.set(View.INVISIBLE);
        loadQuestionDetail();
    }
}
