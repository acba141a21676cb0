/*
 * Shows a centred prompt that cannot be cancelled, telling the user that someone asked to
 * co-stream. It holds a download area that opens an external page and a close icon. onCreateView
 * configures the dialog and calls initViews, which writes the request text from the pending
 * record's initiator. Closing is the only way out: it dismisses the dialog and then calls the
 * confirm listener if one was set.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;

/**
 * 连麦请求提示弹窗
 */
public class RtcCallTipsDialog extends BaseDialog<RtcCallTipsDialog> {

    private RTCRecentPendingView pendingView;
    /**
     * Optional; run after dismissal when the close icon is tapped.
     */
    private View.OnClickListener confirmListener;
    private TextView tipsView;
    private ImageView closeButton;
    private RoundLinearLayout downloadLayout;


    public RtcCallTipsDialog(Context context, RTCRecentPendingView pendingView) {
        super(context);
        this.pendingView = pendingView;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Opens a fixed web address through an ACTION_VIEW intent; the dialog stays shown.
     */
    private void openAppStore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //应用宝
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.yj.gs";
        intent.setData(Uri.parse(url));
        this.mContext.startActivity(intent);
    }

    private void onCloseClicked(View view) {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }


    private void initViews(View rootView) {
        TextView titleView = (TextView) rootView.findViewById(2131364081);
        closeButton = (ImageView) rootView.findViewById(2131364079);
        ImageView mediaBgView = (ImageView) rootView.findViewById(2131364078);
        tipsView = (TextView) rootView.findViewById(2131364082);
        TextView downloadTipView = (TextView) rootView.findViewById(2131364077);
        downloadLayout = (RoundLinearLayout) rootView.findViewById(2131364080);
        // The formatted resource with the nickname needs both pendingView and its initiator;
        // otherwise a generic "requests to co-stream with you" line is used.
        if (pendingView != null && pendingView.initiator != null) {
            tipsView.setText(mContext.getResources().getString(2131821374, pendingView.initiator.nickname));
        } else {
            tipsView.setText("请求与您连麦");
        }
        downloadLayout.setOnClickListener(this::openAppStore);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public View onCreateView() {
        // Back press and outside taps are disabled, so the close icon is the only exit. The width
        // is 85% of the screen, with a fade in and a fade out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        widthScale(0.85f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View rootView = View.inflate(mContext, 2131559213, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
    }
}
