/*
 * Shows a user's avatar and name with a button that either applies for co-streaming or hangs it
 * up. The choice depends on whether that user is already in the supplied connected list.
 * setUiBeforShow fills the views and sets connectStatus each time the dialog is shown. A tap on
 * the action button reports that status plus the user id to the listener, and the cancel button
 * only dismisses.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;

/**
 * 实时连麦 用户信息面板
 */
public class RtcUserInfoDialog extends BottomTopBaseDialog<RtcUserInfoDialog> {

    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private RoundTextView cancelButton;
    private RoundTextView inviteButton;

    private RTCSimplyUserView user;
    private RtcUserInfoDialog.ConnectActionListener actionListener;
    private List<RTCUserView> users;
    /**
     * 1 means apply and 2 means hang up. It is set in setUiBeforShow and read by onInviteClicked,
     * so it stays 0 until the dialog has been shown.
     */
    private int connectStatus;

    public RtcUserInfoDialog(Context context, RTCSimplyUserView user, List<RTCUserView> users) {
        super(context);
        this.user = user;
        this.users = users;
    }

    /**
     * Both window animator methods return null, so no animator set is supplied for entering or
     * leaving.
     */
    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

    /**
     * Linear scan matching user.userId against each entry's userId with equals. user.userId must
     * be non-null, and a null list counts as not containing the user.
     */
    private boolean containsUser() {
        if (users == null) return false;
        for (RTCUserView userView : users) {
            if (user.userId.equals(userView.userId)) {
                return true;
            }
        }
        return false;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * The dialog stays open after reporting; the listener decides what follows.
     */
    private void onInviteClicked(View view) {
        if (actionListener != null) {
            actionListener.onConnectAction(connectStatus, user.userId);
        }
    }

    private void initViews(View rootView) {
        avatarView = (SimpleDraweeView) rootView.findViewById(2131364528);
        nicknameView = (TextView) rootView.findViewById(2131364529);
        cancelButton = (RoundTextView) rootView.findViewById(2131362202);
        inviteButton = (RoundTextView) rootView.findViewById(2131364774);
        cancelButton.setOnClickListener(this::onCancelClicked);
        inviteButton.setOnClickListener(this::onInviteClicked);
    }


    public void setActionListener(RtcUserInfoDialog.ConnectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View rootView = View.inflate(mContext, 2131559237, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        avatarView.setImageURI(user.avatar);
        nicknameView.setText(user.nickname);
        // Example: user id "a" with a list holding an entry for "a" gives the hang-up label and
        // status 2, while an empty or null list gives the apply label and status 1.
        if (containsUser()) {
            inviteButton.setText("挂断连麦");
            connectStatus = 2;
        } else {
            connectStatus = 1;
            inviteButton.setText("申请连麦");
        }
    }


    public interface ConnectActionListener {
        void onConnectAction(int connectAction/* 2 挂断连麦 ， 1 申请连麦*/, String userId);
    }
}
