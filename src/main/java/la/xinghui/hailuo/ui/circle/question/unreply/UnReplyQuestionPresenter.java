/*
 * Drives the unreplied-questions list for a circle. It loads and pages questions through
 * CircleApiModel, publishes the outcome through loadState, and turns a tapped question into a
 * delete, pay or open-detail action depending on the fragment's role. Each API call reports
 * through a RequestInf callback whose Disposable is added to the helper's disposable set. For
 * Common members, the action sheets lead either to a confirm dialog and then deleteQuestion, or to
 * requestPay and then startWeChatPay. Payment outcomes and failed order requests post
 * CircleUnRepliedRefreshEvent, and list loads and deletes broadcast the remaining free question
 * count.
 */
package la.xinghui.hailuo.ui.circle.question.unreply;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.databinding.circle.CircleNoRepliesFragmentBinding;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.event.circle.CircleUnRepliedRefreshEvent;
import la.xinghui.hailuo.entity.event.circle.HideCircleTipsEvent;
import la.xinghui.hailuo.entity.response.DeleteQuestionResponse;
import la.xinghui.hailuo.entity.response.GenOrderResponse;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.FragmentHelper;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.umeng_lib.pay.wechat.WechatPay;

import org.greenrobot.eventbus.EventBus;

public class UnReplyQuestionPresenter extends FragmentHelper<UnReplyQuestionFragment, CircleNoRepliesFragmentBinding> {

    // 0: normal, 1: empty, 2: error, 4: loading
    public ObservableInt loadState = new ObservableInt();
    /**
     * Must be non-null before any list, delete or pay call, since each of them dereferences it;
     * its skipCount is the paging offset that refreshQuestions resets and both list callbacks
     * overwrite with the server's skip.
     */
    protected CircleApiModel apiModel;

    /**
     * Shows progress, then deletes on the server by postId. On success it removes the row locally
     * and broadcasts the server's updated remaining free question count. On failure it only hides
     * the progress dialog, so the row stays and no message appears.
     */
    private void deleteQuestion(CircleQuestionView itemBeen) {
        getFragment().showProgress();
        apiModel.deleteQuestion(itemBeen.postId, new RequestInf<DeleteQuestionResponse>() {
            @Override
            public void loadSuccess(DeleteQuestionResponse data) {
                getFragment().dismissProgressDialog();
                getFragment().removePostById(itemBeen.postId);
                EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(data.remainFreeQuestionCount));
                ToastUtils.showToast(getFragment().getActivity(), "删除成功");
            }

            @Override
            public void loadFailed(Throwable e) {
                getFragment().dismissProgressDialog();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }

    /**
     * Reloads from offset 0, discarding any paging progress that loadMoreQuestions made.
     */
    public void refreshQuestions() {
        apiModel.skipCount = 0;
        apiModel.listQuestions(false, new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse data) {
                EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(data.remainFreeQuestionCount));
                getFragment().finishRefresh();
                // An empty result sets the empty state and returns before setDatas, so rows
                // already in the adapter are not cleared, skipCount stays 0 and load-more is not
                // enabled.
                if (data.list.isEmpty()) {
                    loadState.set(1);
                    return;
                }
                // Only Principal and Guest viewers store the first item's date as the last
                // question timestamp and hide this circle's tips; Common members skip both.
                if (getFragment().role == CircleEnums.Role.Principal || getFragment().role == CircleEnums.Role.Guest) {
                    apiModel.updateLastQuestionTs(data.list.get(0).date);
                    EventBus.getDefault().post(new HideCircleTipsEvent(getFragment().circleId));
                }
                getFragment().questionAdapter.setDatas(data.list);
                // The server-supplied skip becomes the next offset; for example, if skip comes
                // back as 20, loadMoreQuestions continues from 20.
                apiModel.skipCount = data.skip;
                getFragment().setLoadMoreEnabled(true);
                getFragment().setRefreshEnabled(data.hasMore);

                loadState.set(0);
            }

            @Override
            public void loadFailed(Throwable e) {
                getFragment().finishRefresh();
                loadState.set(2);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }

    /**
     * Appends the next page from the current skipCount without resetting it, then stores the
     * returned skip. It never touches loadState, so an empty page just adds nothing, and a failure
     * only ends the refresh indicator.
     */
    public void loadMoreQuestions() {
        apiModel.listQuestions(false, new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse data) {
                getFragment().questionAdapter.addDatas(data.list);
                apiModel.skipCount = data.skip;
                getFragment().setRefreshEnabled(data.hasMore);
            }

            @Override
            public void loadFailed(Throwable e) {
                getFragment().finishRefresh();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }
        });
    }

    /**
     * A null order only hides the progress dialog. Otherwise the WeChat SDK is initialised on
     * every payment and handed the order's WeChat parameters.
     */
    private void startWeChatPay(GenOrderResponse orderResponse) {
        final Context context = getFragment().getActivity();
        if (orderResponse == null) {
            getFragment().dismissProgressDialog();
            return;
        }
        WechatPay.init(context, "YOUR_WECHAT_APP_ID");
        WechatPay.getInstance().pay(orderResponse.genWeChatParams(), new WechatPay.PayCallback() {
            @Override
            public void onSuccess() {
                // Success and every error post the same refresh event, so the question's status is
                // reloaded whatever the payment did.
                EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
                ToastUtils.showToast(context, "支付成功!");
            }

            @Override
            public void onError(int errCode) {
                EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
                // The code only selects the toast text; -1 and any unlisted code share the generic
                // failure message.
                switch (errCode) {
                    case -1:
                        ToastUtils.showToast(context, "支付失败!");
                        break;
                    case -2:
                        ToastUtils.showToast(context, "已取消付款!");
                        break;
                    case -5:
                        ToastUtils.showToast(context, "当前版本微信不支持该功能!");
                        break;
                    case 6:
                        ToastUtils.showToast(context, "支付参数错误!");
                        break;
                    case 4:
                        ToastUtils.showToast(context, "未安装微信!");
                        break;
                    default:
                        ToastUtils.showToast(context, "支付失败!");
                        break;
                }
            }
        });
    }

    /**
     * Progress shows until the order call answers. The order combines the post id, questionGoodsId
     * from the cached circle settings, the question's cost and the literal 1. getCircleSettings
     * must return non-null, because questionGoodsId is read without a check.
     */
    private void requestPay(final CircleQuestionView itemBeen) {
        getFragment().showProgress();
        apiModel.initPayService();
        CircleSettingView circleConfig = apiModel.getCircleSettings();
        apiModel.getPayOrderInfo(
                itemBeen.postId,
                circleConfig.questionGoodsId,
                itemBeen.cost,
                1,
                new RequestInf<GenOrderResponse>() {
                    @Override
                    public void loadSuccess(GenOrderResponse orderResponse) {
                        // Progress is hidden before the WeChat hand-off, so the payment screen is
                        // not covered by the dialog.
                        getFragment().dismissProgressDialog();
                        startWeChatPay(orderResponse);
                    }

                    @Override
                    public void loadFailed(Throwable e) {
                        // A failed order request also posts the refresh event, matching the
                        // payment callbacks.
                        EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
                        getFragment().dismissProgressDialog();
                        ToastUtils.showToast(getFragment().getActivity(), "支付失败!");
                    }

                    @Override
                    public void addDispose(Disposable disposable) {
                        getDisposables().add(disposable);
                    }
                });
    }

    /**
     * Branches first on the viewer's role, and then, for Common members only, on cost and payment
     * status.
     */
    public void onQuestionClick(View view, CircleQuestionView itemBeen, int position) {
        final Context context = getFragment().getActivity();
        CircleEnums.Role role = getFragment().role;
        if (role == CircleEnums.Role.Common) {
            // Paid questions: Pending offers pay or delete, Success offers delete with the normal
            // tip, Refunding only shows a toast, Refund offers delete with the refund tip, and
            // other statuses do nothing.
            if (itemBeen.cost > 0) {
                switch (itemBeen.status) {
                    case Pending:
                        showPayAndDeleteSheet(itemBeen);
                        break;
                    case Success:
                        showDeleteSheet(itemBeen, context.getResources().getString(com.avoscloud.leanchatlib.R.string.circle_question_delete_tip));
                        break;
                    case Refunding:
                        ToastUtils.showToast(context, "退款中，请注意查收");
                        break;
                    case Refund:
                        showDeleteSheet(itemBeen, context.getResources().getString(com.avoscloud.leanchatlib.R.string.circle_question_refund_delete_tip));
                        break;
                    default:
                        break;
                }
            } else {
                // Questions with cost 0 or less always get the delete sheet with the refund tip.
                showDeleteSheet(itemBeen, context.getResources().getString(com.avoscloud.leanchatlib.R.string.circle_question_refund_delete_tip));
            }
            return;
        }
        // Principal and Guest open the post detail through an app URL carrying the postId; any
        // other role does nothing.
        if (role == CircleEnums.Role.Principal || role == CircleEnums.Role.Guest) {
            String params = String.format("exampleapp://app.example/circle_post_detail?postId=%s&fromMain=true", itemBeen.postId);
            SysUtils.sendUrlIntent(getFragment().getActivity(), params);
        }
    }

    /**
     * Closes the confirm dialog with superDismiss before starting the delete;
     * dismissAndDeleteFromSecondDialog does the same.
     */
    private void dismissAndDelete(NormalDialog dialog, final CircleQuestionView itemBeen) {
        dialog.superDismiss();
        deleteQuestion(itemBeen);
    }

    /**
     * Builds a one-entry sheet whose only item, at position 0, leads to a confirm dialog showing
     * warn; the activity context is captured here and passed to the handler.
     */
    private void showDeleteSheet(final CircleQuestionView itemBeen, String warn) {
        final Context context = getFragment().getActivity();
        final String[] items = new String[]{"删除"};
        CustomSheetDialog dialog = new CustomSheetDialog(getFragment().getActivity(), items, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(App.instance.getResources().getColor(R.color.Y1));
        dialog.setOnOperItemClickL((parent, view, position, id) -> handleDeleteSheetItem(dialog, context, warn, itemBeen, parent, view, position, id));

        dialog.show();
    }

    /**
     * Position 0 is the WeChat payment entry, labelled with the cost from UiUtils.formatMoney, and
     * position 1 is delete; handlePaySheetItem relies on this order.
     */
    private void showPayAndDeleteSheet(final CircleQuestionView itemBeen) {
        final String[] items = new String[]{"微信付款（" + UiUtils.formatMoney(itemBeen.cost) + "元）", "删除"};
        CustomSheetDialog dialog = new CustomSheetDialog(getFragment().getActivity(), items, null);
        dialog.isTitleShow(false);
        dialog.itemTextColor(App.instance.getResources().getColor(R.color.Y1));
        dialog.setOnOperItemClickL((parent, view, position, id) -> handlePaySheetItem(dialog, itemBeen, parent, view, position, id));
        dialog.show();
    }

    /**
     * The sheet closes first whatever was picked. Pay goes straight to requestPay without
     * confirmation, while delete always asks with the refund tip.
     */
    private void handlePaySheetItem(CustomSheetDialog dialog, final CircleQuestionView itemBeen, AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            requestPay(itemBeen);
        } else if (position == 1) {
            Context context = getFragment().getActivity();
            NormalDialog confirmDialog = DialogUtils.getTwoBtnsDialog(context, context.getResources().getString(com.avoscloud.leanchatlib.R.string.circle_question_refund_delete_tip));
            // The first button only closes the dialog; the second closes it and deletes.
            confirmDialog.setOnBtnClickL(confirmDialog::dismiss, () -> dismissAndDeleteFromSecondDialog(confirmDialog, itemBeen));
        }
    }

    private void dismissAndDeleteFromSecondDialog(NormalDialog dialog, final CircleQuestionView itemBeen) {
        dialog.superDismiss();
        deleteQuestion(itemBeen);
    }

    /**
     * Only position 0 exists in the delete sheet, so any other position just closes it.
     */
    private void handleDeleteSheetItem(CustomSheetDialog dialog, Context context, String warn, final CircleQuestionView itemBeen, AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            NormalDialog confirmDialog = DialogUtils.getTwoBtnsDialog(context, warn);
            confirmDialog.setOnBtnClickL(confirmDialog::dismiss, () -> dismissAndDelete(confirmDialog, itemBeen));
        }
    }

    /**
     * Sets the loading state before fetching; refreshQuestions' callback later replaces it with
     * normal, empty or error.
     */
    public void reload () {
        loadState.set(4);
        refreshQuestions();
    }

}
