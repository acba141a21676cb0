/*
 * Binds AccountSettingActivity to its layout with ButterKnife. The constructor looks up four
 * required views into the activity's fields and wires the delete button, through a debouncing
 * listener, to onViewClicked. unbind clears those fields and the button's listener.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  private AccountSettingActivity target;

  /**
   * Kept so that unbind can detach the listener from the delete button.
   */
  private View deleteBtnView;

  @UiThread
  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile_view, "field 'mobileView'", SettingItemView.class);
    target.setPwdView = Utils.findRequiredViewAsType(source, R.id.set_pwd_view, "field 'setPwdView'", SettingItemView.class);
    target.bindWechatView = Utils.findRequiredViewAsType(source, R.id.bind_wechat_view, "field 'bindWechatView'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onViewClicked'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSettingActivity target = this.target;
    // The target is nulled before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.mobileView = null;
    target.setPwdView = null;
    target.bindWechatView = null;

    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
