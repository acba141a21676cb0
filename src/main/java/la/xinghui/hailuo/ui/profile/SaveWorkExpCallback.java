/*
 * Handles a successful save from AddWorkExpActivity. It shows a toast, stores the response's
 * profile-complete flag for the current user, and posts WorkExpUpdatedEvent and
 * UserProfileUpdatedEvent so listeners refresh. It then closes the screen.
 */
package la.xinghui.hailuo.ui.profile;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.response.SaveWorkExpResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class SaveWorkExpCallback extends BaseActivity.LoadingRequestCallback<SaveWorkExpResponse> {

    final AddWorkExpActivity activity;

    SaveWorkExpCallback(AddWorkExpActivity activity) {
        // The activity is supplied as the enclosing instance that the inner LoadingRequestCallback
        // class requires.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(SaveWorkExpResponse body) {
        super.loadSuccess(body);
        ToastUtils.showToast(activity.context, activity.getString(2131821376));
        AppPreferences.ofCurrentUser(activity.context).putBoolean("IS_MY_INFO_COMPLETE", body.isComplete);
        EventBus.getDefault().post(new WorkExpUpdatedEvent());
        EventBus.getDefault().post(new UserProfileUpdatedEvent(body.isComplete));
        activity.finish();
    }

}
