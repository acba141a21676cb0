/*
 * Notice that cannot be cancelled, built around the mobile value passed in: it is shown as the
 * title and formatted into the membership_message string. The user leaves only through the close
 * icon or the confirm button, which also opens a web page through AppHelper. Views are bound in
 * onViewCreated, where the content is pushed down by 60dp, and setUiBeforShow then slides it back
 * up.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.AppHelper;

public class MembershipExpiredDialog extends BaseDialog<MembershipExpiredDialog> {

    private ImageView closeButton;
    private View contentView;
    /**
     * Vertical offset in pixels, computed from 60dp in onCreateView before onViewCreated uses it.
     */
    private int topOffset;
    private TextView titleText;
    private TextView messageText;
    private RoundTextView confirmButton;
    private String mobile;

    public MembershipExpiredDialog(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        dismiss();
        AppHelper.openWebPage(getContext());
    }

    private void init() {
        titleText.setText(mobile);
        messageText.setText(getContext().getResources().getString(R.string.membership_message, mobile));
    }

    @Override
    public View onCreateView() {
        topOffset = PixelUtils.dp2px(60);
        View view =  View.inflate(mContext, R.layout.dialog_membership_expired, null);
        return view;
    }

    @Override
    public void onViewCreated(View root) {
        // The back key and outside touches are ignored, so close and confirm are the only ways
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = root.findViewById(R.id.ll_content);
        ImageView headerLeftLight = root.findViewById(R.id.iv_header_left_light);
        ImageView headerRightLight = root.findViewById(R.id.iv_header_right_light);
        ImageView headerText = root.findViewById(R.id.iv_header_text);
        titleText=  root.findViewById(R.id.tv_expired_title);
        ImageView headerBottom = root.findViewById(R.id.iv_header_bottom);
        messageText=  root.findViewById(R.id.tv_message);
        confirmButton=  root.findViewById(R.id.btn_confirm);
        closeButton= root.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Starting position: the content sits topOffset pixels below its place until the animation
        // runs.
        contentView.setTranslationY(topOffset);
        init();
    }

    @Override
    public void setUiBeforShow() {
        // After a 300 ms delay the content moves from topOffset to 0 over 300 ms, so it settles
        // about 600 ms after this call.
        contentView.animate().setStartDelay(300).translationY(0f).setDuration(300).start();
    }

}
