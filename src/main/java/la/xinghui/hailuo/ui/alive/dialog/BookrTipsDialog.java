/*
 * Shows a bottom tip with a title, a message and one confirm button, which calls an optional
 * listener without dismissing the dialog. The title and message fields are read only once, when
 * the content view is built, so later changes to them are not shown.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import com.avoscloud.leanchatlib.R;

public class BookrTipsDialog extends BottomBaseDialog<BookrTipsDialog> {

    private String title;
    private String message;

    private TextView titleText;
    private TextView messageText;

    private RoundTextView confirmButton;
    private OnBtnClickL confirmListener;

    protected BookrTipsDialog() {
        super(null);
    }

    private void prepareViews() {

    }

    /**
     * Leaves the dialog open; this class has no close path of its own.
     */
    private void onConfirmClick(View view) {
        if (confirmListener != null) {
            confirmListener.onBtnClick();
        }
    }

    private void initViews(View view) {
        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.message);
        confirmButton = view.findViewById(R.id.confirm);

        // A null field here displays as empty text.
        titleText.setText(title);
        messageText.setText(message);

        confirmButton.setOnClickListener(this::onConfirmClick);

        prepareViews();
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View view = View.inflate(getContext(), R.layout.dialog_bookr_tips, null);
        initViews(view);
        return view;
    }
}
