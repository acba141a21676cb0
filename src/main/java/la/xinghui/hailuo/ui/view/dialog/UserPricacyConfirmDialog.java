/*
 * Second-step privacy dialog whose two buttons only forward clicks to the callbacks the caller
 * registered. It never dismisses itself, and touching outside it does not close it. The
 * confirm_btn view runs the callback given to setCancelListener, and the cancel_btn view runs the
 * one given to setConfirmListener. UserPricacyTipsDialog wires those callbacks so that confirm_btn
 * leads to disagreement and cancel_btn to agreement.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;

public class UserPricacyConfirmDialog extends BaseDialog<UserPricacyConfirmDialog> {

  private OnBtnClickL confirmListener;
  private OnBtnClickL cancelListener;
  private RoundTextView confirmBtn;
  private RoundTextView cancelBtn;

  public UserPricacyConfirmDialog(Context context) {
    super(context);
  }

  /**
   * Runs the callback set through setCancelListener; with none set, the click does nothing.
   */
  private void onConfirmClick(View view) {
    if (cancelListener != null) {
      cancelListener.onBtnClick();
    }
  }

  /**
   * Runs the callback set through setConfirmListener; with none set, the click does nothing.
   */
  private void onCancelClick(View view) {
    if (confirmListener != null) {
      confirmListener.onBtnClick();
    }
  }

  private void initViews(View view) {
    confirmBtn = view.findViewById(R.id.confirm_btn);
    cancelBtn = view.findViewById(R.id.cancel_btn);
  }

  public void setConfirmListener(OnBtnClickL l) {
    this.confirmListener = l;
  }

  public void setCancelListener(OnBtnClickL l) {
    this.cancelListener = l;
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  @Override
  public View onCreateView() {
    widthScale(0.85f);
    // The user must pick a button, since tapping outside the dialog does not close it.
    setCanceledOnTouchOutside(false);
    View inflate = View.inflate(mContext, R.layout.dialog_privacy_confirm, null);
    initViews(inflate);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    confirmBtn.setOnClickListener(this::onConfirmClick);
    cancelBtn.setOnClickListener(this::onCancelClick);
  }
}
