/*
 * Shows a bottom sheet for an incoming co-streaming request, or for one that has failed. The sheet
 * is filled once, when the view is inflated. onCreateView inflates the layout and hands it to
 * initViews, which picks one of two states from pendingView. A remain of zero or less gives a
 * failed state with a retry button; anything else gives a request state with accept and reject
 * buttons. Clicks are forwarded to listener fields held by the dialog, and the close icon only
 * dismisses.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;

/**
 * 来电弹窗
 */
public class RtcCallInDialog extends BottomBaseDialog<RtcCallInDialog> {
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private View acceptButton;
    private View rejectButton;
    private ImageView closeButton;

    private TextView statusView;
    private TextView tipView;
    private TextView timeView;

    private ConstraintLayout buttonsLayout;
    private RoundTextView retryButton;


    /**
     * Used only when pendingView is null, and then it must be non-null because its avatar and name
     * are read.
     */
    private TUser user;
    /**
     * When non-null, its initiator is read in both states and must be present, and remain decides
     * which state is shown.
     */
    private RTCRecentPendingView pendingView;
    private OnBtnClickL onAcceptListener;
    private OnBtnClickL onRejectListener;

    /**
     * Attached to the retry button during view creation in the failed state, so the value held at
     * that moment is the one used; null leaves the button without a click action.
     */
    private View.OnClickListener retryClickListener;

    protected RtcCallInDialog(Context context, TUser user, RTCRecentPendingView pendingView) {
        super(context);
        this.user = user;
        this.pendingView = pendingView;
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Does nothing if no accept listener is set, and the dialog stays open either way because
     * nothing here dismisses it.
     */
    private void onAcceptClicked(View v) {
        if (onAcceptListener != null) {
            onAcceptListener.onBtnClick();
        }
    }

    private void onRejectClicked(View v) {
        if (onRejectListener != null) {
            onRejectListener.onBtnClick();
        }
    }

    private void initViews(View rootView) {
        avatarView = (SimpleDraweeView) rootView.findViewById(2131362191);
        nicknameView = (TextView) rootView.findViewById(2131362192);
        acceptButton = rootView.findViewById(2131363414);
        rejectButton = rootView.findViewById(2131363314);
        statusView = (TextView) rootView.findViewById(2131363695);
        closeButton = (ImageView) rootView.findViewById(2131363693);
        tipView = (TextView) rootView.findViewById(2131362190);
        timeView = (TextView) rootView.findViewById(2131362189);
        buttonsLayout = (ConstraintLayout) rootView.findViewById(2131364496);
        retryButton = (RoundTextView) rootView.findViewById(2131364509);


        closeButton.setOnClickListener(this::onCloseClicked);

        // Failed state: for example, a remain of 0 or -3 lands here, while a remain of 1 goes to
        // the request branch. The button row is hidden, and the creation time and retry button are
        // shown instead.
        if (pendingView != null && pendingView.remain <= 0) {
            statusView.setText("连麦失败");
            buttonsLayout.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            avatarView.setImageURI(pendingView.initiator.avatar);
            nicknameView.setText(pendingView.initiator.nickname);
            timeView.setText(pendingView.created);
            retryButton.setOnClickListener(retryClickListener);
        } else {
            statusView.setText("连麦申请");
            buttonsLayout.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            tipView.setText("请选择是否接通连麦？");
            // With no pending record, the fallback user supplies the avatar and display name.
            if (pendingView == null) {
                avatarView.setImageURI(user.avatar);
                nicknameView.setText(user.name);
            } else {
                avatarView.setImageURI(pendingView.initiator.avatar);
                nicknameView.setText(pendingView.initiator.nickname);
            }
            acceptButton.setOnClickListener(this::onAcceptClicked);
            rejectButton.setOnClickListener(this::onRejectClicked);
        }
    }

    @Override
    public View onCreateView() {
        // Full-height scale for the bottom dialog; the root is also laid out to fill its parent.
        heightScale(1f);
        View rootView = View.inflate(mContext, 2131559212, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initViews(rootView);
        return rootView;
    }

    /**
     * Left empty because all content is set once in initViews during onCreateView.
     */
    @Override
    public void setUiBeforShow() {
    }

}
