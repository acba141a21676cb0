/*
 * Shows a privacy settings screen whose sections depend on the user's standing. A verified user
 * gets the name and organisation switches, a gold-or-above user gets the search and timeline
 * switches, and a user who is neither sees only an empty state that points to verification.
 * onCreate binds the views, builds the API model and sets the header, and then initLoadingState
 * decides which sections to show and loads them. Each section reads server settings into inverted
 * switches. Each switch change writes the negated value back through a callback that shows a
 * loading state.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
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
import la.xinghui.hailuo.util.AppHelper;

public class AllPrivacySettingActivity extends BaseActivity {
    @BindView(R.id.header)
    HeaderLayout headerLayout;

    @BindView(R.id.setting_show_name)
    SettingItemView showNameView;
    @BindView(R.id.setting_show_org)
    SettingItemView showOrgView;
    @BindView(R.id.setting_searchable)
    SettingItemView searchMeView;
    @BindView(R.id.setting_show_timeline)
    SettingItemView showTimelineView;
    @BindView(R.id.ll_search_privacy)
    LinearLayout llSearchPrivacy;
    @BindView(R.id.loadingView)
    LoadingLayout loadingLayout;
    @BindView(R.id.ll_user_privacy)
    LinearLayout llUserPrivacy;

    /**
     * Created in initApiModel before any load or toggle, so the loaders and switch handlers can
     * rely on it being set.
     */
    private UserServiceApiModel userServiceApiModel;


    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllPrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558554);
        // Binding must follow setContentView so the annotated fields can find their views, and
        // every later step reads those fields.
        ButterKnife.bind(this);
        initApiModel();
        initHeader();
        // Runs last because it starts requests whose callbacks use userServiceApiModel and the
        // bound views.
        initLoadingState();
    }

    private void initLoadingState() {
        // Sets up the empty state for users who are neither verified nor gold-or-above: its texts,
        // a visible button wired to the verification dialog, no image, and no automatic reload.
        loadingLayout.setEmptyText("\u60a8\u8fd8\u6ca1\u6709\u5b9e\u540d\u8ba4\u8bc1\uff0c\u4e0d\u9700\u8981\u8bbe\u7f6e\u9690\u79c1")
                .setEmptyImageVisible(false)
                .setEmptyBtnVisible(true)
                .setEmptyBtnText("\u53bb\u8ba4\u8bc1")
                .setEmptyDescVisible(true)
                .setEmptyDescText("\u4e0a\u4f20\u540d\u7247\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\u540e\uff0c\u5982\u679c\u60a8\u4e0d\u60f3\u5bf9\u5916\u663e\u793a\u771f\u5b9e\u59d3\u540d\u548c\u673a\u6784\uff0c\u53ef\u4ee5\u5c06\u5176\u9690\u85cf\u3002")
                .setEmptyTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y1))
                .setErrorTextSize(16)
                .setTriggerReload(false)
                .setEmptyTextSize(17)
                .setEmptyBtnListener(this::onEmptyButtonClick);

        // Empty covers only the case where both checks fail. For example, an unverified gold user
        // still gets Success and sees just the search section.
        if (!AppHelper.isUserVerified(context) && !AppHelper.isGoldOrAbove(context)) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            loadingLayout.setStatus(LoadingLayout.Success);
        }

        // The two sections are decided independently, so a user who is both verified and
        // gold-or-above sees both, each filled by its own settings request.
        if (AppHelper.isUserVerified(context)) {
            loadUserPrivacy();
        } else {
            llUserPrivacy.setVisibility(View.GONE);
        }
        if (AppHelper.isGoldOrAbove(context)) {
            loadSearchPrivacy();
        } else {
            llSearchPrivacy.setVisibility(View.GONE);
        }
    }

    private void initApiModel() {
        userServiceApiModel = new UserServiceApiModel(context);
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(2131821316);
    }

    /**
     * Bound as the empty-state button listener; the view argument is not used.
     */
    private void onEmptyButtonClick(View view) {
        AppHelper.showCardVerifyDialog(context);
    }


    /**
     * A checked switch means hidden, so the value sent is the negation: turning the switch on
     * sends canSearch=false.
     */
    private void onSearchMeToggled(SwitchButton view, boolean isOn) {
        userServiceApiModel.updateCanSearch(!isOn, new LoadingRequestCallback<>(true));
    }


    /**
     * Turning the switch on sends showLearnTimeline=false, and turning it off sends true.
     */
    private void onShowTimelineToggled(SwitchButton view, boolean isOn) {
        userServiceApiModel.updateShowLearnTimeline(!isOn, new LoadingRequestCallback<>(true));
    }

    /**
     * isOn also serves as showTips. Turning the switch on sends showName=false, and once the
     * request succeeds the callback opens the hide-name tips. Turning it off sends true and shows
     * no dialog.
     */
    private void onShowNameToggled(SwitchButton view, boolean isOn) {
        userServiceApiModel.updateShowName(!isOn, new ShowNameUpdateCallback(this, true, isOn));
    }

    private void onShowOrgToggled(SwitchButton view, boolean isOn) {
        userServiceApiModel.updateShowOrg(!isOn, new ShowOrgUpdateCallback(this, true, isOn));
    }

    /**
     * Package-private so ShowNameUpdateCallback can open it after a successful update. It is a
     * one-button dialog whose button only dismisses it.
     */
    void showHideNameTips() {
        final NormalDialog dialog = new TipsDialog(context);
        dialog.content(getString(2131821211)).btnNum(1).contentGravity(Gravity.LEFT)
                .title(getString(2131821464)).btnText(getString(2131821005)).btnTextSize(14.0f)
                .btnTextColor(Color.parseColor("#F8A700")).show();
        dialog.setOnBtnClickL(dialog::dismiss);
    }

    /**
     * Same layout as showHideNameTips, differing only in its content string; ShowOrgUpdateCallback
     * opens it.
     */
    void showHideOrgTips() {
        final NormalDialog dialog = new TipsDialog(context);
        dialog.content(getString(2131821212)).btnNum(1).contentGravity(Gravity.LEFT)
                .title(getString(2131821464)).btnText(getString(2131821005)).btnTextSize(14.0f)
                .btnTextColor(Color.parseColor("#F8A700")).show();
        dialog.setOnBtnClickL(dialog::dismiss);
    }


    /**
     * Shows the search section, requests settings to set its two switches, and then attaches the
     * change listeners.
     */
    private void loadSearchPrivacy() {
        llSearchPrivacy.setVisibility(View.VISIBLE);
        // On failure the switches keep their current state. The subscription goes into disposables
        // so the base activity can release it.
        userServiceApiModel.getUserSettings(new RequestInf<UserService.GetUserSettingsResponse>() {
            @Override
            public void loadSuccess(UserService.GetUserSettingsResponse response) {
                Settings settings = response.settings;
                // A null settings object leaves both switches as they are.
                if (settings != null) {
                    // A checked switch means the item is hidden, so the stored flags are inverted.
                    searchMeView.setSwitchChecked(!settings.canSearch);
                    showTimelineView.setSwitchChecked(!settings.showLearnTimeline);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable exception) {
            }
        });
        // These listeners are attached as soon as the request is sent, whether or not the fetch
        // later succeeds.
        searchMeView.setSwitchChangeListener((SwitchButton switchButton, boolean isOn) -> onSearchMeToggled(switchButton, isOn));
        showTimelineView.setSwitchChangeListener((SwitchButton switchButton, boolean isOn) -> onShowTimelineToggled(switchButton, isOn));
    }

    /**
     * Does for the name and organisation switches what loadSearchPrivacy does for search and
     * timeline, using its own getUserSettings request.
     */
    private void loadUserPrivacy() {
        llUserPrivacy.setVisibility(View.VISIBLE);
        userServiceApiModel.getUserSettings(new RequestInf<UserService.GetUserSettingsResponse>() {
            @Override
            public void loadSuccess(UserService.GetUserSettingsResponse response) {
                Settings settings = response.settings;
                if (settings != null) {
                    // Same inversion as above: showName=true leaves the switch unchecked.
                    showNameView.setSwitchChecked(!settings.showName);
                    showOrgView.setSwitchChecked(!settings.showOrg);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable exception) {
            }
        });

        showNameView.setSwitchChangeListener((SwitchButton switchButton, boolean isOn) -> onShowNameToggled(switchButton, isOn));
        showOrgView.setSwitchChangeListener((SwitchButton switchButton, boolean isOn) -> onShowOrgToggled(switchButton, isOn));
    }

}
