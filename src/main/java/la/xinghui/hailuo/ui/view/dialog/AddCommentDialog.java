/*
 * Shows a bottom dialog for typing a comment, kept within 300 by a text watcher, with an optional
 * anonymity choice. It can be made three ways: through the Builder, through a title-only
 * constructor that reads the saved option under a fixed key, or through a title-and-hint
 * constructor that hides the anonymity button. Views are found in onCreateView and wired in
 * setUiBeforShow. Picking an option saves it to the current user's preferences. Send hides the
 * keyboard and hands the option and text to the listener without dismissing, and clearInput lets
 * the caller empty the box afterwards.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.AnnoymousButton;

/**
 * 添加评论的界面
 *
 */

public class AddCommentDialog extends BottomBaseDialog<AddCommentDialog> {
    private EditText inputEdit;
    private OnCommentListener commentListener;
    private Context context;
    private String prefKey;
    private int anonymousOption;
    private AnnoymousButton anonymousButton;
    private TextView cancelView;
    private TextView sendView;
    private String title;
    private TextView titleView;
    private boolean showAnonymous = true;
    private String hint;

    public AddCommentDialog(AddCommentDialog.Builder builder) {
        super(builder.context);
        // Clearing ALT_FOCUSABLE_IM and asking for always-visible soft input make the keyboard
        // appear for the input box when the dialog opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.context = builder.context;
        this.title = builder.builderTitle;
        // Unless Builder.setPrefKey was called, prefKey stays null and the option stays 0, because
        // the builder only reads preferences in that setter.
        this.showAnonymous= builder.builderShowAnonymous;
        this.hint=builder.builderHint;
        this.anonymousOption = builder.builderAnonymousOption;
        this.prefKey=builder.builderPrefKey;
    }

    public AddCommentDialog(Context context, String title) {
        super(context);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        this.context = context;
        this.title = title;
        // This fixed key is shared by every dialog made through this constructor, and 2 is the
        // default when nothing is saved.
        prefKey = "ANNONYMOUS_OPTION";
        anonymousOption = AppPreferences.ofCurrentUser(context).getInt(prefKey, 2);
    }

    public AddCommentDialog(Context context, String title, String hint) {
        super(context);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        this.context = context;
        this.title = title;
        // prefKey stays null here; because the anonymity button is hidden, its listener is never
        // set and saveAnonymousOption is never reached.
        this.showAnonymous = false;
        this.hint = hint;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Updates the option that the next send uses and stores it for the current user under prefKey.
     */
    private void saveAnonymousOption(int option) {
        anonymousOption = option;
        AppPreferences.ofCurrentUser(context).putInt(prefKey, anonymousOption);
    }

    private void onSendClicked(View view) {
        // Empty text shows a toast and stops. Text made only of spaces still passes, because
        // isEmpty checks only the length.
        if (TextUtils.isEmpty(inputEdit.getText())) {
            ToastUtils.showToast(context, "请输入评论内容.");
            return;
        }
        SoftInputUtils.hideSoftInput(context, inputEdit);
        // The dialog stays open after sending, so callers dismiss it or call clearInput
        // themselves.
        if (commentListener != null) {
            commentListener.onComment(anonymousOption, inputEdit.getText().toString());
        }
    }

    /**
     * 清除输入框内容
     */
    public void clearInput() {
        // inputEdit is null until onCreateView has run, so an earlier call does nothing.
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    private void initViews(View view) {

        // Makes the inflated root fill its container in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        cancelView = view.findViewById(R.id.cancelView);
        sendView = view.findViewById(R.id.sendView);
        titleView = view.findViewById(R.id.titleView);
        anonymousButton = view.findViewById(R.id.anonymousButton);
        inputEdit = view.findViewById(R.id.inputEdit);
    }

    /**
     * 评论回调
     */
    public interface OnCommentListener {
        void onComment(int anonymousOption, String comment);
    }

    public void setOnCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public View onCreateView() {
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View view = View.inflate(mContext, R.layout.dialog_add_comment, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        cancelView.setOnClickListener(v -> {
            onCancelClicked(v);
        });
        if(hint!=null){
            inputEdit.setHint(hint);
        }
        if(showAnonymous){
            anonymousButton.setVisibility(View.VISIBLE);
            // Starts the button in the saved state, so it matches what will be sent if the user
            // does not change it.
            anonymousButton.setState(anonymousOption);
            anonymousButton.setOptionListener(option -> {
                saveAnonymousOption(option);
            });
        }else{
            anonymousButton.setVisibility(View.GONE);
        }

        sendView.setOnClickListener(v -> {
            onSendClicked(v);
        });
        inputEdit.addTextChangedListener(new LimitCountTextWatcher(context, inputEdit, 300));
    }

    /**
     * Collects settings for the builder constructor. setPrefKey reads the stored option right
     * away, with 2 as the default, so the value is fixed at that call and not at build.
     */
    public static class Builder {
        private Context context;
        private String builderTitle;
        private boolean builderShowAnonymous= true;
        private int builderAnonymousOption;
        private String builderHint;
        private String builderPrefKey;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog from the current settings.
         */
        public AddCommentDialog build(){
            return new AddCommentDialog(this);
        }
        public AddCommentDialog.Builder setHint(String hintText) {
            this.builderHint = hintText;
            return this;
        }

        public AddCommentDialog.Builder setShowAnonymous(boolean showAnonymous) {
            builderShowAnonymous = showAnonymous;
            return this;
        }

        public AddCommentDialog.Builder setPrefKey(String prefKey) {
            builderPrefKey = prefKey;
            builderAnonymousOption = AppPreferences.ofCurrentUser(context).getInt(builderPrefKey, 2);
            return this;
        }
        public AddCommentDialog.Builder setTitle(String title) {
            this.builderTitle = title;
            return this;
        }
    }
}
