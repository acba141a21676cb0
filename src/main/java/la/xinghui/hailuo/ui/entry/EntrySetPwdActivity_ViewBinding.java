/*
 * Wires EntrySetPwdActivity's view fields and its two click handlers, for submitting and for
 * toggling password visibility, to views found in the source layout. unbind clears the fields and
 * removes the listeners, and it may be called only once.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EntrySetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second call be detected and rejected.
   */
  private EntrySetPwdActivity target;

  /**
   * These hold the two clickable views so their listeners can be removed in unbind.
   */
  private View view2131363716;

  private View view2131363993;

  @UiThread
  public EntrySetPwdActivity_ViewBinding(final EntrySetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.pwdTitleView = Utils.findRequiredViewAsType(source, R.id.pwd_title_view, "field 'pwdTitleView'", TextView.class);
    // findRequiredViewAsType fails with an error naming the field if the view is missing or has
    // another type.
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
    view2131363716 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the current click has
    // been handled, so fast taps submit the password only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_eye_icon, "field 'pwdEyeIcon' and method 'togglePwdEyeIcon'");
    target.pwdEyeIcon = Utils.castView(view, R.id.pwd_eye_icon, "field 'pwdEyeIcon'", ImageView.class);
    view2131363993 = view;
    // Each tap on the eye icon calls togglePwdEyeIcon, which switches between a masked and a plain
    // password.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePwdEyeIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntrySetPwdActivity target = this.target;
    // Calling unbind a second time throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.pwdTitleView = null;
    target.pwd = null;
    target.nextBtn = null;
    target.pwdEyeIcon = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    view2131363716.setOnClickListener(null);
    view2131363716 = null;
    view2131363993.setOnClickListener(null);
    view2131363993 = null;
  }
}
