/*
 * Shows a fading dialog at a 0.9 width scale, built from the account-destroy layout, whose confirm
 * button passes the click on to a listener the caller sets.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;

/**
 * 账号注销的提示Dialog
 *
 */

public class AccountDestroyDialog extends BaseDialog<AccountDestroyDialog> {
    private RoundTextView confirmButton;
    private DialogInterface.OnClickListener confirmListener;

    public AccountDestroyDialog(Context context) {
        super(context);
    }

    private void onConfirmClicked(View view) {
        if (confirmListener != null) {
            // Passes this dialog and 0 as the which-argument. Nothing happens if no listener was
            // set, and the dialog is not dismissed here.
            confirmListener.onClick(this, 0);
        }
    }

    private void initViews(View view) {
        confirmButton = view.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(v -> {
            onConfirmClicked(v);
        });
    }

    /**
     * The listener is read when the button is clicked, so it can be set before or after the dialog
     * is shown.
     */
    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.9f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View view = View.inflate(mContext, R.layout.dialog_account_destroy, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }
}
