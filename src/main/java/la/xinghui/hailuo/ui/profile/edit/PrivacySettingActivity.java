/*
 * Shows two switches that hide the user's name and organization. onCreate binds the views, creates
 * the API model, sets up the header and starts loading the current settings. A checked switch
 * means hidden, so loaded values are inverted onto the switches, and each toggle sends the
 * inverted value back. The callbacks that handle the update show a tips dialog when an item
 * becomes hidden and broadcast the change.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.UserServiceApiModel;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.model.Settings;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class PrivacySettingActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.show_name)
    SettingItemView showNameView;
    @BindView(R.id.show_org)
    SettingItemView showOrgView;

    /**
     * Created in initApiModel, which must run before loadSettings or any switch change uses it.
     */
    private UserServiceApiModel apiModel;

    private void initApiModel() {
        apiModel = new UserServiceApiModel(context);
    }

    private void setupHeader() {
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        headerLayout.setTitle(2131821316);
    }

    /**
     * Checked means hidden, so checking the switch sends showName false and asks the callback to
     * show tips; unchecking sends true with no tips.
     */
    private void onShowNameChanged(SwitchButton view, boolean isChecked) {
        apiModel.updateShowName(!isChecked, new PrivacyNameCallback(this, true, isChecked));
    }

    private void onShowOrgChanged(SwitchButton view, boolean isChecked) {
        apiModel.updateShowOrg(!isChecked, new PrivacyOrgCallback(this, true, isChecked));
    }

    /**
     * Package-visible because PrivacyNameCallback calls it after a successful update.
     */
    final void showNameTips() {
        TipsDialog tipsDialog = new TipsDialog(context);
        tipsDialog.content(getString(2131821211))
                  .btnNum(1)
                  .contentGravity(Gravity.LEFT)
                  .title(getString(2131821464))
                  .btnText(getString(2131821005))
                  .btnTextSize(14)
                  .btnTextColor((Color.parseColor("#F8A700")))
                  .show();
        // The dialog has one button, which closes it.
        tipsDialog.setOnBtnClickL(() -> tipsDialog.dismiss());
    }

    final void showOrgTips() {
        TipsDialog tipsDialog = new TipsDialog(context);
        tipsDialog.content(getString(2131821212))
                  .btnNum(1)
                  .contentGravity(Gravity.LEFT)
                  .title(getString(2131821464))
                  .btnText(getString(2131821005))
                  .btnTextSize(14)
                  .btnTextColor((Color.parseColor("#F8A700")))
                  .show();
        tipsDialog.setOnBtnClickL(() -> tipsDialog.dismiss());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    private void loadSettings() {
        apiModel.getUserSettings(new RequestInf<UserService.GetUserSettingsResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                // Hands the request's subscription to the activity's addDisposable.
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(UserService.GetUserSettingsResponse response) {
                Settings settings = response.settings;
                // With no settings in the response, the switches keep their current state.
                if (settings != null) {
                    // A checked switch means the item is hidden
                    showNameView.setSwitchChecked(!settings.showName);
                    showOrgView.setSwitchChecked(!settings.showOrg);
                }
            }

            @Override
            public void loadFailed(Throwable e) {

            }
        });
        // Listeners are attached as soon as the request is issued, whether or not it later
        // succeeds.
        showNameView.setSwitchChangeListener((view, isChecked) -> onShowNameChanged(view, isChecked));
        showOrgView.setSwitchChangeListener((view, isChecked) -> onShowOrgChanged(view, isChecked));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558496);
        // Binding must come before setupHeader and loadSettings, which both use the bound views.
        ButterKnife.bind(this);
        initApiModel();
        setupHeader();
        loadSettings();
    }
}
