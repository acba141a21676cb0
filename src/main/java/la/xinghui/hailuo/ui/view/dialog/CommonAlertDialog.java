/*
 * Builds a two-button alert dialog on BaseDialog. The setters only store the title, message and
 * button texts, so they must be called before the dialog is shown. onCreateView inflates the
 * layout, sets the width and animations, and caches the four text views. setUiBeforShow then
 * copies the stored values into those views and wires the buttons.
 */
package la.xinghui.hailuo.ui.view.dialog;

import ui.dialog.anim.enter.FadeSlideInBottom;
import ui.dialog.anim.exit.DialogExitAnim;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;

public class CommonAlertDialog extends BaseDialog<CommonAlertDialog> {
    private CharSequence title;
    private CharSequence message;
    private String confirmText;
    private String cancelText;
    private View contentView;

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    private View.OnClickListener confirmListener;

    public CommonAlertDialog(Context context) {
        super(context);
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.dialog_title);
        messageView = view.findViewById(R.id.dialog_message);
        cancelView = view.findViewById(R.id.dialog_cancel);
        confirmView = view.findViewById(R.id.dialog_confirm);
    }

    public CommonAlertDialog setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public CommonAlertDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonAlertDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public CommonAlertDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public View onCreateView() {
        // Sets the dialog width to 0.88 of the base dialog's reference width.
        widthScale(0.88f);
        this.showAnim(new FadeSlideInBottom());
        this.dismissAnim(new DialogExitAnim());
        // The views must be cached here, because setUiBeforShow uses them without null checks.
        contentView = View.inflate(this.mContext, R.layout.widget_system_alart_dialog, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        messageView.setText(message);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);

        // Cancel always dismisses, while confirm only runs the supplied listener; nothing here
        // closes the dialog on confirm.
        cancelView.setOnClickListener((v) -> dismiss());
        if (confirmListener != null) {
            confirmView.setOnClickListener(confirmListener);
        }
    }
}
