/*
 * Connects the activity's annotated fields to views in its inflated layout and routes three button
 * clicks to its handler methods. The constructor looks up each view by id, casts it to the field
 * type and, for the three clickable buttons, keeps the view and sets a debouncing listener. unbind
 * reverses this by clearing the fields and the listeners, and a second call throws.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.editcode.CodeEditText;

public class EntryInputVerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private EntryInputVerifyCodeActivity target;

  /**
   * The clickable views are kept separately so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View verifyCodeBtnView;

  private View loginBtnView;

  private View voiceCodeBtnView;

  @UiThread
  public EntryInputVerifyCodeActivity_ViewBinding(final EntryInputVerifyCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a wrong type fails with the quoted field description.
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", CodeEditText.class);
    view = Utils.findRequiredView(source, R.id.verifyCodeBtn, "field 'verifyCodeBtn' and method 'clickVerifyCoceBtn'");
    target.verifyCodeBtn = Utils.castView(view, R.id.verifyCodeBtn, "field 'verifyCodeBtn'", TextView.class);
    verifyCodeBtnView = view;
    // The debouncing listener drops clicks that come too quickly after one another, then calls the
    // activity's handler with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerifyCoceBtn(p0);
      }
    });
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.tipsTxt = Utils.findRequiredViewAsType(source, R.id.tips_txt, "field 'tipsTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onLoginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", RoundTextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voiceCodeBtn, "field 'voiceCodeBtn' and method 'clickVoiceCoceBtn'");
    target.voiceCodeBtn = Utils.castView(view, R.id.voiceCodeBtn, "field 'voiceCodeBtn'", TextView.class);
    voiceCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoiceCoceBtn(p0);
      }
    });
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreementTv, "field 'agreementTv'", CheckBox.class);
    target.codeTitleView = Utils.findRequiredViewAsType(source, R.id.codeTitleView, "field 'codeTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryInputVerifyCodeActivity target = this.target;
    // Guards against a double unbind, since the stored target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCode = null;
    target.verifyCodeBtn = null;
    target.headerLayout = null;
    target.tipsTxt = null;
    target.loginBtn = null;
    target.voiceCodeBtn = null;
    target.agreementTv = null;
    target.codeTitleView = null;

    // Removing the listeners stops later clicks from reaching the released activity.
    verifyCodeBtnView.setOnClickListener(null);
    verifyCodeBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    voiceCodeBtnView.setOnClickListener(null);
    voiceCodeBtnView = null;
  }
}
