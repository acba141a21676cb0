/*
 * Lets a member change notification settings for one circle through five switches, each saved as
 * soon as it changes. The circle, its settings and its share config arrive as intent extras.
 * onPostInit puts them on the view model with an API model for the circle, and takes the
 * allow-notify flag from that API model rather than from the passed settings. Switch changes are
 * applied to circleSetting on the view model and saved at once, and turning the master switch off
 * also turns off the four per-event options.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.content.Intent;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleSettingActiviyBinding;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class CircleSettingActivity extends BaseDataBindingActivity<CircleSettingActiviyBinding, CircleSettingViewModel> {
    /**
     * The keys here are read back in onPostInit: circle and setting as Parcelable extras, the
     * share config as a Serializable.
     */
    public static void start(Context context, CircleDetailView circle, CircleSettingView setting, ShareConfigView shareConfigView) {
        Intent intent = new Intent(context, CircleSettingActivity.class);
        intent.putExtra("CIRCLE_DETAIL_KEY", circle);
        intent.putExtra("CIRCLE_SETTING_KEY", setting);
        intent.putExtra("CIRCLE_SHARE_KEY", shareConfigView);
        context.startActivity(intent);
    }

    // each handler keeps the form from before the change and builds the new one before saving
    private void onAllowNotifyChanged(SwitchButton button, boolean checked) {
        if (getViewModel().circleSetting != null) {
            // The backup is built before any setter runs, so it still holds the values from before
            // this change; the circle id comes from circleDetail, set in onPostInit.
            getViewModel().backupForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().circleSetting.setAllowCircleNotify(checked);
            // Switching off forces the four event options off, and switching on leaves them as
            // they are. For example, with new topic on, turning notify off saves new topic as off,
            // and turning notify back on does not restore it.
            if (!checked) {
                getViewModel().circleSetting.setReceiveNewTopic(false);
                getViewModel().circleSetting.setReceiveReplyComment(false);
                getViewModel().circleSetting.setReceiveReplyQuestion(false);
                getViewModel().circleSetting.setReceiveNewReply(false);
            }
            getViewModel().settingForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().saveSetting();
        }
    }

    /**
     * Changes one event option only; neither the master switch nor the other options are read or
     * changed.
     */
    private void onNewTopicChanged(SwitchButton button, boolean newState) {
        if (getViewModel().circleSetting != null) {
            getViewModel().backupForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().circleSetting.setReceiveNewTopic(newState);
            getViewModel().settingForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().saveSetting();
        }
    }

    private void onReplyCommentChanged(SwitchButton button, boolean newState) {
        if (getViewModel().circleSetting != null) {
            getViewModel().backupForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().circleSetting.setReceiveReplyComment(newState);
            getViewModel().settingForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().saveSetting();
        }
    }

    private void onReplyQuestionChanged(SwitchButton button, boolean newState) {
        if (getViewModel().circleSetting != null) {
            getViewModel().backupForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().circleSetting.setReceiveReplyQuestion(newState);
            getViewModel().settingForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().saveSetting();
        }
    }

    private void onNewReplyChanged(SwitchButton button, boolean newState) {
        if (getViewModel().circleSetting != null) {
            getViewModel().backupForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().circleSetting.setReceiveNewReply(newState);
            getViewModel().settingForm = getViewModel().circleSetting.buildSettingForm(getViewModel().circleDetail.circleId);
            getViewModel().saveSetting();
        }
    }

    @Override
    public void onPostInit() {
        getViewModel().circleDetail = getIntent().getParcelableExtra("CIRCLE_DETAIL_KEY");
        // circleDetail must be assigned first because the API model is created with its circle id.
        getViewModel().apiModel = new CircleApiModel(this, getViewModel().circleDetail.circleId);
        CircleSettingView setting = getIntent().getParcelableExtra("CIRCLE_SETTING_KEY");
        // The stored flag from apiModel overwrites whatever allow-notify value the caller passed
        // in.
        boolean allowNotify = getViewModel().apiModel.isAllowCircleNotify();
        setting.setAllowCircleNotify(allowNotify);
        getViewModel().circleSetting = setting;
        getViewModel().shareConfig = (ShareConfigView) getIntent().getSerializableExtra("CIRCLE_SHARE_KEY");
    }

    @Override
    public void initView() {
        getBinding().headerLayout.initDefault();
        // Switch mapping: eleventh is the master switch, tenth new topic, eighth reply to comment,
        // ninth reply to question, seventh new reply.
        getBinding().settingItemEleventh.setSwitchChangeListener((button, newState) -> onAllowNotifyChanged(button, newState));
        getBinding().settingItemTenth.setSwitchChangeListener((button, newState) -> onNewTopicChanged(button, newState));
        getBinding().settingItemEighth.setSwitchChangeListener((button, newState) -> onReplyCommentChanged(button, newState));
        getBinding().settingItemNinth.setSwitchChangeListener((button, newState) -> onReplyQuestionChanged(button, newState));
        getBinding().settingItemSeventh.setSwitchChangeListener((button, newState) -> onNewReplyChanged(button, newState));
    }

    @Override
    public void initViewModel() {
        // Gives the layout the view model so its bound expressions can read the settings.
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_settings_activity;
    }
}
