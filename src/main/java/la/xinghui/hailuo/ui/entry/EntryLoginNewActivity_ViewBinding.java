/*
 * Binds four view fields of EntryLoginNewActivity and attaches click handlers that call its
 * agreement, loginByScanCard and loginDirect methods. The three clickable views are kept in this
 * object so unbind can remove their listeners. unbind clears everything and throws if called
 * twice.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;

public class EntryLoginNewActivity_ViewBinding implements Unbinder {
  private EntryLoginNewActivity target;

  private View agreementTxtView;
  private View wechatLoginView;
  private View mobileLoginView;

  public EntryLoginNewActivity_ViewBinding(final EntryLoginNewActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, kept in a field for unbind, and then
    // given a listener.
    View view;
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.check_btn, "field 'checkBtn'", CheckBox.class);
    target.agreementPreTxt = Utils.findRequiredViewAsType(source, R.id.agreement_pre_txt, "field 'agreementPreTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agreement_txt, "field 'agreementTxt' and method 'agreement'");
    // agreement_txt is both a field and a click target, so it is found untyped first and then cast
    // to TextView.
    target.agreementTxt = Utils.castView(view, R.id.agreement_txt, "field 'agreementTxt'", TextView.class);
    agreementTxtView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid repeat
    // taps on these views are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.agreement(clicked);
      }
    });
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    // The two login buttons are bound only for clicks; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.login_by_wechat, "method 'loginByScanCard'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginByScanCard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_mobile, "method 'loginDirect'");
    mobileLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loginDirect(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EntryLoginNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBtn = null;
    target.agreementPreTxt = null;
    target.agreementTxt = null;
    target.llAgreement = null;

    // Clearing the listeners stops each view from keeping the target alive through the anonymous
    // classes after unbind.
    agreementTxtView.setOnClickListener(null);
    agreementTxtView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    mobileLoginView.setOnClickListener(null);
    mobileLoginView = null;
  }
}
