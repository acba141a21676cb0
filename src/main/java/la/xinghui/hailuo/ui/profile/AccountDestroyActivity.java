/*
 * Starts the account-closing flow. A click on confirm reads the stored mobile and stops with a
 * toast if there is none; otherwise it shows an ImageVerifyCodeDialog for that mobile. The
 * dialog's onStart and onComplete show and hide the progress dialog. onSuccess opens
 * EntryInputVerifyCodeActivity and closes this screen.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.EntryInputVerifyCodeActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;

/**
 * Explains what closing the account means. Going on sends an SMS code to the stored mobile,
 * after the image code check, and opens the code screen in its account-closing mode (type 7),
 * where the closing itself is confirmed and sent.
 */
public class AccountDestroyActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountDestroyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_destroy);
        HeaderLayout headerLayout = findViewById(R.id.header_layout);
        headerLayout.showBackButton();
        headerLayout.setTitle("注销账号");
        findViewById(R.id.confirm_btn).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // Read at click time, so a mobile bound after this screen opened is still used.
        final String mobile = AppPreferences.createDefault(context).getUserMobile();
        // Without a bound mobile there is no number to send the code to, so the flow stops here.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(context, "未绑定手机号");
            return;
        }
        ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(this, mobile, 0);
        // A touch outside the dialog does not dismiss it, so a stray tap cannot abandon the check
        // halfway.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ImageVerifyCodeDialog.ImageVerifyCodeListener() {
            @Override
            public void onSuccess(int voice, String tipsText) {
                // The tips text from the dialog is passed on to the code screen. This screen
                // finishes, so going back from the code screen does not return here.
                EntryInputVerifyCodeActivity.start(context, mobile, tipsText, 7);
                finish();
            }

            @Override
            public void onComplete() {
                // onStart and onComplete show and hide the progress dialog around the dialog's
                // request.
                hideProgress();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }
        });
        dialog.show();
    }
}
