/*
 * Binds each member row of the invite list: avatar, nickname, online badge and a row click that
 * depends on the line's connect status. When the line is not muted, inviting only marks the item
 * and hands it to the listener. When muted, an INVITE_RTC_LINE instant message is sent in the
 * room's conversation, and the listener hears about it only after the send succeeds.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DrawableUtils;

/**
 * Row adapter for inviting members. The row action depends on whether the row is the current user,
 * and on the member's connect status.
 */
public class ChooseRtcMemberItemAdapter extends BaseRecvQuickAdapter<RTCMemberView> {

    /**
     * Read for muted, roomId, roomName and each member's connect status.
     */
    private RtcLineData lineData;
    private ChooseRtcMemberDialog.MemberSelectListener listener;

    /**
     * Unmuted path: sets connectStatus to 1 and notifies the listener with no message sent, and
     * does nothing if the listener is null. Muted path: builds a TUser from the item and sends the
     * invite. If no conversation is found for roomName, nothing is sent and no toast appears.
     */
    @SuppressLint("CheckResult")
    private void inviteMember(RTCMemberView item, final int position) {
        if (!lineData.muted) {
            if (listener != null) {
                item.connectStatus = 1;
                listener.onMemberSelected(item);
            }
            return;
        }
        TUser tUser = new TUser();
        tUser.userId = item.userId;
        tUser.avatar = item.avatar;
        tUser.name = item.nickname;
        AVIMRtcInstantMessage msg = AVIMRtcInstantMessage.createRtcInstantMessage(lineData.roomId,
                AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value(), true, tUser);
        AVIMConversation conversation = ChatManager.getInstance().getConversation(lineData.roomName);
        if (conversation != null) {
            LeanchatUtils.sendMessage(conversation, msg, true)
                    .compose(RxUtils.io_main())
                    .subscribe(avimTypedMessage -> onInviteSent(item, avimTypedMessage),
                            throwable -> onInviteError(throwable));
        }
    }

    /**
     * Only toasts; the item's status is not changed, so the row still offers the invite.
     */
    private void onInviteError(Throwable throwable) throws Exception {
        ToastUtils.showToast(context, "发送连麦请求失败");
    }

    /**
     * Sets connectStatus to 1 before handing the item to the listener, the same as the unmuted
     * path.
     */
    private void onInviteSent(RTCMemberView item, AVIMTypedMessage avimTypedMessage) throws Exception {
        if (listener != null) {
            item.connectStatus = 1;
            listener.onMemberSelected(item);
        }
    }

    private void onSelfClick(View v) {
        ToastUtils.showToast(context, "不能选择自己");

    }

    private void onInviteClick(RTCMemberView item, int position, View view) {
        inviteMember(item, position);
    }

    private void onInvited(View v) {
        ToastUtils.showToast(context, "已邀请");
    }

    @Override
    public void convert(BaseViewHolder holder, RTCMemberView data, int position) {
        SimpleDraweeView avatar = holder.getView(R.id.member_avatar);
        TextView nickname = holder.getView(R.id.member_nickname);
        RoundTextView statusView = holder.getView(R.id.member_status);
        TextView inviteBtn = holder.getView(R.id.member_invite);

        avatar.setImageURI(data.avatar);
        nickname.setText(data.nickname);

        // For the user's own row, a click only shows the cannot-select-self toast.
        if (AppHelper.isCurrentUser(context, data.userId)) {
            DrawableUtils.setEndDrawable(context, inviteBtn, R.drawable.ic_arrow);
            inviteBtn.setText("");
            holder.itemView.setOnClickListener(this::onSelfClick);
        } else {
            // Statuses 1, 2 and 3 show the invited label and a tap only toasts; any other value
            // shows the invite icon and a tap starts inviteMember.
            int status = lineData.getConnectStatus(data);
            if (status == 1 || status == 3 || status == 2) {
                // Clears any icon left on the button by a recycled row before setting the label.
                inviteBtn.setCompoundDrawables(null, null, null, null);
                inviteBtn.setText("已邀请");
                holder.itemView.setOnClickListener(this::onInvited);
            } else {
                DrawableUtils.setEndDrawable(context, inviteBtn, R.drawable.icon_invite);
                inviteBtn.setText("");
                holder.itemView.setOnClickListener(v -> onInviteClick(data, position, v));
            }
        }

        // Both branches set text and colour, so a recycled row never keeps the previous member's
        // badge.
        if (data.isOnline) {
            statusView.setText("在线");
            statusView.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
        } else {
            statusView.setText("离线");
            statusView.setRv_backgroundColor(context.getResources().getColor(R.color.Y9));

        }
    }

    /**
     * Uses item_rtc_member, the same row layout as RtcLectureMemberItemAdapter.
     */
    protected ChooseRtcMemberItemAdapter(Context context, List<RTCMemberView> list, RtcLineData lineData,
                                         ChooseRtcMemberDialog.MemberSelectListener listener) {
        super(context, list, R.layout.item_rtc_member);
        this.lineData = lineData;
        this.listener = listener;
    }
}
