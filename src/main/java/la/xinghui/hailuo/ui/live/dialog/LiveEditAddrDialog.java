/*
 * Bottom sheet dialog for viewing and editing a delivery address (name, mobile, address) in one of
 * two modes, chosen by the constructor. In order mode, setUiBeforShow fetches the saved address
 * for orderId and shows it read-only. Once the user toggles editing and saves, the dialog sends
 * updateAddress. In prize mode nothing is loaded, the fields start editable, and saving sends
 * gainPrize with activityId and reports the outcome through ResultCallback. Each request runs
 * through RestClient with RxUtils.io_main and its Disposable goes into compositeDisposable, which
 * onStop clears along with the progress dialog.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obleto.imageselector.view.LoadingDialog2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.entity.response.lecture.GetPrizeDetailResponse;
import la.xinghui.hailuo.entity.ui.lecture.Address;
import la.xinghui.hailuo.ui.view.RequiredTextView;

import okhttp3.ResponseBody;

public class LiveEditAddrDialog extends BottomBaseDialog<LiveEditAddrDialog> {

    private ImageView closeButton;

    private RequiredTextView nameHint;
    private RoundEditTextView nameInput;

    private RequiredTextView mobileHint;
    private RoundEditTextView mobileInput;

    private RequiredTextView addressHint;
    private RoundEditTextView addressInput;

    private RoundTextView editButton;
    private RoundTextView saveButton;

    private LoadingLayout loadingLayout;

    /**
     * Order record whose address is loaded and updated; only the order-mode constructor sets it,
     * so it stays null in prize mode.
     */
    private String orderId;
    /**
     * Holds every request this dialog starts, so onStop can dispose them together and no result
     * callback touches the views after the dialog stops.
     */
    private CompositeDisposable compositeDisposable;

    private LoadingDialog2 progressDialog;

    /**
     * Whether the inputs accept input. initViews seeds it from prizeMode, the edit button flips
     * it, and onSaveClick reads it to choose between submitting and closing.
     */
    private boolean editing = false;

    private boolean prizeMode;
    private String activityId;
    private ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult(boolean succeed, String recordId);
    }

    public LiveEditAddrDialog(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Prize-mode constructor. orderId is left null, which only the order-mode branches would read.
     */
    public LiveEditAddrDialog(Context context, boolean prizeMode, String activityId, ResultCallback resultCallback) {
        super(context);
        this.prizeMode = prizeMode;
        this.activityId = activityId;
        compositeDisposable = new CompositeDisposable();
        this.resultCallback = resultCallback;
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_live_edit_address, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View root) {
        closeButton = (ImageView) root.findViewById(R.id.close_button);
        nameHint = (RequiredTextView) root.findViewById(R.id.name_hint);
        nameInput = (RoundEditTextView) root.findViewById(R.id.name_input);
        // Each input gets its own LimitCountTextWatcher count: 50 for name, 100 for mobile, 300
        // for address.
        nameInput.addTextChangedListener(new LimitCountTextWatcher(mContext, nameInput, 50));
        mobileHint = (RequiredTextView) root.findViewById(R.id.mobile_hint);
        mobileInput = (RoundEditTextView) root.findViewById(R.id.mobile_input);
        mobileInput.addTextChangedListener(new LimitCountTextWatcher(mContext, mobileInput, 100));
        addressHint = (RequiredTextView) root.findViewById(R.id.address_hint);
        addressInput = (RoundEditTextView) root.findViewById(R.id.address_input);
        addressInput.addTextChangedListener(new LimitCountTextWatcher(mContext, addressInput, 300));
        editButton = (RoundTextView) root.findViewById(R.id.edit_button);
        saveButton = (RoundTextView) root.findViewById(R.id.save_button);
        loadingLayout = (LoadingLayout) root.findViewById(R.id.list_loading_layout);
        loadingLayout.setOnReloadListener(v -> onReloadClick(v));
        editButton.setOnClickListener((v) -> onEditToggleClick(v));
        // Prize mode opens straight into editing because there is no stored address to view first.
        // refreshEditState must run after the edit button and all three inputs are found, since it
        // touches each of them.
        editing = prizeMode;
        refreshEditState();
        closeButton.setOnClickListener((v) -> onCloseClick(v));
        saveButton.setOnClickListener((v) -> onSaveClick(v));
    }

    private void onReloadClick(View v) {
        loadAddress();
    }

    private void onEditToggleClick(View v) {
        editing = !editing;
        refreshEditState();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onSaveClick(View v) {
        if (editing) {
            //保存动作
            submitAddress();
        } else {
            // Outside editing mode nothing can have changed, so the save button just closes the
            // dialog.
            dismiss();
        }
    }

    @Override
    public void setUiBeforShow() {
        // Prize mode has no order to look up, so the load is skipped and the empty editable form
        // is shown as is.
        if (!prizeMode) {
            loadAddress();
        }
    }

    private void showAddress(LiveService.GetOrderAddrResponse response) throws Exception {
        // A null address leaves the inputs empty for the user to fill in after tapping edit. The
        // loading layout is switched to status 0 either way.
        if (response.address != null) {
            nameInput.setText(response.address.name);
            mobileInput.setText(response.address.mobile);
            addressInput.setText(response.address.address);
        }
        loadingLayout.setStatus(0);
    }

    private void onPrizeGained(GetPrizeDetailResponse response) throws Exception {
        hideProgressDialog();
        // The dialog is closed before the callback runs and before the one-button dialog with
        // response.tip is shown, so that result dialog appears on its own.
        superDismiss();
        if (resultCallback != null) {
            resultCallback.onResult(true, response.orderRecordId);
        }
        DialogUtils.getOneBtnDialog(mContext, response.tip, mContext.getResources().getString(R.string.make_sure)).show();

    }

    private void onAddressUpdated(ResponseBody voidModel) throws Exception {
        hideProgressDialog();
        ToastUtils.showToast(mContext, "更新成功");
        dismiss();
    }

    private void loadAddress() {
        // Status 4 is set before the request and status 2 on failure. The reload listener calls
        // back into this method, so a failed load can be retried from the layout.
        loadingLayout.setStatus(4);
        Disposable d = RestClient.getInstance().getLiveService().getAddressDetail(orderId)
                .compose(RxUtils.io_main()).subscribe(
                        response -> showAddress(response)
                        , new ErrorAction(mContext) {
                            @Override
                            public void onError(Throwable throwable) {
                                loadingLayout.setStatus(2);
                            }

                        });
        compositeDisposable.add(d);
    }

    private void submitAddress() {
        LiveService.OrderAddressForm addressForm = new LiveService.OrderAddressForm();
        addressForm.orderRecordId = orderId;
        addressForm.address = new Address();
        addressForm.address.name = nameInput.getText().toString();
        addressForm.address.mobile = mobileInput.getText().toString();
        addressForm.address.address = addressInput.getText().toString();
        // Checks run in the order name, mobile, address and stop at the first empty one, which
        // gets a toast and focus. For example, name "A", mobile "" and address "X" focuses the
        // mobile input and sends nothing. TextUtils.isEmpty counts whitespace-only text as filled.
        if (TextUtils.isEmpty(addressForm.address.name)) {
            ToastUtils.showToast(mContext, "请填写收货人姓名");
            nameInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(addressForm.address.mobile)) {
            ToastUtils.showToast(mContext, "请填写手机号码");
            mobileInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(addressForm.address.address)) {
            ToastUtils.showToast(mContext, "请填写收货地址");
            addressInput.requestFocus();
            return;
        }
        // The progress dialog is shown only after validation passes, and every success and error
        // path below hides it again.
        showProgressDialog();
        Disposable d;
        if (prizeMode) {
            // The prize request carries only activityId and the entered address; the orderRecordId
            // set on addressForm is not sent on this branch.
            LiveService.CardGameGetForm getForm = new LiveService.CardGameGetForm();
            getForm.activityId = activityId;
            getForm.address = addressForm.address;
            d = RestClient.getInstance().getLiveService().gainPrize(getForm)
                    .compose(RxUtils.io_main())
                    .subscribe(
                            response -> onPrizeGained(response)
                            , new ErrorAction(mContext) {
                                @Override
                                public void onError(Throwable throwable) {
                                    hideProgressDialog();
                                    // On failure the callback gets false with a null record id,
                                    // and the dialog stays open with the entered text so the user
                                    // can retry.
                                    if (resultCallback != null) {
                                        resultCallback.onResult(false, null);
                                    }
                                    ToastUtils.showToast(mContext, "领取失败，请重试");
                                }

                            });
        } else {
            d = RestClient.getInstance().getLiveService().updateAddress(addressForm)
                    .compose(RxUtils.io_main()).subscribe(
                            (voidModel -> onAddressUpdated(voidModel))
                            , new ErrorAction(mContext) {
                                @Override
                                public void onError(Throwable throwable) {
                                    // The dialog stays open with the entered text, so saving can
                                    // be retried.
                                    hideProgressDialog();
                                    ToastUtils.showToast(mContext, "保存失败，请重试");
                                }

                            });
        }
        compositeDisposable.add(d);

    }

    /**
     * Applies the editing flag to the edit button label, the input backgrounds (common_bg_color
     * when editing, Y13 otherwise, with the same 0.5f and app_line_color3 arguments in both cases)
     * and whether each input is enabled.
     */
    private void refreshEditState() {
        if (editing) {
            editButton.setText("取消编辑");
            nameInput.setRv_backgroundColor(mContext.getResources().getColor(R.color.common_bg_color), 0.5f, mContext.getResources().getColor(R.color.app_line_color3));
            mobileInput.setRv_backgroundColor(mContext.getResources().getColor(R.color.common_bg_color), 0.5f, mContext.getResources().getColor(R.color.app_line_color3));
            addressInput.setRv_backgroundColor(mContext.getResources().getColor(R.color.common_bg_color), 0.5f, mContext.getResources().getColor(R.color.app_line_color3));
            nameInput.setEnabled(true);
            mobileInput.setEnabled(true);
            addressInput.setEnabled(true);

        } else {
            editButton.setText("编辑");
            nameInput.setRv_backgroundColor(mContext.getResources().getColor(R.color.Y13), 0.5f, mContext.getResources().getColor(R.color.app_line_color3));
            mobileInput.setRv_backgroundColor(mContext.getResources().getColor(R.color.Y13), 0.5f, mContext.getResources().getColor(R.color.app_line_color3));
            addressInput.setRv_backgroundColor(mContext.getResources().getColor(R.color.Y13), 0.5f, mContext.getResources().getColor(R.color.app_line_color3));
            nameInput.setEnabled(false);
            mobileInput.setEnabled(false);
            addressInput.setEnabled(false);
        }
    }

    private void showProgressDialog() {
        // Created on first use and reused for later submits.
        if (null == progressDialog) {
            progressDialog = new LoadingDialog2(mContext, true);

        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Works whether or not the progress dialog was ever created or is currently showing, so
        // every error path and onStop can call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear() disposes the tracked requests but keeps the container usable, so requests
        // started if the dialog is shown again are still tracked.
        compositeDisposable.clear();
        hideProgressDialog();
    }
}
