/*
 * Wires EntryRegisterContinueActivity's view fields and its two click handlers to views found in
 * the source layout. unbind reverses this by clearing the fields and the listeners.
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

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EntryRegisterContinueActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind call uses this to detect the repeat.
   */
  private EntryRegisterContinueActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131365079;

  private View view2131363716;

  @UiThread
  public EntryRegisterContinueActivity_ViewBinding(final EntryRegisterContinueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'setUserAvatar'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    view2131365079 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the current click has
    // been handled, so fast taps do not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUserAvatar(p0);
      }
    });
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
    target.cameraIconTv = Utils.findRequiredViewAsType(source, R.id.camera_icon_tv, "field 'cameraIconTv'", TextView.class);
    target.icAddView = Utils.findRequiredViewAsType(source, R.id.ic_add, "field 'icAddView'", ImageView.class);
    // Only the click is bound here, because the activity has no field for the next button.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'goNext'");
    view2131363716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryRegisterContinueActivity target = this.target;
    // Calling unbind a second time throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.userAvatar = null;
    target.loginName = null;
    target.cameraIconTv = null;
    target.icAddView = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    view2131365079.setOnClickListener(null);
    view2131365079 = null;
    view2131363716.setOnClickListener(null);
    view2131363716 = null;
  }
}
