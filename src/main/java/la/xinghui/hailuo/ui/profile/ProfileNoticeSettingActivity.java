/*
 * Settings screen with three switches, each tied to a boolean preference of the current user.
 * onCreate binds the views, sets each switch from its stored value, builds the header, and only
 * then attaches listeners that write every change back under the same key.
 */
package la.xinghui.hailuo.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class ProfileNoticeSettingActivity extends BaseActivity {

  @BindView(R.id.header_layout) HeaderLayout headerLayout;
  @BindView(R.id.sysNoticeSwitchBtn) SwitchButton sysNoticeSwitchBtn;
  @BindView(R.id.lectureMsgSwitchBtn) SwitchButton lectureMsgSwitchBtn;
  @BindView(R.id.roadshowMsgSwitchBtn) SwitchButton roadshowMsgSwitchBtn;

  public static void start(Activity from) {
    from.startActivity(new Intent(from, ProfileNoticeSettingActivity.class));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131559186);
    // Binding must come before restoreSwitchStates and setupListeners, which both use the bound
    // fields.
    ButterKnife.bind(this);
    // Runs before any listener is attached, so setting the restored states does not pass through
    // onSwitchChanged and rewrite the preferences.
    restoreSwitchStates();
    setupHeader();
    setupListeners();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void setupHeader() {
    headerLayout.showBackButton();
    headerLayout.setTitle(2131821455);
  }

  private void restoreSwitchStates() {
    // Each key here must match the one passed to bindSwitchListener for the same switch, or the
    // screen would show one preference and save another.
    restoreSwitch(sysNoticeSwitchBtn, "RECEIVE_SYS_NOTIFY_MSG");
    restoreSwitch(lectureMsgSwitchBtn, "RECEIVE_LECTURE_NOTIFY_MSG");
    restoreSwitch(roadshowMsgSwitchBtn, "RECEIVE_ROADSHOW_NOTIFY_MSG");
  }

  private void restoreSwitch(SwitchButton switchButton, String keyName) {
    // A key never saved reads as true, so every notice type starts switched on.
    boolean state = AppPreferences.ofCurrentUser(context).getBooleanOrDefault(keyName, true);
    switchButton.setChecked(state);
  }

  /**
   * 消息通知相关设置监听
   */
  private void setupListeners() {
    bindSwitchListener(sysNoticeSwitchBtn, "RECEIVE_SYS_NOTIFY_MSG");
    bindSwitchListener(lectureMsgSwitchBtn, "RECEIVE_LECTURE_NOTIFY_MSG");
    bindSwitchListener(roadshowMsgSwitchBtn, "RECEIVE_ROADSHOW_NOTIFY_MSG");
  }

  private void bindSwitchListener(SwitchButton switchButton, String keyName) {
    switchButton.setOnStateChangedListener((view, isSwitchOn) -> onSwitchChanged(switchButton, keyName, view, isSwitchOn));
  }

  private void onSwitchChanged(SwitchButton anchorSwitchButtonView, String keyName, SwitchButton view, boolean isSwitchOn) {
    // Mirrors the reported state onto the switch the listener was bound to, then stores it under
    // that switch's key.
    anchorSwitchButtonView.setChecked(isSwitchOn);
    AppPreferences.ofCurrentUser(context).putBoolean(keyName, isSwitchOn);
  }
}
