/*
 * Collects a pause reason in a centred dialog with a text field and cancel and confirm buttons.
 * Confirm closes the dialog and passes the typed text to the listener, falling back to the field's
 * hint when nothing was typed. onStart replaces the base class's positioning by stretching the top
 * container and centring the window. Both animator-set hooks return null.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.ClearEditText;

public class PauseRtcLectureDialog extends BottomTopBaseDialog<PauseRtcLectureDialog> {

    private ClearEditText inputEdit;
    private RoundTextView cancelButton;
    private RoundTextView confirmButton;

    /**
     * Optional; if it is null, confirm only closes the dialog.
     */
    private OnConfirmListener confirmListener;

    public PauseRtcLectureDialog(Context context) {
        super(context);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // The dialog closes even when no listener is set. With an empty field the hint becomes the
        // reason, so confirming without typing sends the hint text.
        PauseRtcLectureDialog.this.superDismiss();
        CharSequence text = inputEdit.getText();
        if (TextUtils.isEmpty(text)) {
            text = inputEdit.getHint();
        }
        if (confirmListener != null) {
            confirmListener.onConfirm(text.toString());
        }
    }

    private void initViews(View view) {
        inputEdit = view.findViewById(R.id.input_edit);
        cancelButton = view.findViewById(R.id.cancel_btn);
        confirmButton = view.findViewById(R.id.pause_confirm_btn);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = View.inflate(mContext, R.layout.dialog_pause_rtc_lecture, null);
        initViews(view);
        return view;
    }

    @Override
    protected void onStart() {
        // This override does not call super.onStart, so only these two layout steps run when the
        // dialog starts.
        this.mLlTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

    public interface OnConfirmListener {
        void onConfirm(String reason);
    }
}
