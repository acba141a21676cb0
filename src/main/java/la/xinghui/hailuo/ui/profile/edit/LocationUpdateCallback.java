/*
 * Callback for the location update sent by MainInfoEditFragment: on success it saves the
 * response's completeness flag for the current user, then posts a UserProfileUpdatedEvent and the
 * raw response on the default EventBus.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

class LocationUpdateCallback extends BaseFragment.FragmentRequestCallback<UpdateUserInfoResponse> {

    private final MainInfoEditFragment fragment;

    LocationUpdateCallback(MainInfoEditFragment fragment) {
        // This qualified super call passes the fragment as the enclosing instance that the inner
        // FragmentRequestCallback class needs.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void loadSuccess(UpdateUserInfoResponse response) {
        super.loadSuccess(response);
        AppPreferences.ofCurrentUser(fragment.activity).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
        EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
        EventBus.getDefault().post(response);
    }
}
