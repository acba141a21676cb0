/*
 * First-run privacy dialog that shows the policy text and records the user's choice. Agreeing
 * stores true in preferences, reports the grant to the UMeng SDK, runs the agree callback and
 * tells the App instance, then closes the dialog. Disagreeing first closes this dialog and opens
 * UserPricacyConfirmDialog as a second prompt. Agreeing there takes the same agree path, while
 * disagreeing there stores false, runs the disagree callback and ends the process.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.umeng.commonsdk.UMConfigure;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class UserPricacyTipsDialog extends BaseDialog<UserPricacyTipsDialog> {

  private OnBtnClickL agreeListener;
  private OnBtnClickL disagreeListener;
  private RoundTextView disagreeBtn;
  private RoundTextView agreeBtn;
  private TextView contentTv;

  public UserPricacyTipsDialog(Context context, OnBtnClickL agreeListener, OnBtnClickL disagreeListener) {
    super(context);
    this.agreeListener = agreeListener;
    this.disagreeListener = disagreeListener;
  }

  private void onConfirmAgree(UserPricacyConfirmDialog dialog) {
    this.saveAgreement(true);
    dialog.dismiss();
  }

  private void onConfirmDisagree(UserPricacyConfirmDialog dialog) {
    this.saveAgreement(false);
    dialog.dismiss();
  }

  /**
   * Closes this dialog through superDismiss before opening the confirm dialog. That dialog's
   * callbacks route back into saveAgreement through onConfirmAgree and onConfirmDisagree.
   */
  private void onDisagreeClick(View view) {
    UserPricacyTipsDialog.this.superDismiss();
    UserPricacyConfirmDialog dialog = new UserPricacyConfirmDialog(mContext);
    dialog.setConfirmListener(() -> {
      this.onConfirmAgree(dialog);
    });
    dialog.setCancelListener(() -> {
      this.onConfirmDisagree(dialog);
    });
    dialog.show();
  }

  private void onAgreeClick(View view) {
    saveAgreement(true);
  }

  private void initViews(View view) {
    contentTv = view.findViewById(R.id.content_tv);
    // The disagree button is the view with id confirm_btn, and the agree button is the one with id
    // cancel_btn.
    disagreeBtn = view.findViewById(R.id.confirm_btn);
    agreeBtn = view.findViewById(R.id.cancel_btn);
    // The policy text is filled in when the view is created, before setUiBeforShow runs.
    showPrivacyContent();
  }

  /**
   * Stores the choice under "USER_PRIVACY_GUIDE_FA" and reports it to UMConfigure before running
   * any callback, so the stored value is already written when the callbacks run.
   */
  private void saveAgreement(boolean agree) {
    AppPreferences.createDefault(mContext).putBoolean("USER_PRIVACY_GUIDE_FA", agree);
    UMConfigure.submitPolicyGrantResult(mContext, agree);

    if (agree) {
      if (agreeListener != null) {
        agreeListener.onBtnClick();
      }
      if (App.instance != null) {
        App.instance.onPrivacyPolicyResult(true);
      }
    } else {
      if (disagreeListener != null) {
        disagreeListener.onBtnClick();
      }
      // Ends the process after the disagree callback, so the dismiss call below is reached only on
      // the agree path.
      System.exit(0);
    }
    UserPricacyTipsDialog.this.dismiss();
  }

  private void showPrivacyContent() {
    StatsService.SysConfig sysConfig = AppPreferences.createDefault(mContext).getSysConfig();
    // Uses the server-provided privacy text from the cached SysConfig when it is present and
    // non-empty; otherwise it falls back to the bundled privacy_policy_tips string.
    String config = sysConfig != null && !TextUtils.isEmpty(sysConfig.privacyContent) ? sysConfig.privacyContent : mContext.getResources().getString(R.string.privacy_policy_tips);
    DataBindingAdapters.bindLinkText(contentTv, config);
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  @Override
  public View onCreateView() {
    widthScale(0.85f);
    setCanceledOnTouchOutside(false);
    View inflate = View.inflate(mContext, R.layout.dialog_privacy_tips, null);
    initViews(inflate);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    disagreeBtn.setOnClickListener(this::onDisagreeClick);
    agreeBtn.setOnClickListener(this::onAgreeClick);
  }
}
