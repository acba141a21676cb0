/*
 * Bottom-sheet dialog for typing a lecture message, with a switch whose state goes to
 * OnSendListener together with the text. The dialog base class calls onCreateView to build the
 * views and then setUiBeforShow, which attaches the send handler, so the view fields are null
 * until the dialog is shown. Locked mode forces the switch on and hides it. Sending neither clears
 * nor closes the dialog; callers use resetInput for that.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.Objects;

import la.xinghui.hailuo.ui.view.SwitchButton;

public class RtcLectureInputDialog extends BottomBaseDialog<RtcLectureInputDialog> {

    private EditText inputEditText;
    private SwitchButton switchButton;
    private View switchContainer;
    private RoundTextView sendButton;

    private OnSendListener sendListener;
    /**
     * When true the switch is checked and hidden, and resetInput leaves it checked.
     */
    private boolean switchLocked;
    private String hintText;

    /**
     * An empty hint keeps the layout's own hint, and the switch stays unlocked.
     */
    public RtcLectureInputDialog(Context context) {
        this(context, "", false);
    }

    public RtcLectureInputDialog(Context context, String inputHint, boolean locked) {
        super(context);
        switchLocked = locked;
        hintText = inputHint;
    }

    /**
     * The text field is null-checked, but switchButton is used directly, so call this only after
     * onCreateView has run.
     */
    public void resetInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (!switchLocked) {
            switchButton.setChecked(false);
        }
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        sendListener = onSendListener;
    }

    /**
     * Fade animations are set before inflation. requireNonNull throws if the dialog has no window,
     * and the soft-input mode asks for the keyboard to show with the dialog.
     */
    @Override
    public View onCreateView() {
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View rootView = View.inflate(mContext, 2131559220, null);
        initViews(rootView);
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        sendButton.setOnClickListener(this::onSendClick);
    }

    /**
     * Empty text only shows a toast. Otherwise the text and the switch state go to the listener,
     * which is always true when locked.
     */
    private void onSendClick(View v) {
        if (TextUtils.isEmpty(inputEditText.getText())) {
            ToastUtils.showToast(mContext, "请输入内容");
        } else {
            if (sendListener != null) {
                sendListener.onSend(inputEditText.getText().toString(), switchButton.isChecked());
            }
        }
    }

    private void initViews(View rootView) {
        inputEditText = rootView.findViewById(R.id.et_input);
        // The watcher receives 1000 as its limit for this field.
        inputEditText.addTextChangedListener(new LimitCountTextWatcher(getContext(), inputEditText, 1000));
        if (!TextUtils.isEmpty(hintText)) {
            inputEditText.setHint(hintText);
        }
        switchButton = rootView.findViewById(R.id.switch_button);
        switchContainer = rootView.findViewById(R.id.switch_button_container);
        sendButton = rootView.findViewById(R.id.rsb_send);
        if (switchLocked) {
            switchButton.setChecked(true);
            switchButton.setVisibility(View.GONE);
            switchContainer.setVisibility(View.GONE);
        } else {
            switchButton.setVisibility(View.VISIBLE);
            switchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The second argument is the switch state at send time.
     */
    public interface OnSendListener {
        /**
         * 发送
         *
         * @param msg          消息内容
         */
        void onSend(String msg, boolean transpondWei);
    }
}
