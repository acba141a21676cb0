/*
 * Binds UserDetailSettingActivity's view fields to views found in a source view, and attaches a
 * debounced click handler on the avatar row that forwards to the activity's setUserAvatar. The
 * constructor does every lookup at once, so each listed id must exist in the layout with a
 * matching type or binding fails right there. unbind() reverses this: it nulls each field it set,
 * detaches the avatar listener and drops the activity reference, and it may run only once per
 * instance.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class UserDetailSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() and null afterwards, which is how a second unbind() is detected.
   */
  private UserDetailSettingActivity target;

  /**
   * Kept only so unbind() can remove the click listener it installed; the avatar row itself is not
   * stored on the activity.
   */
  private View reUserAvatarView;

  public UserDetailSettingActivity_ViewBinding(final UserDetailSettingActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another type throws here, naming the
    // field in the message, instead of leaving a null field to fail later.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.userAvatarLabel = Utils.findRequiredViewAsType(source, R.id.user_avatar_label, "field 'userAvatarLabel'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    target.userAvatarForward = Utils.findRequiredViewAsType(source, R.id.user_avatar_forward, "field 'userAvatarForward'", TextView.class);
    target.verifyLabelTv = Utils.findRequiredViewAsType(source, R.id.verify_label_tv, "field 'verifyLabelTv'", TextView.class);
    target.verifyStatusTv = Utils.findRequiredViewAsType(source, R.id.verify_status_tv, "field 'verifyStatusTv'", TextView.class);
    target.verifyInfoAreaForward = Utils.findRequiredViewAsType(source, R.id.verify_info_area_forward, "field 'verifyInfoAreaForward'", TextView.class);
    target.verifyInfoArea = Utils.findRequiredViewAsType(source, R.id.verify_info_area, "field 'verifyInfoArea'", RelativeLayout.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", SettingItemView.class);
    target.orgView = Utils.findRequiredViewAsType(source, R.id.org_view, "field 'orgView'", SettingItemView.class);
    target.subOrgView = Utils.findRequiredViewAsType(source, R.id.sub_org_view, "field 'subOrgView'", SettingItemView.class);
    target.departmentView = Utils.findRequiredViewAsType(source, R.id.department_view, "field 'departmentView'", SettingItemView.class);
    target.basicInfoTv = Utils.findRequiredViewAsType(source, R.id.basic_info_tv, "field 'basicInfoTv'", TextView.class);
    target.reBasicInfo = Utils.findRequiredViewAsType(source, R.id.re_basic_info, "field 'reBasicInfo'", RelativeLayout.class);
    target.userSummaryView = Utils.findRequiredViewAsType(source, R.id.user_summary_view, "field 'userSummaryView'", SettingItemView.class);
    target.userTagsView = Utils.findRequiredViewAsType(source, R.id.user_tags_view, "field 'userTagsView'", SettingItemView.class);
    target.hometownView = Utils.findRequiredViewAsType(source, R.id.hometown_view, "field 'hometownView'", SettingItemView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'locationView'", SettingItemView.class);
    target.userExpTv = Utils.findRequiredViewAsType(source, R.id.user_exp_tv, "field 'userExpTv'", TextView.class);
    target.reUserExp = Utils.findRequiredViewAsType(source, R.id.re_user_exp, "field 'reUserExp'", RelativeLayout.class);
    target.workExpView = Utils.findRequiredViewAsType(source, R.id.work_exp_view, "field 'workExpView'", SettingItemView.class);
    target.eduExpView = Utils.findRequiredViewAsType(source, R.id.edu_exp_view, "field 'eduExpView'", SettingItemView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.subDepartmentView = Utils.findRequiredViewAsType(source, R.id.sub_department_view, "field 'subDepartmentView'", SettingItemView.class);
    View view;
    // The avatar row is fetched as a plain View because only its click is wanted; the description
    // string names the method it drives.
    view = Utils.findRequiredView(source, R.id.re_user_avatar, "method 'setUserAvatar'");
    reUserAvatarView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts setUserAvatar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, the avatar row, passed straight to the activity.
        target.setUserAvatar(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target first means a repeat call finds null and throws
    // rather than touching a released activity.
    UserDetailSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity's views be released; activity code that reads these
    // fields after unbind sees null.
    target.headerLayout = null;
    target.userAvatarLabel = null;
    target.userAvatar = null;
    target.userAvatarForward = null;
    target.verifyLabelTv = null;
    target.verifyStatusTv = null;
    target.verifyInfoAreaForward = null;
    target.verifyInfoArea = null;
    target.userNameView = null;
    target.orgView = null;
    target.subOrgView = null;
    target.departmentView = null;
    target.basicInfoTv = null;
    target.reBasicInfo = null;
    target.userSummaryView = null;
    target.userTagsView = null;
    target.hometownView = null;
    target.locationView = null;
    target.userExpTv = null;
    target.reUserExp = null;
    target.workExpView = null;
    target.eduExpView = null;
    target.scrollView = null;
    target.subDepartmentView = null;

    // The listener is removed before the reference is dropped, so the row no longer holds the
    // anonymous listener, which captures the activity.
    reUserAvatarView.setOnClickListener(null);
    reUserAvatarView = null;
  }
}
