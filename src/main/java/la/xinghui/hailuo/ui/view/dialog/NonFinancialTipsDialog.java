/*
 * Tip card with three actions: close, a tip line whose text and click depend on the user's
 * verification and card status, and a line that opens a chat with the member id "Secretary".
 * setUiBeforShow reads both statuses from AppHelper, picks the tip text and wires the listeners,
 * passing the statuses it read into the tip click. onCreateView sets the width to 88%, adds fade
 * animations and a white background with 5dp corners.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.utils.Constants;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.util.AppHelper;

public class NonFinancialTipsDialog extends BaseDialog<NonFinancialTipsDialog> {

    private View closeView;
    private TextView tipText;
    private TextView secretaryText;

    public NonFinancialTipsDialog(Context context) {
        super(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Always dismisses. The verify dialog, with argument 3, opens only when either status falls
     * short; for example, Verified with a card that is not Uploaded still opens it. When both are
     * complete, the click only closes this dialog.
     */
    private void onVerifyClick(UserAccount.UserStatus userStatus, UserAccount.CardStatus cardStatus, View view) {
        dismiss();
        if (userStatus != UserAccount.UserStatus.Verified ||
                cardStatus != UserAccount.CardStatus.Uploaded) {// 卡信息不完整
            new CardGoToVerfiyDialog(mContext, 3).show();
        }
    }

    private void onSecretaryClick(View view) {
        dismiss();
        // Starts the chat activity from mContext with the fixed member id.
        Intent intent = new Intent(mContext, ChatRoomActivity.class);
        intent.putExtra(Constants.MEMBER_ID, "Secretary");
        mContext.startActivity(intent);
    }

    private void initViews(View root) {
        closeView = root.findViewById(R.id.close_icon);
        tipText = (TextView) root.findViewById(R.id.tv_tips_2);
        secretaryText = (TextView) root.findViewById(R.id.tv_tips_3);
    }



    @Override
    public View onCreateView() {
        widthScale(0.88f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.dialog_non_financial_tips, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),
                dp2px(5f)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        UserAccount.UserStatus userStatus = AppHelper.getUserStatus(mContext);
        UserAccount.CardStatus cardStatus = AppHelper.getCardUploadStatus(mContext);
        // The history text needs both statuses to match; any other mix shows the fill-info text.
        if (userStatus == UserAccount.UserStatus.Verified &&
                cardStatus == UserAccount.CardStatus.Uploaded) {//资料已补充完
            tipText.setText(R.string.goto_hirstory);
        } else {
            tipText.setText(R.string.fill_other_info);
        }
        closeView.setOnClickListener(this::onCloseClick);
        // The statuses are captured when the dialog is about to show, so the click acts on those
        // values even if they change while it is open.
        tipText.setOnClickListener(view ->onVerifyClick(userStatus, cardStatus, view));
        secretaryText.setOnClickListener(this::onSecretaryClick);
    }

}
