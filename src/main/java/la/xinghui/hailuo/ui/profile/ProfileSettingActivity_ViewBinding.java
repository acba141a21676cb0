/*
 * Binds ProfileSettingActivity to its layout. The constructor stores the header, two text views
 * and the Wi-Fi switch into the activity's fields. It then attaches debounced click listeners to
 * seven views, each forwarding to the matching tap handler. Those seven views have no activity
 * field, so this binder keeps them itself for unbind. unbind must follow construction exactly
 * once: it clears the activity's fields and all seven listeners, and throws on a repeat call.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class ProfileSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind nulls it, which marks the bindings as cleared.
   */
  private ProfileSettingActivity target;

  private View privacySettingView;

  private View checkUpdateView;

  private View aboutUsView;

  private View contactUsView;

  private View clearCacheView;

  private View setPwdView;

  private View logoutView;

  @UiThread
  public ProfileSettingActivity_ViewBinding(final ProfileSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type. A
    // layout mismatch therefore surfaces when the activity binds, not later as a null field.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.cacheIndicator = Utils.findRequiredViewAsType(source, R.id.tv_cache_indicator, "field 'cacheIndicator'", TextView.class);
    target.aboutUsDesc = Utils.findRequiredViewAsType(source, R.id.tv_about_us_desc, "field 'aboutUsDesc'", TextView.class);
    target.onlyDownloadInWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi_download, "field 'onlyDownloadInWifi'", SettingItemView.class);
    // Each clickable view gets a listener that passes the tapped view to its handler. Debouncing
    // drops a second tap that arrives before the main thread resets it, so a quick double tap on
    // logout, for example, starts logout once.
    view = Utils.findRequiredView(source, R.id.privacy_setting, "method 'privacySetting'");
    privacySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.privacySetting(v);
      }
    });
    // As with the other click targets, the view is kept in a binder field only, because the
    // activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_check_update, "method 'checkUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_us, "method 'contactUs'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactUs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_cache, "method 'clearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_pwd, "method 'setPwd'");
    setPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPwd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSettingActivity target = this.target;
    // Checking and then clearing target first makes a second unbind fail here with a clear message
    // rather than on the nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references into the view hierarchy.
    target.headerLayout = null;
    target.cacheIndicator = null;
    target.aboutUsDesc = null;
    target.onlyDownloadInWifi = null;

    // The listeners capture the activity, so detaching them removes the views' references back to
    // it.
    privacySettingView.setOnClickListener(null);
    privacySettingView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    setPwdView.setOnClickListener(null);
    setPwdView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
