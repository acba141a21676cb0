/*
 * Shows a bottom alert with a title, a message, and cancel and confirm buttons. The title and
 * message passed to the constructor are copied into the text views when the content view is built.
 * Cancel dismisses the dialog. Confirm only calls the listener, so nothing in this class closes
 * the dialog on confirm.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import com.avoscloud.leanchatlib.R;

public class BookrAlertDialog extends BottomBaseDialog<BookrAlertDialog> {

    /**
     * The constructor replaces these empty defaults before any view is built.
     */
    private String title = "";
    private String message = "";

    private TextView titleText;
    private TextView messageText;

    private RoundTextView cancelButton;
    private RoundTextView confirmButton;
    /**
     * May be null, in which case confirm does nothing; set it before the user can tap confirm.
     */
    private OnBtnClickL confirmListener;

    public BookrAlertDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    private void prepareViews() {

    }

    private void onConfirmClick(View view) {
        if (confirmListener != null) {
            confirmListener.onBtnClick();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void initViews(View view) {
        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.message);
        cancelButton = view.findViewById(R.id.cancel);
        confirmButton = view.findViewById(R.id.confirm);

        titleText.setText(title);
        messageText.setText(message);

        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        prepareViews();
    }

    public void setConfirmListener(OnBtnClickL confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View view = View.inflate(getContext(), R.layout.dialog_bookr_alert, null);
        initViews(view);
        return view;
    }
}
