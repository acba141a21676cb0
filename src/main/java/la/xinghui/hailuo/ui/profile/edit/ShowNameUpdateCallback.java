/*
 * Request callback for the show-name update. It keeps the loading behaviour of
 * BaseActivity.LoadingRequestCallback, and on success it can open the hide-name tips on the owning
 * activity and posts a UserPrivacyChangeEvent for other EventBus subscribers.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class ShowNameUpdateCallback extends BaseActivity.LoadingRequestCallback<UserService.PrivacyResponse> {
    final boolean showTips;
    final AllPrivacySettingActivity activity;


    ShowNameUpdateCallback(AllPrivacySettingActivity activity, boolean showLoading, boolean showTips) {
        // LoadingRequestCallback is an inner class of BaseActivity, so its constructor needs an
        // enclosing instance, and the qualified super call supplies the activity.
        activity.super(showLoading);
        this.activity = activity;
        this.showTips = showTips;
    }

    @Override
    public void loadSuccess(UserService.PrivacyResponse result) {
        // Base success handling runs first, before the tips dialog and the event.
        super.loadSuccess(result);
        // showTips carries the switch's new state, so tips appear only when the name has just been
        // hidden.
        if (showTips) {
            activity.showHideNameTips();
        }
        EventBus.getDefault().post(new UserPrivacyChangeEvent());
    }
}
