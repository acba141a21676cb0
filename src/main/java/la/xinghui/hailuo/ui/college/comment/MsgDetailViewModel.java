/*
 * Holds the state and requests behind BoadMsgDetailActivity and reaches the activity and its
 * binding through ActivityHelper. loadDetail lazily creates CollegeApiModel from the activity's
 * classId and fetches the detail by msgId. It then fills the header binding, the observable title,
 * summary and hasContent, the reply list and loadState. showAddCommentDialog opens an input
 * dialog; on submit it posts a reply, passes the new reply to the activity's addReply and
 * broadcasts AddNewCommentEvent. showReplyMenu offers a single delete item that leads to
 * onReplyDeleted.
 */
package la.xinghui.hailuo.ui.college.comment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailActiviyBinding;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailHeaderBinding;
import la.xinghui.hailuo.entity.event.college.AddNewCommentEvent;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.response.college.ReplyMsgResponse;
import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgSummaryView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;

import org.greenrobot.eventbus.EventBus;

public class MsgDetailViewModel extends ActivityHelper<BoadMsgDetailActivity, BoardMsgDetailActiviyBinding> {
    public boolean fromMain;
    /**
     * Set from each loaded detail; the activity's addReply increments its reply count in place.
     */
    public ObservableField<MsgSummaryView> summary;
    public ObservableBoolean hasContent;
    /**
     * Assigned by the activity's initView; bindDetail writes each loaded detail into it.
     */
    public BoardMsgDetailHeaderBinding headerBinding;
    /**
     * Null until the first successful load; submitReply checks it before posting the event.
     */
    public GetMsgDetailResponse detail;
    /**
     * Passed to the comment dialog as its title and reset whenever that dialog is dismissed.
     */
    public String draftText;
    public ObservableField<String> title = new ObservableField<>("");
    /**
     * reload sets it to 4 before the request and success sets it to 0; failure leaves it
     * unchanged.
     */
    public ObservableInt loadState = new ObservableInt();
    public CollegeApiModel apiModel;
    private boolean loading;

    public MsgDetailViewModel() {
        new ObservableBoolean();
        summary = new ObservableField<>();
        hasContent = new ObservableBoolean();
        draftText = "";
    }

    /**
     * Dismisses the sheet first. Position 0 is the only item, the delete label, and selecting it
     * calls onReplyDeleted.
     */
    private void onDeleteSelected(CustomSheetDialog dialog, final MsgReplyView item, AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if(position == 0){
            onReplyDeleted(item);
        }
    }


    /**
     * Reached from the activity's long-click handler, which calls it only for the current user's
     * own replies.
     */
    public void showReplyMenu(final MsgReplyView item) {
        String[] mRadio = {getActivity().getResources().getString(R.string.delete)};
        final CustomSheetDialog dialog = new CustomSheetDialog(getActivity(), mRadio, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(getActivity().getResources().getColor(R.color.red1));
        dialog.setOnOperItemClickL((parent, view, position, id) -> onDeleteSelected(dialog, item, parent, view, position, id));
        dialog.show();
    }


    /**
     * Shows a progress dialog, and both outcomes hide it and close the input dialog. On success
     * the reply is added to the list. If a detail has loaded, AddNewCommentEvent is also posted
     * with the activity's classId, the loaded message's msgId and the new reply. On failure no
     * message is shown.
     */
    private void submitReply(AddCommentDialog dialog, int position, String msg) {
        getActivity().showProgressDialogWithText("正在提交...");
        apiModel.replyComment(getActivity().msgId ,msg, new RequestInf<ReplyMsgResponse>() {
            @Override
            public void loadSuccess(ReplyMsgResponse responseData) {
                ToastUtils.showToast(getActivity(),"发布成功");
                getActivity().hideProgress();
                dialog.superDismiss();
                getActivity().addReply(responseData.detail);
                if (detail != null) {
                    EventBus.getDefault().post(new AddNewCommentEvent(getActivity().classId, detail.detail.msgId, responseData.detail));
                }
            }

            @Override
            public void addDispose(Disposable d) {
                getDisposable().add(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                getActivity().hideProgress();
                dialog.superDismiss();
            }
        });
    }


    private void onDialogDismiss(DialogInterface dialog) {
        draftText = "";
    }

    private void bindDetail(GetMsgDetailResponse response) {
        headerBinding.setDetail(response.detail);
    }

    /**
     * Called both by pull-to-refresh and by reload; apiModel is built only once and reused.
     */
    public void loadDetail() {
        if(apiModel == null){
            apiModel = new CollegeApiModel(getActivity(),getActivity().classId);
        }
        apiModel.getBoardMsgDetail(getActivity().msgId,new RequestInf<GetMsgDetailResponse>() {
            @Override
            public void loadSuccess(GetMsgDetailResponse response) {
                detail = response;
                getActivity().finishRefresh();
                title.set("详情");
                summary.set(response.detail);
                bindDetail(response);
                // Load-more is enabled and the replies replaced only when the message has content;
                // otherwise the adapter keeps its previous data.
                if (response.detail.content != null) {
                    getBinding().refreshLayout.setLoadMoreEnable(true);
                    getBinding().refreshLayout.loadMoreComplete(false);
                    getActivity().adapter.setDatas(response.detail.replies);
                }
                // Mirrors the content null check above for views bound to hasContent.
                hasContent.set(detail.detail.content != null);
                onDetailLoaded();
                loadState.set(0);
                loading = false;
            }

            @Override
            public void addDispose(Disposable d) {
                getDisposable().add(d);
            }

            // Always ends the refresh and shows the error state. Only a ResponeThrowable with a
            // code other than UNKNOWN replaces the error text with its own message; any other
            // error keeps the layout's current text.
            @Override
            public void loadFailed(Throwable e) {
                getActivity().finishRefresh();
                getBinding().loadingLayout.setStatus(LoadingLayout.Error);
                if(e instanceof ExceptionHandler.ResponeThrowable){
                    ExceptionHandler.ResponeThrowable responeThrowable = (ExceptionHandler.ResponeThrowable) e;
                    if(responeThrowable.code != ExceptionHandler.ERROR.UNKNOWN){
                        getBinding().loadingLayout.setErrorText(responeThrowable.message);
                    }
                }
            }

        });
    }

    /**
     * The draft becomes the dialog title and the anonymous option is hidden. Submitting goes to
     * submitReply and dismissing clears the draft.
     */
    public void showAddCommentDialog(View view) {
        AddCommentDialog.Builder builder = new AddCommentDialog.Builder(getActivity());
        builder.setTitle(draftText);
        builder.setHint("请输入内容");
        builder.setShowAnonymous(false);
        AddCommentDialog dialog = builder.build();
        dialog.setOnCommentListener((position, msg) -> submitReply(dialog, position, msg));
        dialog.setOnDismissListener(dialog1 -> onDialogDismiss(dialog1));
        dialog.show();
    }

    /**
     * Sets loadState before the request so bound views see the change straight away.
     */
    public void reload() {
        loadState.set(4);
        loadDetail();
    }

    public void onReplyDeleted(MsgReplyView item){

    }

    public void onDetailLoaded(){

    }

    public void onLoadMore() {

    }


}
