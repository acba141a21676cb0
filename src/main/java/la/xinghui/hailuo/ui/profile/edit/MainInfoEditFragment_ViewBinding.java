/*
 * Connects a MainInfoEditFragment to its views: the constructor looks up each required view by id
 * in the given root view, stores it in the matching fragment field, and sends taps on the avatar
 * area to the fragment's setUserAvatar handler. The binding keeps the fragment and the tapped view
 * so that unbind can later null every field and detach the click listener. Each lookup must
 * succeed, or construction stops with an error naming the field, and unbind may run only once per
 * binding.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.view.SettingItemView;

public class MainInfoEditFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it becomes null once unbind has run, and unbind checks it to reject a
   * second call.
   */
  private MainInfoEditFragment target;

  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View avatarClickView;

  @UiThread
  public MainInfoEditFragment_ViewBinding(final MainInfoEditFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is not used when the view is found; it only names the field or method
    // in the error raised for a missing or wrongly typed view.
    target.userAvatarLabel = Utils.findRequiredViewAsType(source, R.id.user_avatar_label, "field 'userAvatarLabel'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    target.userAvatarForward = Utils.findRequiredViewAsType(source, R.id.user_avatar_forward, "field 'userAvatarForward'", TextView.class);
    target.userNicknameView = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNicknameView'", SettingItemView.class);
    target.verifyLabelTv = Utils.findRequiredViewAsType(source, R.id.verify_label, "field 'verifyLabelTv'", TextView.class);
    target.verifyStatusTv = Utils.findRequiredViewAsType(source, R.id.verify_status, "field 'verifyStatusTv'", TextView.class);
    target.verifyInfoAreaForward = Utils.findRequiredViewAsType(source, R.id.verify_info_area_forward, "field 'verifyInfoAreaForward'", TextView.class);
    target.verifyInfoArea = Utils.findRequiredViewAsType(source, R.id.verify_info_area, "field 'verifyInfoArea'", RelativeLayout.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", SettingItemView.class);
    target.orgView = Utils.findRequiredViewAsType(source, R.id.org, "field 'orgView'", SettingItemView.class);
    target.privacyView = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacyView'", SettingItemView.class);
    target.basicInfoTv = Utils.findRequiredViewAsType(source, R.id.basic_info, "field 'basicInfoTv'", TextView.class);
    target.reBasicInfo = Utils.findRequiredViewAsType(source, R.id.re_basic_info, "field 'reBasicInfo'", RelativeLayout.class);
    target.userSummaryView = Utils.findRequiredViewAsType(source, R.id.user_summary, "field 'userSummaryView'", SettingItemView.class);
    target.hometownView = Utils.findRequiredViewAsType(source, R.id.hometown, "field 'hometownView'", SettingItemView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationView'", SettingItemView.class);
    target.userExpTv = Utils.findRequiredViewAsType(source, R.id.user_exp, "field 'userExpTv'", TextView.class);
    target.reUserExp = Utils.findRequiredViewAsType(source, R.id.re_user_exp, "field 'reUserExp'", RelativeLayout.class);
    target.workExpView = Utils.findRequiredViewAsType(source, R.id.work_exp, "field 'workExpView'", SettingItemView.class);
    target.eduExpView = Utils.findRequiredViewAsType(source, R.id.edu_exp, "field 'eduExpView'", SettingItemView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Looked up as a plain View because it only needs a click listener, not a typed field on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.user_avatar_parent, "method 'setUserAvatar'");
    avatarClickView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one is
    // handled, so setUserAvatar does not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through to the fragment's handler.
        target.setUserAvatar(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainInfoEditFragment target = this.target;
    // A second unbind fails here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatarLabel = null;
    target.userAvatar = null;
    target.userAvatarForward = null;
    target.userNicknameView = null;
    target.verifyLabelTv = null;
    target.verifyStatusTv = null;
    target.verifyInfoAreaForward = null;
    target.verifyInfoArea = null;
    target.userNameView = null;
    target.orgView = null;
    target.privacyView = null;
    target.basicInfoTv = null;
    target.reBasicInfo = null;
    target.userSummaryView = null;
    target.hometownView = null;
    target.locationView = null;
    target.userExpTv = null;
    target.reUserExp = null;
    target.workExpView = null;
    target.eduExpView = null;
    target.scrollView = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the view
    // no longer holds on to it.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
  }
}
