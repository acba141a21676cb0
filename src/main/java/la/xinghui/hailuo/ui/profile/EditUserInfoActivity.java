/*
 * One activity edits either field, chosen by the EDIT_TYPE extra. The type sets the title, the
 * length limit, single-line mode and which UserProfileModel call the save uses. The value passed
 * to start is only the initial text of the field. On success the result is saved as the current
 * user's IS_MY_INFO_COMPLETE flag, two EventBus events are posted, and the screen finishes.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits one profile field, the name or the self-introduction, starting from its current value.
 * Saving sends the trimmed text; on success the update events go out (as the other profile
 * screens post them) and the screen closes. An empty name is not sent.
 */
public class EditUserInfoActivity extends BaseActivity {
    /**
     * The type travels as the EDIT_TYPE extra. If the extra is missing, the screen falls back to
     * TYPE_NAME.
     */
    private static final int TYPE_NAME = 1;
    private static final int TYPE_SUMMARY = 2;
    /**
     * The limits are applied by a LengthFilter while typing: 20 characters for a name, 200 for a
     * summary. The filter cuts pasted text that is longer.
     */
    private static final int NAME_MAX_LENGTH = 20;
    private static final int SUMMARY_MAX_LENGTH = 200;

    private EditText inputView;
    private int editType;

    public static void startEditName(Context context, String name) {
        start(context, TYPE_NAME, name);
    }

    public static void startEditSummary(Context context, String summary) {
        start(context, TYPE_SUMMARY, summary);
    }

    /**
     * Private, so the type and the value always arrive as a pair through the two public starters.
     */
    private static void start(Context context, int type, String value) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        intent.putExtra("EDIT_TYPE", type);
        intent.putExtra("EDIT_VALUE", value);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        editType = getIntent().getIntExtra("EDIT_TYPE", TYPE_NAME);
        String value = getIntent().getStringExtra("EDIT_VALUE");

        HeaderLayout headerLayout = findViewById(R.id.header_layout);
        headerLayout.showBackButton();
        // Any type other than TYPE_NAME is treated as the summary for the title, the length limit
        // and the save call.
        headerLayout.setTitle(editType == TYPE_NAME ? "修改姓名" : "个人简介");
        headerLayout.setRightButton("保存", this::onSaveClick);

        inputView = findViewById(R.id.input_et);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                editType == TYPE_NAME ? NAME_MAX_LENGTH : SUMMARY_MAX_LENGTH)});
        if (editType == TYPE_NAME) {
            inputView.setSingleLine(true);
        }
        // A null value shows an empty field. The cursor is then placed at the end so typing adds
        // to the text.
        inputView.setText(value == null ? "" : value);
        inputView.setSelection(inputView.getText().length());
    }

    private void onSaveClick(View view) {
        // The text is trimmed before the check, so a name of only spaces counts as empty and is
        // refused. A blank summary is still sent.
        String text = inputView.getText().toString().trim();
        if (editType == TYPE_NAME && TextUtils.isEmpty(text)) {
            ToastUtils.showToast(context, "姓名不能为空");
            return;
        }
        hideSoftInput();
        UserProfileModel profileModel = new UserProfileModel(context);
        LoadingRequestCallback<UpdateUserInfoResponse> callback = new LoadingRequestCallback<UpdateUserInfoResponse>() {
            @Override
            public void loadSuccess(UpdateUserInfoResponse response) {
                super.loadSuccess(response);
                // The flag is stored before the events are posted, so listeners that read
                // preferences see the new value.
                AppPreferences.ofCurrentUser(context).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
                EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
                // The response itself is posted too, so subscribers to UpdateUserInfoResponse get
                // the whole result.
                EventBus.getDefault().post(response);
                finish();
            }
        };
        if (editType == TYPE_NAME) {
            profileModel.updateName(text, callback);
        } else {
            profileModel.updateSummary(text, callback);
        }
    }
}
