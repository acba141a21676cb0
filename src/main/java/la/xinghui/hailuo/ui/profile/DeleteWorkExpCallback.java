/*
 * Handles a successful work experience delete for AddWorkExpActivity. It shows a toast and stores
 * the response's profile-complete flag for the current user. It then posts WorkExpUpdatedEvent and
 * UserProfileUpdatedEvent, and puts the screen back into create mode instead of closing it.
 */
package la.xinghui.hailuo.ui.profile;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class DeleteWorkExpCallback extends BaseActivity.LoadingRequestCallback<UpdateUserInfoResponse> {
    final AddWorkExpActivity activity;

    DeleteWorkExpCallback(AddWorkExpActivity addWorkExpActivity) {
        // A qualified super call: LoadingRequestCallback is an inner class of BaseActivity, so the
        // activity becomes its enclosing instance.
        addWorkExpActivity.super();
        this.activity = addWorkExpActivity;
    }

    @Override
    public void loadSuccess(UpdateUserInfoResponse body) {
        super.loadSuccess(body);
        ToastUtils.showToast(activity.context, activity.getString(2131820848));
        AppPreferences.ofCurrentUser(activity.context).putBoolean("IS_MY_INFO_COMPLETE", body.isComplete);
        EventBus.getDefault().post(new WorkExpUpdatedEvent());
        EventBus.getDefault().post(new UserProfileUpdatedEvent(body.isComplete));
        // Clearing the form and hiding delete leaves the screen ready for adding a new entry.
        activity.resetForm();
        activity.headerLayout.hideRightButton();
    }

}
