/*
 * Shared base for the login and registration screens. onCreate inflates the subclass layout, binds
 * views, registers for the BridgeEmpty finish event and then calls the initData, initViews and
 * readIntentExtras hooks in that order. handleAuthorizeResult turns a successful authorization
 * into session state and picks the next screen: continued registration, password setup,
 * free-lecture choice or the main screen. The other helpers style the login button, validate input
 * fields, build the agreement text with two links and check that the agreement was accepted.
 */
package la.xinghui.hailuo.ui.entry;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;

import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.model.ValidEditText;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.bridge.BridgeEmpty;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.UserSessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class EntryBaseActivity extends BaseActivity {

    /**
     * Both values come from readIntentExtras and default to 0; fromType == 2 changes the routing
     * in handleAuthorizeResult.
     */
    protected int cardEntryType;
    protected int fromType;

    protected void handleAuthorizeResult(AuthorizeResponse authorizeResponse, String mobile, LoginService.WechatLoginForm wechatForm) {
        // An empty argument falls back to the mobile in the response, and only a non-null result
        // is saved to preferences.
        mobile = !TextUtils.isEmpty(mobile) ? mobile : authorizeResponse.detail.mobile;
        if (mobile != null) {
            AppPreferences defaultPrefs = AppPreferences.createDefault(EntryBaseActivity.this);
            defaultPrefs.setUserMobile(mobile);
        }
        // The token is stored on every path, including the ones for an incomplete profile.
        UserSessionHelper.updateAuthToken(this, authorizeResponse.detail.token);
        // 资料不完整时继续注册流程
        if (authorizeResponse.action == AuthorizeResponse.Action.Profile ||
                (TextUtils.isEmpty(authorizeResponse.detail.name) && (authorizeResponse.detail.privacyView == null || TextUtils.isEmpty(authorizeResponse.detail.privacyView.nickname)))) {
            // The profile counts as incomplete when the server action says so, or when there is
            // neither a name nor a privacy-view nickname. Example: an action other than Profile
            // with an empty name and a null privacyView still takes this branch. Here fromType 2
            // and hasPassword both lead to continued registration; otherwise the user sets a
            // password first.
            if (fromType == 2) {
                EntryRegisterContinueActivity.start(EntryBaseActivity.this,wechatForm);
            } else if (authorizeResponse.detail.hasPassword) {
                EntryRegisterContinueActivity.start(EntryBaseActivity.this, wechatForm);
            } else {
                EntrySetPwdActivity.startWithWechat(context, mobile, 2, wechatForm);
            }
        } else {
            // A complete profile sets up chat, saves the account details and resets the mask flag
            // before moving on. isLearnLecture decides whether the free-lecture choice is skipped.
            ChatManager.getInstance().setupManagerWithUserId(authorizeResponse.detail.userId);
            UserSessionHelper.saveUserAccountDetails(this, authorizeResponse.detail, false);
            AppPreferences.createDefault(context).putBoolean("IS_NOT_SHOW_MASK", false);
            if (authorizeResponse.isLearnLecture) {
                MainActivity.startMainActivity(EntryBaseActivity.this);
            } else {
                ChooseFreeLectureActivity.start(EntryBaseActivity.this);
            }
        }
    }

    protected LoginService.LoginWithCardForm loginWithCardForm;

    /**
     * Disabled buttons get a dark background and muted text. The pressed color is only set on the
     * enabling path.
     */
    protected void setLoginButtonEnabled(RoundTextView loginBtn, boolean enabled) {
        if (enabled) {
            loginBtn.setEnabled(true);
            loginBtn.setRv_backgroundColor(getResources().getColor(R.color.Y14));
            loginBtn.setRv_backgroundPressedColor(getResources().getColor(R.color.app_login_btn_pre));
            loginBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setRv_backgroundColor(getResources().getColor(R.color.black2));
            loginBtn.setTextColor(getResources().getColor(R.color.Y2));
        }

    }

    /**
     * Stops at the first invalid field and uses that field's error text for the dialog; an empty
     * list counts as valid.
     */
    protected boolean validateInputs(List<ValidEditText> validEditTextList) {
        for (ValidEditText validEditText : validEditTextList) {
            if (!validEditText.isValid()) {
                NormalDialog oneBtnDialog = DialogUtils.getOneBtnDialog(EntryBaseActivity.this, validEditText.getErrorTipMsg(), getString(2131821032));
                oneBtnDialog.setOnBtnClickL(oneBtnDialog::dismiss);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // autoBindService is set ahead of super.onCreate, so it is already false for anything the
        // base class does during creation.
        autoBindService = false;
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initViews runs before readIntentExtras, so cardEntryType and fromType are still 0 inside
        // initData and initViews.
        initData();
        initViews();
        readIntentExtras();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposeRequests();
    }

    @Subscribe
    public void onEvent(BridgeEmpty emptyEvent) {
        LogUtils.d("LoginFinishEvent : try to finish " + getClass().getSimpleName());
        finish();
    }

    protected CharSequence buildAgreementText() {
        // The span offsets count characters. The leading word takes 2, the first bracketed title
        // spans 2 to 10, one joining character follows, and the second title spans 11 to 21, the
        // end of the 21-character string.
        SpannableString spannableString = new SpannableString("同意" + "《示例服务协议》" + "和" + "《示例用户隐私协议》");
        //设置文字的前景色
        spannableString.setSpan(new MarkDownLinkHelper.InternalURLSpan(context, "http://www.app.example/app/web/article/p?articleId=5df04c4647bfae207d261860", getResources().getColor(R.color.agreement_hl_color)), 2, 10, 0);
        spannableString.setSpan(new MarkDownLinkHelper.InternalURLSpan(context, "http://www.app.example/app/web/article/p?articleId=5d19c80647bfae7b1775c83c", getResources().getColor(R.color.agreement_hl_color)), 11, 21, 0);
        return spannableString;
    }

    /**
     * Returns true when the agreement is checked; otherwise it shows a left-aligned one-button
     * dialog and returns false.
     */
    protected boolean checkAgreed(boolean checkedAgreement) {
        if (!checkedAgreement) {
            NormalDialog tipDialog = DialogUtils.createOneBtnDialog(context, getString(2131820625), getString(2131820781));
            tipDialog.contentGravity(Gravity.START);
            tipDialog.setOnBtnClickL(tipDialog::dismiss);
            tipDialog.show();
            return false;
        }
        return true;
    }

    protected void readIntentExtras() {
        // Without an intent, both types keep their previous values.
        if (getIntent() != null) {
            UserService.ProfileForm extraForm = getIntent().getParcelableExtra("PROFILE_FORM");
            cardEntryType = getIntent().getIntExtra("CARD_ENTRY_TYPE", 0);
            fromType = getIntent().getIntExtra("FROM_TYPE", 0);
        }
    }
}
