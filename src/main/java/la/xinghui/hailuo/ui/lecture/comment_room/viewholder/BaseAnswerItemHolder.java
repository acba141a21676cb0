/*
 * Shows one answer message in a question's answer list and lets a failed message be sent again.
 * bindData stores the MessageItem, shows the sender header only on a group's first message, shapes
 * the bubble by its place in the group, and shows a spinner or resend icon by message status.
 * Tapping the resend icon converts the record to a typed message and sends it through the owning
 * adapter's MessageAgent, or else directly through the conversation. On success the local
 * temporary record is deleted under its old id, the item takes the sent content and status, and a
 * ReplyQuestionMessageEvent is posted.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.viewholder.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionAnswersItemAdapter;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageItem;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;

import org.greenrobot.eventbus.EventBus;

public class BaseAnswerItemHolder extends CommonViewHolder<MessageItem> {

    /**
     * Field initializers run after the base constructor, so each view is looked up once in the
     * already inflated row.
     */
    protected FrameLayout statusLayout = (FrameLayout) itemView.findViewById(R.id.sender_status_layout);
    protected TextView resendText = (TextView) itemView.findViewById(R.id.sender_resend_text);
    protected ImageView resendIcon = (ImageView) itemView.findViewById(R.id.sender_resend_icon);
    protected ProgressBar sendProgress = (ProgressBar) itemView.findViewById(R.id.sender_progress);
    protected LinearLayout senderLayout = (LinearLayout) itemView.findViewById(R.id.sender_layout);
    protected View senderInfoView = itemView.findViewById(R.id.sender_info_view);
    protected TextView contentView = (TextView) itemView.findViewById(R.id.content_view);
    protected RoundTextView roleTag = (RoundTextView) itemView.findViewById(R.id.roleTag);
    protected SimpleDraweeView avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar_view);
    protected TextView nicknameView = (TextView) itemView.findViewById(R.id.nicknameView);

    protected RoundRelativeLayout bubbleLayout = (RoundRelativeLayout) itemView.findViewById(R.id.bubble_layout);
    /**
     * Item from the latest bindData; resendMessage reads it when the icon is tapped.
     */
    protected MessageItem item;

    /**
     * Owning adapter; it supplies the MessageAgent for resending, and the role label and speaker
     * lookups in bindSender.
     */
    protected QuestionAnswersItemAdapter answerAdapter;

    protected boolean showSender;
    protected boolean host;

    public BaseAnswerItemHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.lecture_room_auditor_message_item);
        initView();
    }

    /**
     * Empty hook, called at the end of the constructor.
     */
    public void initView() {
    }

    private void resendMessage(View v) {
        // 重新发送之前，避免连续点击，将重新发送按钮给隐藏
        resendIcon.setVisibility(View.GONE);
        // 将发送进度给展示出来
        sendProgress.setVisibility(View.VISIBLE);
        // Captures the item now because the holder may be rebound to another item before the send
        // finishes; the callbacks update this captured item, not the field.
        final MessageItem sendingItem = item;

        // The id from before the send is kept so the callback can delete the stored record under
        // it and report it as oriMsgId.
        final String originalId;
        final AVIMTypedMessage typedMessage = LectureMsgConverter.toTypedMessageWithOptions(
                item.message, true);
        if (typedMessage != null) {
            originalId = typedMessage.getMessageId();
            // Attributes are copied only onto text, audio and image messages; other typed messages
            // are sent without them.
            if (item.message.msgAttrs != null) {
                if (typedMessage instanceof AVIMTextMessage) {
                    ((AVIMTextMessage) typedMessage).setAttrs(item.message.msgAttrs);
                } else if (typedMessage instanceof AVIMAudioMessage) {
                    ((AVIMAudioMessage) typedMessage).setAttrs(item.message.msgAttrs);
                } else if (typedMessage instanceof AVIMImageMessage) {
                    ((AVIMImageMessage) typedMessage).setAttrs(item.message.msgAttrs);
                }
            }
        } else {
            // When the record cannot be converted, the spinner is hidden and the resend icon is
            // shown again; nothing is sent.
            originalId = null;
            sendProgress.setVisibility(View.GONE);
            resendIcon.setVisibility(View.VISIBLE);
            return;
        }
        MessageAgent messageAgent = null;
        if (null != this.answerAdapter) {
            messageAgent = this.answerAdapter.getMessageAgent();
        }
        // Without an adapter or an agent, the message goes straight to the conversation found by
        // convId.
        if (messageAgent == null) {
            AVIMConversation conversation = ChatManager.getInstance().getConversation(item.message
                    .convId);
            if (typedMessage != null) {
                conversation.sendMessage(typedMessage, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        // Either outcome stops the spinner; failure brings back the resend icon,
                        // and success leaves both hidden.
                        sendProgress.setVisibility(View.GONE);
                        if (e != null) {
                            resendIcon.setVisibility(View.VISIBLE);
                        } else {
                            MessageTblManager messageTblManager = new MessageTblManager();
                            // 删除本地存储的临时消息记录
                            messageTblManager.deleteMessage(typedMessage.getConversationId(),
                                    originalId);
                            // The item takes the content and status the sent message reports, and
                            // the event carries the new message together with the old id to
                            // EventBus subscribers.
                            sendingItem.message.content = JSON.parseObject(typedMessage.getContent());
                            sendingItem.message.messageStatus = typedMessage.getMessageStatus();
                            ReplyQuestionMessageEvent event = new ReplyQuestionMessageEvent();
                            event.conversationId = sendingItem.message.convId;
                            event.message = typedMessage;
                            event.oriMsgId = originalId;
                            EventBus.getDefault().post(event);
                        }
                    }
                });
            }
        } else {
            messageAgent.sendMessage(typedMessage, new MessageAgent.SendCallback() {
                @Override
                public void onSuccess(AVIMTypedMessage message) {
                    sendProgress.setVisibility(View.GONE);
                    // This path marks the message Sent itself before copying its status into the
                    // item, while the direct path copies whatever status the conversation left.
                    message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
                    MessageTblManager messageTblManager = new MessageTblManager();
                    messageTblManager.deleteMessage(message.getConversationId(), originalId);
                    sendingItem.message.content = JSON.parseObject(message.getContent());
                    sendingItem.message.messageStatus = message.getMessageStatus();
                    ReplyQuestionMessageEvent event = new ReplyQuestionMessageEvent();
                    event.conversationId = sendingItem.message.convId;
                    event.message = message;
                    event.oriMsgId = originalId;
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(AVIMTypedMessage message, Exception e) {
                    sendProgress.setVisibility(View.GONE);
                    // The failure toast and resend icon appear only when an exception is given;
                    // with a null exception the row shows neither spinner nor icon.
                    if (e != null) {
                        ToastUtils.showToast(getContext(), "发送失败！");
                        resendIcon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onStart(AVIMTypedMessage message) {
                }
            });
        }
    }

    /**
     * Rounds and pads the bubble by item.groupPosition. 0 opens a group with 4dp top corners and
     * 15dp top padding; 1 is a middle piece, square and with no top padding; 2 closes a group with
     * 4dp bottom corners and 15dp bottom padding; 4 stands alone with all corners rounded and 15dp
     * all round. Three answers in a row at 0, 1 and 2 therefore share one outline with rounded
     * ends. Any other value leaves the bubble as the previous bind set it.
     */
    private void applyBubblePadding() {
        switch (item.groupPosition) {
            case 0:
                bubbleLayout.setCornerRadius(PixelUtils.dp2px(4.0f), PixelUtils.dp2px(4.0f), 0, 0);
                bubbleLayout.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(15), PixelUtils.dp2px(15), PixelUtils.dp2px(10));
                break;
            case 1:
                bubbleLayout.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(0), PixelUtils.dp2px(15), PixelUtils.dp2px(10));
                bubbleLayout.setCornerRadius(0, 0, 0, 0);
                break;
            case 2:
                bubbleLayout.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(0), PixelUtils.dp2px(15), PixelUtils.dp2px(15));
                bubbleLayout.setCornerRadius(0, 0, PixelUtils.dp2px(4.0f), PixelUtils.dp2px(4.0f));
                break;
            case 4:
                bubbleLayout.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(15), PixelUtils.dp2px(15), PixelUtils.dp2px(15));
                bubbleLayout.setCornerRadius(PixelUtils.dp2px(4.0f), PixelUtils.dp2px(4.0f), PixelUtils.dp2px(4.0f), PixelUtils.dp2px(4.0f));
                break;
        }
    }

    private void setOnClickListener() {
        // Attached again on every bind; the lambda calls resendMessage, which reads whatever item
        // is current when tapped.
        resendIcon.setOnClickListener((v) -> resendMessage(v));
    }

    public void reset() {
        // do nothing
    }

    @Override
    public void bindData(List<MessageItem> list, int position) {
        // The sender header is shown only when this item begins a group.
        item = list.get(position);
        showSender = item.groupStart;
        bindSender();
        applyBubblePadding();
        MsgRecordView message = item.message;
        // None and Receipt hide the status area. Failed shows the resend icon, Sending shows the
        // spinner, and Sent shows the area with both hidden. Other statuses leave the views as the
        // previous bind set them.
        switch (message.messageStatus) {
            case AVIMMessageStatusNone:
                statusLayout.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusReceipt:
                statusLayout.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusFailed:
                statusLayout.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                //当网络失败时候显示发送失败的图片
                resendText.setVisibility(View.GONE);
                resendIcon.setVisibility(View.VISIBLE);
                break;
            case AVIMMessageStatusSent:
                statusLayout.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                resendText.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.GONE);
                resendIcon.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusSending:
                statusLayout.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.GONE);
                resendIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        setOnClickListener();
    }

    public void setAnswerAdapter(QuestionAnswersItemAdapter answerAdapter) {
        this.answerAdapter = answerAdapter;
    }

    public void setHost(boolean isHost) {
        this.host = isHost;
    }

    /**
     * Fills the avatar, nickname and role tag from item.message.sender, reading role and speaker
     * data from answerAdapter, so setAnswerAdapter must come before binding an item that starts a
     * group. When the role label equals the speaker string, the speaker's own name and avatar are
     * used if the adapter finds one for that userId, and the tag gets the guest color. Any other
     * non-empty role gets the host color, and an empty role hides the tag.
     */
    protected void bindSender() {
        if (showSender) {
            UserSummary senderView = item.message.sender;
            senderInfoView.setVisibility(View.VISIBLE);
            String role = this.answerAdapter.getRoleLabel(item.message.sender);
            String avatarUrl = null;
            if(null != senderView.avatar) {
                avatarUrl = senderView.avatar.fileUrl;
            }
            nicknameView.setText(senderView.getNickName());
            if (TextUtils.isEmpty(role)) {
                roleTag.setVisibility(View.GONE);
            } else {
                roleTag.setVisibility(View.VISIBLE);
                if (role.equals(getContext().getResources().getString(R.string.speaker))) {
                    SimpleUserView targetSpeaker = this.answerAdapter.getTargetSpeaker(senderView.userId);
                    if (targetSpeaker != null) {
                        avatarUrl = targetSpeaker.avatarUrl;
                        nicknameView.setText(targetSpeaker.name);
                    }
                    roleTag.setRv_backgroundColor(getContext().getResources().getColor(R.color
                            .lecture_guest_border_bg));
                } else
                    roleTag.setRv_backgroundColor(getContext().getResources().getColor(R.color.lecture_host_border_bg));
                roleTag.setText(role);
            }
            if (avatarUrl != null) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(getContext(), avatarView).addUserAvatarUrl(avatarUrl).display();
            } else {
                // With no avatar URL the image is cleared, so a recycled row does not keep another
                // sender's avatar.
                avatarView.setImageURI((Uri) null);
            }
        } else {
            senderInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Only applies the highlight colors; false returns without changing any colors.
     */
    public void setHighlighted(boolean highlight) {
        if (!highlight) {
            return;
        }
        if (null != bubbleLayout) {
            bubbleLayout.setRv_backgroundColor(getContext().getResources().getColor(R.color.black_alpha_30));
            nicknameView.setTextColor(getContext().getResources().getColor(R.color.WTM));
            contentView.setTextColor(0xFFB4BECC);
        }
    }
}
