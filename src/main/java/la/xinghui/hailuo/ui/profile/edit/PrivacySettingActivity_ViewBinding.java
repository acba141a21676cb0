/*
 * Fills the privacy activity's header and two setting-item fields with views found by id in the
 * given root view, and unbind nulls them again. Each lookup must find a view of the right type, or
 * construction fails with a message naming the field. unbind may be called only once, because it
 * clears the stored target.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PrivacySettingActivity target;

  @UiThread
  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
    this.target = target;

    // The description string only names the field in the error raised if the id is missing or the
    // view has another type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.showNameView = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'showNameView'", SettingItemView.class);
    target.showOrgView = Utils.findRequiredViewAsType(source, R.id.show_org, "field 'showOrgView'", SettingItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // Rejects a second unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.showNameView = null;
    target.showOrgView = null;
  }
}
