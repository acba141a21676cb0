/*
 * Shows a one-off dialog chosen by the integer type query parameter of the launching URI, and
 * finishes when that dialog is dismissed. onCreate parses the parameter, and showDialogForType
 * builds the dialog into the dialog field and then hooks its dismiss listener to finish(). Only
 * type 1 is known: it shows either a tip dialog or the card dialog, depending on the stored card
 * upload status. A missing, non-numeric or unknown type shows an error toast and finishes at once.
 */
package la.xinghui.hailuo.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AppHelper;

public class CommonPopViewActivity extends Activity {

    private int type;
    /**
     * Kept in a field so the dismiss listener can be attached after the switch; it stays null for
     * unknown types.
     */
    private BaseDialog dialog;

    private void readTypeParam() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            showArgErrorAndFinish();
            return;
        }
        String typeStr = uri.getQueryParameter("type");
        if (typeStr == null) {
            showArgErrorAndFinish();
        } else {
            // The try also wraps showDialogForType, so an exception while building the dialog is
            // reported as a bad parameter too; text such as "abc" fails Integer.valueOf here.
            try {
                this.type = Integer.valueOf(typeStr);
                showDialogForType();
            } catch (Exception e) {
                showArgErrorAndFinish();
            }
        }
    }


    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    private void showDialogForType() {
        switch (type) {
            case 1: {
                if (AppHelper.getCardUploadStatus(this) == UserAccount.CardStatus.Uploaded) {
                    TipsDialog tipsDialog = new TipsDialog(this);
                    this.dialog = tipsDialog;
                    tipsDialog.content(getString(2131820677))
                            .btnNum(1).title(getString(2131821464)).btnText(getString(2131821032))
                            .btnTextSize(14.0F).btnTextColor(Color.parseColor("#F8A700"))
                            .show();
                    tipsDialog.setOnBtnClickL(tipsDialog::dismiss);
                } else {
                    // 到达去填写名片页面
                    dialog = new CardGoToVerfiyDialog(this, 1);
                    dialog.show();
                }
            }
            break;
            default: {
                showArgErrorAndFinish();
                return;
            }
        }
        if (dialog != null) {
            // Ties the activity's lifetime to the dialog: dismissing it, including through the tip
            // dialog's single button, finishes the activity.
            dialog.setOnDismissListener(this::onDialogDismissed);
        }
    }

    private void showArgErrorAndFinish() {
        ToastUtils.showToast(this, "pop view参数有误，请确认!");
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readTypeParam();
    }
}
