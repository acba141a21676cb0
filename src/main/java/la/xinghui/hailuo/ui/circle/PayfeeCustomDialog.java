/*
 * Asks for a custom fee typed in yuan and passes it to a listener in hundredths of a yuan. It
 * rejects amounts below minFee, which uses the same hundredths unit and is shown formatted as yuan
 * in both the hint and the error toast. onCreateView inflates the layout and finds the views;
 * setUiBeforShow then attaches the confirm and cancel handlers, which rely on those views.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.util.UiUtils;

public class PayfeeCustomDialog extends BaseDialog<PayfeeCustomDialog> {
    private View confirmButton;
    private EditText amountInput;
    private View cancelButton;
    /**
     * Minimum fee in hundredths of a yuan, compared with the rounded input amount.
     */
    private int minFee;
    private Context context;
    private OnFeeConfirmedListener listener;

    public PayfeeCustomDialog(Context context, int minFee, OnFeeConfirmedListener listener) {
        super(context);
        this.context = context;
        this.minFee = minFee;
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        // Empty input gets the same minimum-fee toast as unparsable or too-small input.
        if (TextUtils.isEmpty(amountInput.getText())) {
            ToastUtils.showToast(context, context.getResources().getString(2131821103, UiUtils.formatYuan(minFee)));
            return;
        }
        // For example, "12.5" becomes 1250.0. Text that does not parse as a float gets the
        // minimum-fee toast.
        float amount;
        try {
            amount = Float.valueOf(amountInput.getText().toString()) * 100;
        } catch (NumberFormatException e) {
            ToastUtils.showToast(context, context.getResources().getString(2131821103, UiUtils.formatYuan(minFee)));
            return;
        }
        // The check runs on the rounded amount. With minFee 100, "0.995" gives 99.5, which
        // rounds to 100 and is accepted.
        if (Math.round(amount) < minFee) {
            ToastUtils.showToast(context, context.getResources().getString(2131821103, UiUtils.formatYuan(minFee)));
            return;
        }
        if (this.listener != null) {
            // The reported fee is the same rounded value that passed the check; for example, "3"
            // reports 300.
            this.listener.onFeeConfirmed(Math.round(amount));
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void initViews(View view) {
        confirmButton = view.findViewById(2131364773);
        cancelButton = view.findViewById(2131362350);
        amountInput = (EditText) view.findViewById(2131363811);
        // The hint shows the minimum fee formatted as yuan.
        amountInput.setHint(context.getResources().getString(2131821102, UiUtils.formatYuan(this.minFee)));
    }

    @Override
    public View onCreateView() {
        // The dialog is 80% of the screen width and fades in and out.
        widthScale(0.8f);
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View view = View.inflate(mContext, 2131558777, null);
        initViews(view);
        // White background with 2dp rounded corners.
        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(2.0f)));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    public interface OnFeeConfirmedListener {
        void onFeeConfirmed(int fee);
    }
}
