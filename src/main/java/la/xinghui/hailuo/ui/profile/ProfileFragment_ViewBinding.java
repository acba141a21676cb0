/*
 * Wires a ProfileFragment to its inflated layout. The constructor looks up each required view
 * under the source view, stores it into the fragment's fields, and attaches debounced click
 * listeners that forward taps to the fragment's handler methods. Clickable views are also kept in
 * this binder's own fields, because several of them have no fragment field and unbind still needs
 * them to detach their listeners. unbind must be called once after construction: it nulls the
 * fragment's view fields, clears every listener set here, and throws if called again.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.RoundImageView;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ProfileFragment target;

  /**
   * Each View field below holds one clickable view so unbind can remove its listener. For the
   * profile, host lectures, settings, resume, coupon, order history, corporation business,
   * secretary, redeem code and reverified rows, this is the only reference kept.
   */
  private View likeMeView;

  private View editPersonInfoView;

  private View myNoticeView;

  private View myProfileView;

  private View myHostLecturesView;

  private View mySettingsView;

  private View myResumeView;

  private View myCouponView;

  private View orderHistoryView;

  private View corporationBusinessView;

  private View mySecretaryView;

  private View redeemCodeView;

  private View myReverifiedView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused as a scratch variable for each clickable view in turn, so each view must be copied
    // into its binder field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // description string names the field in the error. A layout that drops one of these ids
    // therefore fails at bind time instead of leaving a null field.
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userOrg = Utils.findRequiredViewAsType(source, R.id.tv_user_orc, "field 'userOrg'", TextView.class);
    // A view that is both a field and a click target is found once. It is then cast for the
    // fragment field, kept for unbind, and given a listener. The description names both uses so a
    // failure message points at either one.
    view = Utils.findRequiredView(source, R.id.setting_like_me, "field 'likeMe' and method 'goToLikeMe'");
    target.likeMe = Utils.castView(view, R.id.setting_like_me, "field 'likeMe'", SettingItemView.class);
    likeMeView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a rapid double tap calls goToLikeMe only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToLikeMe(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_edit_person_info, "field 'editPersonInfo' and method 'editMyProfile'");
    target.editPersonInfo = Utils.castView(view, R.id.setting_edit_person_info, "field 'editPersonInfo'", SettingItemView.class);
    editPersonInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editMyProfile(v);
      }
    });
    // The views from here to pointActivityTv are only assigned to fields; this binder attaches no
    // listener to them.
    target.mycard = Utils.findRequiredViewAsType(source, R.id.my_card, "field 'mycard'", SettingItemView.class);
    target.myPointView = Utils.findRequiredView(source, R.id.my_point_view, "field 'myPointView'");
    target.fakeNavBarView = Utils.findRequiredView(source, R.id.fake_navibar_view, "field 'fakeNavBarView'");
    target.unreadPointTv = Utils.findRequiredViewAsType(source, R.id.tv_unread_point, "field 'unreadPointTv'", TextView.class);
    target.ctForwardIcon = Utils.findRequiredViewAsType(source, R.id.ct_forward_icon, "field 'ctForwardIcon'", TextView.class);
    target.reLectureVip = Utils.findRequiredViewAsType(source, R.id.re_lecture_vip, "field 'reLectureVip'", RelativeLayout.class);
    target.meStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_me_status_icon, "field 'meStatusIcon'", ImageView.class);
    target.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_status, "field 'tvUserStatus'", TextView.class);
    target.llUserStatus = Utils.findRequiredViewAsType(source, R.id.ll_user_status, "field 'llUserStatus'", RoundLinearLayout.class);
    target.vipIdentityIcon = Utils.findRequiredViewAsType(source, R.id.vip_identity_icon, "field 'vipIdentityIcon'", ImageView.class);
    target.vipMaskView = Utils.findRequiredViewAsType(source, R.id.detail_avatar_vipadd, "field 'vipMaskView'", RoundImageView.class);
    target.myPointTaskTv = Utils.findRequiredViewAsType(source, R.id.my_point_total, "field 'myPointTaskTv'", TextView.class);
    target.pointActivityTv = Utils.findRequiredViewAsType(source, R.id.point_activity_tip, "field 'pointActivityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_my_notice, "field 'myNotice' and method 'goToMyNotice'");
    target.myNotice = Utils.castView(view, R.id.setting_my_notice, "field 'myNotice'", SettingItemView.class);
    myNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToMyNotice(v);
      }
    });
    // From here on the views are only click targets. No fragment field is set, and each handler is
    // reached solely through the listener held by myProfileView and the fields after it.
    view = Utils.findRequiredView(source, R.id.setting_my_profile, "method 'goToMyProfile'");
    myProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToMyProfile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_my_host_lectures, "method 'goMyHostLectures'");
    myHostLecturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMyHostLectures(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_my_settings, "method 'goToMySettings'");
    mySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToMySettings(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_my_resume, "method 'goToMyResume'");
    myResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToMyResume(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_my_coupon, "method 'goToMyCouponView'");
    myCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToMyCouponView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_order_history, "method 'viewOrderHistory'");
    orderHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOrderHistory(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_corporation_business, "method 'viewCoporationBusiness'");
    corporationBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewCoporationBusiness(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_my_sectary, "method 'contactSectary'");
    mySecretaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactSectary(v);
      }
    });
    // goRedeemcodeView and onViewClicked take no arguments, so unlike the other handlers they are
    // not told which view was tapped.
    view = Utils.findRequiredView(source, R.id.setting_redeemcode, "method 'goRedeemcodeView'");
    redeemCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRedeemcodeView();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_my_reverified, "method 'onViewClicked'");
    myReverifiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Tears down what the constructor set up, in two groups: the fragment's view fields, then the
   * kept clickable views and their listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A null target means unbind already ran. Because target is cleared before anything else, a
    // repeat call fails here instead of hitting the already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree, so the views can be
    // collected even if the fragment object outlives them.
    target.imgUserAvatar = null;
    target.tvUserName = null;
    target.userOrg = null;
    target.likeMe = null;
    target.editPersonInfo = null;
    target.mycard = null;
    target.myPointView = null;
    target.fakeNavBarView = null;
    target.unreadPointTv = null;
    target.ctForwardIcon = null;
    target.reLectureVip = null;
    target.meStatusIcon = null;
    target.tvUserStatus = null;
    target.llUserStatus = null;
    target.vipIdentityIcon = null;
    target.vipMaskView = null;
    target.myPointTaskTv = null;
    target.pointActivityTv = null;
    target.myNotice = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the fragment.
    likeMeView.setOnClickListener(null);
    likeMeView = null;
    editPersonInfoView.setOnClickListener(null);
    editPersonInfoView = null;
    myNoticeView.setOnClickListener(null);
    myNoticeView = null;
    myProfileView.setOnClickListener(null);
    myProfileView = null;
    myHostLecturesView.setOnClickListener(null);
    myHostLecturesView = null;
    mySettingsView.setOnClickListener(null);
    mySettingsView = null;
    myResumeView.setOnClickListener(null);
    myResumeView = null;
    myCouponView.setOnClickListener(null);
    myCouponView = null;
    orderHistoryView.setOnClickListener(null);
    orderHistoryView = null;
    corporationBusinessView.setOnClickListener(null);
    corporationBusinessView = null;
    mySecretaryView.setOnClickListener(null);
    mySecretaryView = null;
    redeemCodeView.setOnClickListener(null);
    redeemCodeView = null;
    myReverifiedView.setOnClickListener(null);
    myReverifiedView = null;
  }
}
