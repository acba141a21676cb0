/*
 * Connects the eight view fields of AllPrivacySettingActivity to their views through ButterKnife
 * and later releases them. The constructor looks up each id in the source view and casts the
 * result to the field's type, and unbind sets every field back to null. The target reference is
 * held only between these two calls.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class AllPrivacySettingActivity_ViewBinding implements Unbinder {
  private AllPrivacySettingActivity target;

  @UiThread
  public AllPrivacySettingActivity_ViewBinding(AllPrivacySettingActivity target, View source) {
    // Kept so that unbind clears the fields of this same activity instance.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the error message names the field.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", HeaderLayout.class);
    target.showNameView = Utils.findRequiredViewAsType(source, R.id.setting_show_name, "field 'showNameView'", SettingItemView.class);
    target.showOrgView = Utils.findRequiredViewAsType(source, R.id.setting_show_org, "field 'showOrgView'", SettingItemView.class);
    target.searchMeView = Utils.findRequiredViewAsType(source, R.id.setting_searchable, "field 'searchMeView'", SettingItemView.class);
    target.showTimelineView = Utils.findRequiredViewAsType(source, R.id.setting_show_timeline, "field 'showTimelineView'", SettingItemView.class);
    target.llSearchPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_search_privacy, "field 'llSearchPrivacy'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingLayout'", LoadingLayout.class);
    target.llUserPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_user_privacy, "field 'llUserPrivacy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPrivacySettingActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.headerLayout = null;
    target.showNameView = null;
    target.showOrgView = null;
    target.searchMeView = null;
    target.showTimelineView = null;
    target.llSearchPrivacy = null;
    target.loadingLayout = null;
    target.llUserPrivacy = null;
  }
}
