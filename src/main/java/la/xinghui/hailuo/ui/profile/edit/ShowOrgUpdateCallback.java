/*
 * Request callback for the show-organisation update. It reuses LoadingRequestCallback's loading
 * handling, and after a successful response it can show the hide-organisation tips and broadcasts
 * a UserPrivacyChangeEvent on the default EventBus.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class ShowOrgUpdateCallback extends BaseActivity.LoadingRequestCallback<UserService.PrivacyResponse> {
    final boolean showTips;
    final AllPrivacySettingActivity activity;

    ShowOrgUpdateCallback(AllPrivacySettingActivity activity, boolean showLoading, boolean showTips) {
        // The enclosing BaseActivity instance required by the inner LoadingRequestCallback is
        // passed through this qualified super call.
        activity.super(showLoading);
        this.activity = activity;
        this.showTips = showTips;
    }

    @Override
    public void loadSuccess(UserService.PrivacyResponse result) {
        super.loadSuccess(result);
        // True only when the switch was turned on, meaning the organisation is now hidden.
        if (showTips) {
            activity.showHideOrgTips();
        }
        EventBus.getDefault().post(new UserPrivacyChangeEvent());
    }
}
