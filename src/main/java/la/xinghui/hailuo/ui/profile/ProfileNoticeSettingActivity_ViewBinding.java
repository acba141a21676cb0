/*
 * Copies four views, found by id in the given source view, into the activity's fields, and clears
 * them again on unbind.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class ProfileNoticeSettingActivity_ViewBinding implements Unbinder {
  private ProfileNoticeSettingActivity target;

  @UiThread
  public ProfileNoticeSettingActivity_ViewBinding(ProfileNoticeSettingActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field if the id is absent
    // from the layout or the view has another type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.sysNoticeSwitchBtn = Utils.findRequiredViewAsType(source, R.id.sysNoticeSwitchBtn, "field 'sysNoticeSwitchBtn'", SwitchButton.class);
    target.lectureMsgSwitchBtn = Utils.findRequiredViewAsType(source, R.id.lectureMsgSwitchBtn, "field 'lectureMsgSwitchBtn'", SwitchButton.class);
    target.roadshowMsgSwitchBtn = Utils.findRequiredViewAsType(source, R.id.roadshowMsgSwitchBtn, "field 'roadshowMsgSwitchBtn'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileNoticeSettingActivity target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.sysNoticeSwitchBtn = null;
    target.lectureMsgSwitchBtn = null;
    target.roadshowMsgSwitchBtn = null;
  }
}
