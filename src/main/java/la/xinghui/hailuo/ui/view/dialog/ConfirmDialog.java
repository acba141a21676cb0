package la.xinghui.hailuo.ui.view.dialog;

import ui.dialog.anim.enter.FadeSlideInBottom;
import ui.dialog.anim.exit.DialogExitAnim;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;

/**
 * Asks the user to confirm acting on a piece of text (for example replying to a question): shows
 * the text with cancel and confirm buttons. The buttons only call their listeners; closing the
 * dialog is left to them. Kept apart from the Dialog class so its cancel listener is a click
 * listener.
 */
public class ConfirmDialog {
    private final AlertView dialog;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context, CharSequence message) {
        dialog = new AlertView(context, message);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private class AlertView extends BaseDialog<AlertView> {
        private final CharSequence message;

        AlertView(Context context, CharSequence message) {
            super(context);
            this.message = message;
        }

        @Override
        public View onCreateView() {
            widthScale(0.88f);
            showAnim(new FadeSlideInBottom());
            dismissAnim(new DialogExitAnim());
            return View.inflate(mContext, R.layout.widget_system_alart_dialog, null);
        }

        @Override
        public void setUiBeforShow() {
            TextView titleView = findViewById(R.id.dialog_title);
            TextView messageView = findViewById(R.id.dialog_message);
            TextView cancelView = findViewById(R.id.dialog_cancel);
            TextView confirmView = findViewById(R.id.dialog_confirm);
            titleView.setVisibility(View.GONE);
            messageView.setText(message);
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            });
            confirmView.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            });
        }
    }
}
