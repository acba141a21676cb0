/*
 * Binds AppUpdateActivity's six view fields from the inflated layout by id, failing with the
 * field's name if a view is missing or has the wrong type, and clears them all in unbind. No click
 * listeners are set here, because the activity attaches its own in fillUpdateInfo. A second unbind
 * throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AppUpdateActivity_ViewBinding implements Unbinder {
  private AppUpdateActivity target;

  @UiThread
  public AppUpdateActivity_ViewBinding(AppUpdateActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.updateContentTv = Utils.findRequiredViewAsType(source, R.id.update_content_tv, "field 'updateContentTv'", TextView.class);
    target.updateLaterBtn = Utils.findRequiredViewAsType(source, R.id.update_later_btn, "field 'updateLaterBtn'", Button.class);
    // btnDivider is declared as a plain View, so no typed lookup is needed.
    target.btnDivider = Utils.findRequiredView(source, R.id.btn_divider, "field 'btnDivider'");
    target.updateNowBtn = Utils.findRequiredViewAsType(source, R.id.update_now_btn, "field 'updateNowBtn'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.updateContentTv = null;
    target.updateLaterBtn = null;
    target.btnDivider = null;
    target.updateNowBtn = null;
    target.llBottom = null;
  }
}
