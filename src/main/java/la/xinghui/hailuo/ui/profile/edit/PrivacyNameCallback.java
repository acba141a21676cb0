/*
 * Handles a successful request to change whether the user's name is shown. It lets the base
 * loading callback finish, shows the name tips dialog if asked to, then posts a
 * UserPrivacyChangeEvent on the default EventBus.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class PrivacyNameCallback extends BaseActivity.LoadingRequestCallback<UserService.PrivacyResponse> {

    final PrivacySettingActivity activity;
    final boolean showTips;

    PrivacyNameCallback(PrivacySettingActivity activity, boolean showLoading, boolean showTips) {
        // The base callback is an inner class of BaseActivity, so it needs an enclosing activity
        // instance, supplied with this qualified super call.
        activity.super(showLoading);
        this.activity = activity;
        this.showTips = showTips;
    }

    @Override
    public void loadSuccess(UserService.PrivacyResponse response) {
        super.loadSuccess(response);
        if (showTips) {
            activity.showNameTips();
        }
        // Posted whether or not the tips were shown, so listeners learn of every successful
        // change.
        EventBus.getDefault().post(new UserPrivacyChangeEvent());
    }
}
