/*
 * Screen for changing verification info. On every resume it reads the user status and the card
 * upload status to choose the button label. A tap on that button applies the same test: it closes
 * the screen if the user is verified with a card uploaded, and otherwise opens a dialog. A second
 * tap target opens a chat with the member id "Secretary". openUpdateValidateHelp is a static
 * helper that sends a fixed app URL as an intent.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AppHelper;

public class ReVerifiedCardActivity extends BaseActivity {

  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.re_verfied_btn)
  RoundTextView reVerfiedBtn;
  @BindView(R.id.contact_secretary_tv)
  TextView contactSecretaryTv;
  /**
   * The label depends on both conditions together. Verified with Uploaded gives one string; any
   * other pair, for example Verified with the card not uploaded, gives the other.
   */
  private void updateVerifyButton() {
    UserAccount.UserStatus userStatus = AppHelper.getUserStatus(context);
    UserAccount.CardStatus cardStatus = AppHelper.getCardUploadStatus(context);
    if (userStatus == UserAccount.UserStatus.Verified
        && cardStatus == UserAccount.CardStatus.Uploaded) {
      reVerfiedBtn.setText(2131821009);
    } else {
      reVerfiedBtn.setText(2131821587);
    }
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, ReVerifiedCardActivity.class));
  }

  public static void openUpdateValidateHelp(Context context) {
    SysUtils.sendUrlIntent(context, "appscheme://app.example/how_update_validate");
  }

  private void initHeader() {
    headerLayout.setTitle("修改认证信息");
    headerLayout.showBackButton();
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558498);
    ButterKnife.bind(this);
    initHeader();
  }


  /**
   * Refreshed on every resume rather than once in onCreate, so the label reflects status changes
   * when the user returns from another screen.
   */
  @Override
  public void onResume() {
    super.onResume();
    updateVerifyButton();
  }

  @OnClick({R.id.re_verfied_btn, R.id.contact_secretary_tv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.re_verfied_btn:
        UserAccount.UserStatus userStatus = AppHelper.getUserStatus(context);
        UserAccount.CardStatus cardStatus = AppHelper.getCardUploadStatus(context);
        // Same test as updateVerifyButton, so the action matches the label the user sees.
        if (userStatus == UserAccount.UserStatus.Verified
            && cardStatus == UserAccount.CardStatus.Uploaded) {
            finish();
        } else {
          CardGoToVerfiyDialog dialog = new CardGoToVerfiyDialog(context,3);
          dialog.show();
        }
        break;
      case R.id.contact_secretary_tv:
        // Opens the chat room with "Secretary" as the member id extra.
        Intent chatIntent = new Intent(context, ChatRoomActivity.class);
        chatIntent.putExtra(Constants.MEMBER_ID, "Secretary");
        context.startActivity(chatIntent);
        break;
    }
  }
}
