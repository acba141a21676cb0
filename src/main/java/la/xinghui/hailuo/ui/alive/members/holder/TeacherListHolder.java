/*
 * Binds one item that holds a horizontal strip of teachers (item.teachers) in a nested
 * RecyclerView. onCreateViewHolder configures that RecyclerView once per holder: horizontal
 * layout, nested scrolling off, and a transparent divider that spaces the items evenly. Each bind
 * sets a new TeacherListAdapter. That adapter uses the same invite rules as MemberInviteHolder,
 * but in a muted room it sends the invite as an Rx call on the chat conversation found by the room
 * name. After setting the action and online views, each teacher cell hides both, so only the
 * avatar and nickname show, while the click listeners stay on the cell.
 */
package la.xinghui.hailuo.ui.alive.members.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.alive.members.ChooseRtcMemberDialog;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DrawableUtils;

public class TeacherListHolder extends BaseItemHolder<GetMemberResponse.RtcTeachersView> {
    private RtcLineData lineData;
    private ChooseRtcMemberDialog.MemberSelectListener selectListener;

    public TeacherListHolder(Context context, RtcLineData lineData, ChooseRtcMemberDialog.MemberSelectListener selectListener) {
        super(context, R.layout.rtc_lecture_teacher_list_layout);
        this.lineData = lineData;
        this.selectListener = selectListener;
    }

    /**
     * Adapter for the teacher cells. It keeps its own copies of the room data and listener, passed
     * in by the enclosing holder.
     */
    private class TeacherListAdapter extends BaseRecvQuickAdapter<RTCMemberView> {
        private RtcLineData lineData;
        private ChooseRtcMemberDialog.MemberSelectListener selectListener;

        public TeacherListAdapter(Context context, RtcLineData lineData, List<RTCMemberView> data, ChooseRtcMemberDialog.MemberSelectListener selectListener) {
            super(context, data, R.layout.rtc_lecture_teacher_item_layout);
            this.lineData = lineData;
            this.selectListener = selectListener;
        }

        @SuppressLint("CheckResult")
        private void invite(RTCMemberView member, int pos) {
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
            // The conversation is found by roomName, while the message itself carries roomId. If
            // no conversation is found, nothing is sent and no toast appears.
            AVIMConversation conversation = ChatManager.getInstance().getConversation(lineData.roomName);
            if (conversation != null) {
                // Success goes to onInviteSent and failure to onInviteFailed, so the listener is
                // called only after the send completes.
                LeanchatUtils.sendMessage(conversation, rtcMsg, true)
                        .compose(RxUtils.io_main())
                        .subscribe(msg -> onInviteSent(member, msg),
                                throwable -> onInviteFailed(throwable));
            }
        }

        private void onAlreadyInvitedClick(View v) {
            ToastUtils.showToast(context, "已邀请");
        }

        private void onInviteClick(RTCMemberView member, int pos, View v) {
            invite(member, pos);
        }

        private void onSelfClick(View v) {
            ToastUtils.showToast(context, "不能选择自己");
        }

        /**
         * Matches the unmuted path: the member is marked with status 1 and passed to the listener.
         */
        private void onInviteSent(RTCMemberView member, AVIMTypedMessage msg) throws Exception {
            if (selectListener != null) {
                member.connectStatus = 1;
                selectListener.onMemberSelected(member);
            }
        }

        private void onInviteFailed(Throwable e) throws Exception {
            ToastUtils.showToast(context, "发送连麦请求失败");
        }

        @Override
        public void convert(BaseViewHolder holder, RTCMemberView item, int pos) {
            SimpleDraweeView avatarDv = (SimpleDraweeView) holder.getView(R.id.avatar_dv);
            TextView nicknameTv = (TextView) holder.getView(R.id.nick_name_tv);
            RoundTextView onlineStatusTv = (RoundTextView) holder.getView(R.id.online_status_tv);
            TextView actionTv = (TextView) holder.getView(R.id.action_tv);

            avatarDv.setImageURI(item.avatar);
            nicknameTv.setText(item.nickname);

            // The current user's cell shows the checked circle, and a click only shows "不能选择自己".
            if (AppHelper.isCurrentUser(context, item.userId)) {
                DrawableUtils.setEndDrawable(context, actionTv, R.drawable.common_selected_circle_checked);
                actionTv.setText("");
                holder.itemView.setOnClickListener(this::onSelfClick);
            } else {
                // As in MemberInviteHolder, statuses 1, 2 and 3 count as already invited.
                int status = lineData.getConnectStatus(item);
                if (status == 1 ||
                        status == 3 ||
                        status == 2) {
                    actionTv.setCompoundDrawables(null, null, null, null);
                    actionTv.setText("已邀请");
                    holder.itemView.setOnClickListener(this::onAlreadyInvitedClick);
                } else {
                    DrawableUtils.setEndDrawable(context, actionTv, R.drawable.common_selected_circle_unchecked);
                    actionTv.setText("");
                    holder.itemView.setOnClickListener(v -> onInviteClick(item, pos, v));
                }
            }

            if (item.isOnline) {
                onlineStatusTv.setText("在线");
                onlineStatusTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
            } else {
                onlineStatusTv.setText("离线");
                onlineStatusTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
            }

            // Runs after the status and action views are set, so both are hidden in every cell
            // while the cell's click listener remains active.
            onlineStatusTv.setVisibility(View.GONE);
            actionTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the gap between cells so that four 54 dp cells plus 15 dp at each edge fill the
     * screen width. At 3 px per dp on a 1080 px screen: 1080 − 2·45 − 4·162 = 342, and 342 / 3 =
     * 114 px.
     */
    private int calculateItemWidth() {
        int width = ScreenUtils.getScreenWidth(context);
        int padding = PixelUtils.dp2px(15);
        int itemWidth = PixelUtils.dp2px(54);
        int count = 4;
        width = width - padding * 2 - itemWidth * count;
        count = 3;
        // Divides by 3.0f so that Math.round rounds the float result instead of truncating it.
        width = Math.round(width / (count * 1f));
        return width;
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull GetMemberResponse.RtcTeachersView item) {
        RecyclerView dataRv = (RecyclerView) holder.retrieveView(R.id.teachers_rv);
        // Each bind creates a new adapter on the item's teachers list.
        dataRv.setAdapter(new TeacherListAdapter(context, lineData, item.teachers, selectListener));
    }

    @Override
    protected @NonNull
    BaseHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // The setup below runs once per created holder, not on every bind.
        BaseHolder holder = super.onCreateViewHolder(layoutInflater, parent);
        RecyclerView dataRv = (RecyclerView) holder.retrieveView(R.id.teachers_rv);
        // Keeps the horizontal strip out of the parent's nested scrolling.
        dataRv.setNestedScrollingEnabled(false);
        dataRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final int itemWidth = calculateItemWidth();
        dataRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.transparent)
                .sizeProvider((pos, parent1) -> {
                    // The adapter is checked for null because the decoration can be asked for
                    // sizes before onBindViewHolder sets an adapter.
                    if (dataRv.getAdapter() != null && dataRv.getAdapter().getItemCount() - 1 == pos) {
                        return PixelUtils.dp2px(15);
                    }
                    return itemWidth;
                })
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .build());
        return holder;
    }
}
