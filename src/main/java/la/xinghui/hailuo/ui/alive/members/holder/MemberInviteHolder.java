/*
 * Binds one member row in the co-host picker: avatar, nickname with the search term highlighted,
 * online label, and an action cell that depends on whether the row is the current user or the
 * member's connect state. Clicking a member who can still be invited calls invite. When the room
 * is not muted, invite marks the member with connectStatus 1 and passes it to the select listener
 * at once. When it is muted, invite sends a transient invite message through the message agent and
 * notifies the listener only when the send succeeds. A failed send shows a toast.
 */
package la.xinghui.hailuo.ui.alive.members.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.helper.KeywordHighlighter;
import la.xinghui.hailuo.ui.alive.members.ChooseRtcMemberDialog;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DrawableUtils;

public class MemberInviteHolder extends BaseItemHolder<RTCMemberView> {
    // 直播间数据
    private RtcLineData lineData;

    // 发送连麦消息的消息代理实例
    private MessageAgent messageAgent;

    // 单选的回调
    private ChooseRtcMemberDialog.MemberSelectListener selectListener;

    /**
     * lineData must be non-null because both binding and invite read it; messageAgent and
     * selectListener may be null.
     */
    public MemberInviteHolder(Context context, RtcLineData lineData, MessageAgent messageAgent, ChooseRtcMemberDialog.MemberSelectListener selectListener) {
        super(context, R.layout.rtc_member_invite_layout);
        this.lineData = lineData;
        this.selectListener = selectListener;
        this.messageAgent = messageAgent;
    }

    @SuppressLint("CheckResult")
    private void invite(@NonNull RTCMemberView member) {
        // An unmuted room sends no message; the member is handed straight to the listener.
        if (!lineData.muted) {
            if (selectListener != null) {
                member.connectStatus = 1;
                selectListener.onMemberSelected(member);
            }
            return;
        }
        // 邀请连麦
        TUser opposite = new TUser();
        opposite.userId = member.userId;
        opposite.avatar = member.avatar;
        opposite.name = member.nickname;
        AVIMRtcInstantMessage rtcMsg = AVIMRtcInstantMessage
                .createRtcInstantMessage(lineData.roomId,
                        AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value(), true, opposite);
        // With no agent, a click in a muted room neither sends a message nor notifies the
        // listener.
        if (messageAgent != null) {
            messageAgent.sendTransientMessage(rtcMsg, new MessageAgent.DefaultSendCallback() {
                @Override
                public void onError(AVIMTypedMessage msg, Exception exception) {
                    ToastUtils.showToast(context, "发送连麦请求失败");
                }

                @Override
                public void onSuccess(AVIMTypedMessage msg) {
                    if (selectListener != null) {
                        // The member is marked with status 1 only after the message was accepted,
                        // so a failed send leaves its status unchanged.
                        member.connectStatus = 1;
                        selectListener.onMemberSelected(member);
                    }
                }
            });
        }
    }

    private void onAlreadyInvitedClick(View v) {
        ToastUtils.showToast(context, "已邀请");
    }

    private void onInviteClick(@NonNull RTCMemberView member, View v) {
        invite(member);
    }

    private void onSelfClick(View v) {
        ToastUtils.showToast(context, "不能选择自己");
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull RTCMemberView item) {
        SimpleDraweeView avatarDv = (SimpleDraweeView) holder.retrieveView(R.id.avatar_dv);
        TextView nicknameTv = (TextView) holder.retrieveView(R.id.nick_name_tv);
        RoundTextView onlineStatusTv = (RoundTextView) holder.retrieveView(R.id.online_status_tv);
        TextView actionTv = (TextView) holder.retrieveView(R.id.action_tv);

        avatarDv.setImageURI(item.avatar);
        // A null or empty term shows the plain nickname; otherwise the matching part is
        // highlighted in a SpannableString.
        if (TextUtils.isEmpty(item.term)) {
            nicknameTv.setText(item.nickname);
        } else {
            SpannableString name = new SpannableString(item.nickname);
            KeywordHighlighter.highlight(context, name, item.term);
            nicknameTv.setText(name);
        }

        // Only the current user's row shows the checked circle. A click there only shows the
        // "不能选择自己" toast.
        if (AppHelper.isCurrentUser(context, item.userId)) {
            DrawableUtils.setEndDrawable(context, actionTv, R.drawable.common_selected_circle_checked);
            actionTv.setText("");
            holder.itemView.setOnClickListener(this::onSelfClick);
        } else {
            // The state comes from lineData.getConnectStatus rather than straight from the item.
            // Statuses 1, 2 and 3 all show "已邀请"; any other value shows the unchecked circle and
            // allows an invite.
            int status = lineData.getConnectStatus(item);
            if (status == 1 ||
                    status == 3 ||
                    status == 2) {
                // Clears any circle drawable left on the reused view by an earlier bind.
                actionTv.setCompoundDrawables(null, null, null, null);
                actionTv.setText("已邀请");
                holder.itemView.setOnClickListener(this::onAlreadyInvitedClick);
            } else {
                DrawableUtils.setEndDrawable(context, actionTv, R.drawable.common_selected_circle_unchecked);
                actionTv.setText("");
                // The lambda captures this item, so a reused row invites the member it was last
                // bound to.
                holder.itemView.setOnClickListener(v -> onInviteClick(item, v));
            }
        }

        if (item.isOnline) {
            onlineStatusTv.setText("在线");
            onlineStatusTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
        } else {
            onlineStatusTv.setText("离线");
            onlineStatusTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
        }
    }
}
