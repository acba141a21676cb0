/*
 * Handles a successful tag update from ChooseTagActivity. When the screen was opened from profile
 * editing, it returns the chosen tags as the activity result; otherwise it clears the session and
 * opens the main screen.
 */
package la.xinghui.hailuo.ui.entry;

import android.app.Activity;
import android.content.Intent;

import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.UserSessionHelper;

import okhttp3.ResponseBody;

class UpdateTagCallback extends BaseActivity.LoadingRequestCallback<ResponseBody> {
    final ChooseTagActivity activity;

    UpdateTagCallback(ChooseTagActivity activity) {
        // This qualified superclass constructor call makes the given activity the enclosing
        // instance of the inner LoadingRequestCallback class.
        activity.super();
        this.activity = activity;
    }
    @Override
    public void loadSuccess(ResponseBody basicResponse) {
        super.loadSuccess(basicResponse);
        if (activity.isFromUserEdit) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("CHOOSE_TAGS_KEY", activity.selectedTags);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            UserSessionHelper.clearUserSession(activity.context);
            MainActivity.startMainActivity(activity);
        }
    }
}
