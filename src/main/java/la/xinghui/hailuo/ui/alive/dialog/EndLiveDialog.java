/*
 * Asks for confirmation before ending a live session, in a bottom sheet. Cancel dismisses the
 * sheet. Confirm closes it first and then passes the tapped view to the listener given to the
 * constructor, which may be null.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import com.avoscloud.leanchatlib.R;

public class EndLiveDialog extends BottomBaseDialog<EndLiveDialog> {

    private RoundTextView cancelButton;
    private RoundTextView confirmButton;

    /**
     * Fixed at construction; this class has no setter for it.
     */
    private View.OnClickListener confirmListener;

    public EndLiveDialog(Context context, View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // Because the sheet closes first, any work the listener starts runs with this sheet
        // already gone.
        EndLiveDialog.this.superDismiss();
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }

    private void initViews(View view) {
        cancelButton = view.findViewById(R.id.close_button);
        confirmButton = view.findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        heightScale(0);
        View view = View.inflate(mContext, R.layout.dialog_end_live, null);
        initViews(view);

        return view;
    }
}
