/*
 * Puts the views of the question-posting screen into the fields of CircleAddQuestionActivity, and
 * later clears them. The constructor must run after the layout is inflated, because every lookup
 * searches the given source view. unbind resets the same nine fields.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CircleAddQuestionActivity_ViewBinding implements Unbinder {
  private CircleAddQuestionActivity target;

  @UiThread
  public CircleAddQuestionActivity_ViewBinding(CircleAddQuestionActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. The required
    // lookup throws if the id is missing, and the quoted description names the field, so a layout
    // without one of these ids fails at bind time.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'editContent'", EditText.class);
    target.remainFreeTipsTv = Utils.findRequiredViewAsType(source, R.id.remain_count, "field 'remainFreeTipsTv'", TextView.class);
    target.payFeeTv = Utils.findRequiredViewAsType(source, R.id.buy_fee, "field 'payFeeTv'", TextView.class);
    target.llPayFee = Utils.findRequiredViewAsType(source, R.id.ll_pay_fee, "field 'llPayFee'", RelativeLayout.class);
    target.payFeeTipsTv = Utils.findRequiredViewAsType(source, R.id.fee_tips, "field 'payFeeTipsTv'", TextView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remain_len, "field 'remailCountTv'", TextView.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
    target.llChooseFee = Utils.findRequiredViewAsType(source, R.id.ll_choose_fee, "field 'llChooseFee'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAddQuestionActivity target = this.target;
    // target doubles as the live flag, so a second unbind call throws and callers must unbind
    // exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each bound field, one for one with the constructor's assignments, drops the
    // activity's references to the view tree.
    target.headerLayout = null;
    target.editContent = null;
    target.remainFreeTipsTv = null;
    target.payFeeTv = null;
    target.llPayFee = null;
    target.payFeeTipsTv = null;
    target.remailCountTv = null;
    target.cbAnonymous = null;
    target.llChooseFee = null;
  }
}
