/*
 * Invitation dialog whose message shows user and lecture counts, with an invite button that closes
 * the dialog and runs the caller's listener and a close button that only dismisses.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BaseDialog;

public class CircleInviteFriendDialog extends BaseDialog<CircleInviteFriendDialog> {
    private View closeView;
    private View inviteView;
    private View.OnClickListener confirmListener;
    private TextView messageView;
    private int userCount;
    private int lectureCount;

    public CircleInviteFriendDialog(Context context, int userCount, int lectureCount, View.OnClickListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
        // Counts are stored in hundreds using integer division, so 12345 users becomes 123 and 99
        // becomes 0.
        this.userCount = userCount / 100;
        this.lectureCount = lectureCount / 100;
    }

    /**
     * Dismisses first, then passes the tapped view to the listener.
     */
    private void onConfirmClick(View view) {
        dismiss();
        confirmListener.onClick(view);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void initViews(View view) {
        inviteView = view.findViewById(2131363026);
        closeView = view.findViewById(2131362346);
        messageView = view.findViewById(2131362539);
    }

    @Override
    public View onCreateView() {
        widthScale(.88f);

        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());

        View view = View.inflate(mContext, 2131558672, null);
        initViews(view);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        // The string resource receives the two scaled counts as its format arguments.
        messageView.setText(getContext().getResources().getString(2131820752, userCount, lectureCount));
        // With a null listener, the invite view gets no handler.
        if (confirmListener != null) {
            inviteView.setOnClickListener(v -> onConfirmClick(v));
        }
        closeView.setOnClickListener(v -> onCloseClick(v));
    }
}
