/*
 * Binds ReVerifiedCardActivity to its layout. The constructor stores the header, the verify button
 * and the secretary link into the activity's fields. Both clickable views get a debounced listener
 * that calls onViewClicked with the tapped view, which dispatches on its id. unbind, called once,
 * clears those fields and listeners and throws if repeated.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class ReVerifiedCardActivity_ViewBinding implements Unbinder {
  private ReVerifiedCardActivity target;

  private View reVerfiedBtnView;

  private View contactSecretaryTvView;

  @UiThread
  public ReVerifiedCardActivity_ViewBinding(final ReVerifiedCardActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    // Both listeners route to the same handler, which tells them apart by the view id. Any new
    // click target added here needs a matching case there.
    view = Utils.findRequiredView(source, R.id.re_verfied_btn, "field 'reVerfiedBtn' and method 'onViewClicked'");
    target.reVerfiedBtn = Utils.castView(view, R.id.re_verfied_btn, "field 'reVerfiedBtn'", RoundTextView.class);
    reVerfiedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_secretary_tv, "field 'contactSecretaryTv' and method 'onViewClicked'");
    target.contactSecretaryTv = Utils.castView(view, R.id.contact_secretary_tv, "field 'contactSecretaryTv'", TextView.class);
    contactSecretaryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReVerifiedCardActivity target = this.target;
    // A null target means unbind already ran. Nulling it before anything else makes a repeat call
    // fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.reVerfiedBtn = null;
    target.contactSecretaryTv = null;

    // The listeners capture the activity, so removing them drops the views' references back to it.
    reVerfiedBtnView.setOnClickListener(null);
    reVerfiedBtnView = null;
    contactSecretaryTvView.setOnClickListener(null);
    contactSecretaryTvView = null;
  }
}
