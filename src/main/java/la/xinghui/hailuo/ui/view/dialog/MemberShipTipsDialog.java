/*
 * Centered tip card with a title and an action button whose label the caller passes in as the
 * message. The action dismisses and opens a web page through AppHelper, and the close view only
 * dismisses. onCreateView sets the width to 80%, adds fade animations and a white background with
 * 6dp corners, and fills the texts; the click listeners are attached in setUiBeforShow.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.AppHelper;

public class MemberShipTipsDialog extends BaseDialog<MemberShipTipsDialog> {

    private String title;
    private TextView titleText;
    private String message;
    private RoundTextView confirmButton;
    private View cancelView;

    public MemberShipTipsDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    /**
     * The isShowing guard skips dismiss when the dialog is not on screen.
     */
    private void onCancelClick(View v) {
        if (isShowing()) {
            dismiss();
        }
    }

    private void onConfirmClick(View v) {
        if (isShowing()) {
            dismiss();
        }
        // Opens the page even when the dialog was not showing.
        AppHelper.openWebPage(getContext());
    }

    private void initViews(View root) {
        confirmButton = (RoundTextView) root.findViewById(R.id.rtv_action);
        cancelView = root.findViewById(R.id.close_view);
        titleText = (TextView) root.findViewById(R.id.tv_content);
        // A null title or message leaves the layout's own text in place.
        if (title != null) {
            titleText.setText(title);
        }
        if (message != null) {
            confirmButton.setText(message);
        }
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.dialog_member_tips, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),
                dp2px(6f)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelView.setOnClickListener(this::onCancelClick);

    }

}
