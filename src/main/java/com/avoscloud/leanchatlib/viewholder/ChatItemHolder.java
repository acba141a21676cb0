/*
 * Binds one chat message to a row view and handles the row's clicks, long presses, resend and
 * local delete. A constructor picks a layout (left, right, middle or live-room left), and initView
 * looks up the matching child views and wires the listeners. bindData reads the ExtraAVIMMessage
 * at a position and sets the time, sender info and send-status widgets. It relies on setAdapter
 * (and optionally showUserName and setMessageAgent) having been called first. Later actions such
 * as resend, delete and the long-press menu reuse the message stored by the most recent bindData.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.adapter.LiveRoomMsgItemAdapter;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.helper.ObletoLinkify;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.TimelineView;
import com.avoscloud.leanchatlib.view.oper_menu.ChatPopMenuManager;
import com.avoscloud.leanchatlib.view.oper_menu.OnSelectListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.repository.repo.RecentConversationRepository;

public class ChatItemHolder extends CommonViewHolder {
    protected LinearLayout conventLayout;

    protected SimpleDraweeView avatarView;
    protected TextView nameView;
    protected TextView timeView;
    protected ImageView errorView;
    protected ProgressBar progressBar;
    protected TextView statusView;
    protected FrameLayout statusLayout;
    protected TextView descView;
    /**
     * True only for the middle-layout constructor; it suppresses the avatar and name in bindData
     * and makes initView use the left-side ids.
     */
    protected boolean isMiddle;
    /**
     * Both message fields are overwritten on every bindData, so listeners act on whichever message
     * this holder shows now.
     */
    public AVIMTypedMessage message;
    public ExtraAVIMMessage extraAVIMMessage;
    /**
     * The list last passed to bindData; deleteLocalItem reads its size and last element after a
     * removal.
     */
    protected List data;
    protected boolean isLeft;
    protected TimelineView timelineView;
    protected MessageItemAdapter messageItemAdapter;
    protected boolean isShowUserName;
    /**
     * When null, resend goes straight through the conversation from ChatManager; otherwise the
     * agent sends it.
     */
    protected MessageAgent messageAgent;
    /**
     * Live mode changes the layout choice, hides the delete menu option and, after a successful
     * resend, deletes the local row instead of updating it.
     */
    protected boolean isLive;

    public ChatItemHolder(Context context, ViewGroup root, boolean isLive, boolean isLeft, int layoutId) {
        super(context, root, layoutId);
        this.isLeft = isLeft;
        this.isLive = isLive;
        initView();
    }

    /**
     * Middle layout: isLeft stays false, but isMiddle makes initView use the left-side ids, and
     * timelineView is never looked up, so it stays null.
     */
    public ChatItemHolder(Context context, ViewGroup root, boolean isLive) {
        super(context, root, R.layout.chat_item_middle_layout);
        isMiddle = true;
        this.isLive = isLive;
        initView();
    }

    /**
     * Nested ternary: left and live gives live_room_item_left_layout, left and not live gives
     * chat_item_left_layout, and right always gives chat_item_right_layout, whatever isLive is.
     */
    public ChatItemHolder(Context context, ViewGroup root, boolean isLive, boolean isLeft) {
        super(context, root, isLeft ? isLive ?
                R.layout.live_room_item_left_layout : R.layout.chat_item_left_layout : R.layout.chat_item_right_layout);
        this.isLeft = isLeft;
        this.isLive = isLive;
        initView();
    }

    /**
     * Unlike the other constructors this one does not call initView, so every view field is null
     * until initView runs; bindData reads those fields.
     */
    public ChatItemHolder(Context context, ViewGroup root, int layoutId) {
        super(context, root, layoutId);
    }

    /**
     * Hook for subclasses; the returned value becomes the row's long-click result, and false lets
     * the long press go unconsumed.
     */
    protected boolean onItemLongClick() {
        return false;
    }

    protected void onItemClick() {
    }

    /**
     * Decides whether the long-press menu offers a reply option, which then calls replyItem.
     */
    protected boolean isShowReplyWhenLongClick() {
        return false;
    }

    protected void replyItem() {

    }

    /**
     * Removes the bound message from the local table and from the adapter, then refreshes the
     * conversation's last-message summary when the removed row was the last one.
     */
    protected void deleteLocalItem() {
        MessageTblManager messageTblManager = new MessageTblManager();
        boolean success = messageTblManager.deleteMessage(extraAVIMMessage.conversation_id, extraAVIMMessage.message_id);
        int nextPosition = messageItemAdapter.remove(extraAVIMMessage);
        // The summary is refreshed only when the database delete succeeded and the adapter's next
        // position equals the new list size. For example, with 5 rows and the row at index 4
        // removed, the size becomes 4; if the adapter returns 4, the new last row supplies the
        // summary.
        if (success && nextPosition == data.size()) {
            //删除最后一个，更新最后一条消息
            if (data.size() > 0) {
                ExtraAVIMMessage extraAVIMMessage = (ExtraAVIMMessage) data.get(data.size() - 1);
                new RecentConversationRepository().updateLastMsg(extraAVIMMessage.conversation_id, Utils.getMsgContent(extraAVIMMessage.message),
                        extraAVIMMessage.message.getTimestamp());
            } else {
                // No messages remain, so the summary becomes an empty string stamped with the
                // current time.
                new RecentConversationRepository().updateLastMsg(extraAVIMMessage.conversation_id, "", System.currentTimeMillis());
            }
        }
    }

    private boolean handleLongClick(View view) {
        return onItemLongClick();
    }

    /**
     * Builds the text shown under a message that failed because the peer is not a friend. Only the
     * second string is clickable: if part1 has 10 characters and part2 has 4, the span covers [10,
     * 14).
     */
    private CharSequence buildNotFriendTips() {
        String part1 = getContext().getString(R.string.not_friend_tips);
        String part2 = getContext().getString(R.string.request_add_friend_txt);
        SpannableString spannableString = new SpannableString(part1 + part2);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        // The friend id is resolved at click time from the
                                        // recent-conversation record keyed by this message's
                                        // conversation id.
                                        String conversationId = message.getConversationId();
                                        String friendID = new RecentConversationRepository().selectByPrimaryKey(conversationId).getFriendId();
                                        ChatManager.getInstance().getChatManagerAdapter().requestAddFriend(getContext(), friendID);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        // Only the default ClickableSpan styling is applied.
                                        super.updateDrawState(ds);
                                    }
                                }, part1.length(), part1.length() + part2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void handleClick(View view) {
        onItemClick();
    }

    /**
     * Retries a failed send after a tap on the error icon. It shows the spinner while the send
     * runs and restores the error icon on failure.
     */
    private void resendMessage(View view) {
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Taken before the send because the local row is later found or deleted by this id.
        final String originMsgId = extraAVIMMessage.message_id;
        if (messageAgent == null) {
            ChatManager.getInstance().getConversation(extraAVIMMessage.conversation_id).
                    sendMessage(message, new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            progressBar.setVisibility(View.GONE);
                            if (e == null) {
                                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
                                // Outside live mode the stored row is marked as sent with code 0.
                                // If that update reports failure, the error icon comes back even
                                // though the network send worked.
                                if (!isLive) {
                                    boolean updated = new MessageTblManager().
                                            updateMessageSentCode(message, originMsgId, 0);
                                    if (!updated) {
                                        errorView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // In live mode the local copy is deleted only when the adapter
                                    // returns a non-empty identity string for the sender.
                                    if (messageItemAdapter != null && !TextUtils.isEmpty(messageItemAdapter.getUserIdentityStr(message.getFrom()))) {
                                        new MessageTblManager().deleteMessage(extraAVIMMessage.conversation_id, originMsgId);
                                    }
                                }
                                // Hides a not-friend tip that a failed attempt may have shown.
                                descView.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast(getContext(), "发送失败！");
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            messageAgent.sendMessage(message, new MessageAgent.SendCallback() {
                @Override
                public void onError(AVIMTypedMessage message, Exception exception) {
                    progressBar.setVisibility(View.GONE);
                    // The spinner is hidden on every error callback, but the toast and error icon
                    // appear only when an exception is supplied.
                    if (exception != null) {
                        ToastUtils.showToast(getContext(), "发送失败！");
                        errorView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onStart(AVIMTypedMessage message) {

                }

                @Override
                public void onSuccess(AVIMTypedMessage message) {
                    progressBar.setVisibility(View.GONE);
                    message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
                    if (!isLive) {
                        boolean updated = new MessageTblManager().
                                updateMessageSentCode(message, originMsgId, 0);
                        if (!updated) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (messageItemAdapter != null && !TextUtils.isEmpty(messageItemAdapter.getUserIdentityStr(message.getFrom()))) {
                            new MessageTblManager().deleteMessage(extraAVIMMessage.conversation_id, originMsgId);
                        }
                    }
                    descView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called only from listeners that showUserInfo installs after checking that this listener is
     * non-null.
     */
    private void handleAvatarClick(LiveRoomMsgItemAdapter adapter, View view) {
        adapter.getOnMessageActionListener().onUserAvatarClicked(view, message.getFrom());
    }

    private boolean handleAvatarLongClick(LiveRoomMsgItemAdapter adapter, View view) {
        adapter.getOnMessageLongClickListener().onUserAvatarLongClicked(view, message);
        // Returning true consumes the long press, so the avatar's click listener does not fire
        // when the touch ends.
        return true;
    }

    private void setLongClickListener() {
        // The row's long-click result comes from onItemLongClick, so subclasses decide whether the
        // press is consumed.
        itemView.setOnLongClickListener(view -> handleLongClick(view));
    }

    private void setOnClickListener() {
        itemView.setOnClickListener(view -> handleClick(view));
        // Tapping the error icon resends; the icon is visible only for failed messages or after a
        // failed resend.
        errorView.setOnClickListener(view -> resendMessage(view));
    }

    /**
     * Must run after setAdapter, because setTimeTextView calls the adapter without a null check.
     */
    @Override
    public void bindData(List datas, int position) {
        data = datas;
        extraAVIMMessage = (ExtraAVIMMessage) datas.get(position);
        message = extraAVIMMessage.message;
        setTimeTextView();
        // Avatar and name appear only when the message asks for user info and the row is not the
        // middle layout; otherwise the timeline marker (left layout only) takes their place.
        if (extraAVIMMessage.isShowUserInfo && !isMiddle) {
            if (isShowUserName) {
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            avatarView.setVisibility(View.VISIBLE);
            if (timelineView != null) {
                timelineView.setVisibility(View.GONE);
            }
            showUserInfo();
        } else {
            nameView.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            if (timelineView != null) {
                timelineView.setVisibility(View.VISIBLE);
                timelineView.initLine(0);
            }
        }
        // Reset on every bind so a recycled holder does not keep a tip from a previous message;
        // only the failed case below can show it again.
        descView.setVisibility(View.GONE);
        switch (message.getMessageStatus()) {
            case AVIMMessageStatusFailed:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // A failed message with this failed_code also gets the clickable not-friend tip.
                if (extraAVIMMessage.failed_code == 4401) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(buildNotFriendTips());
                }
                break;
            case AVIMMessageStatusSent:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            // Messages with no status or a receipt status show no status area at all.
            case AVIMMessageStatusNone:
                statusLayout.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusReceipt:
                statusLayout.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusSending:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Speaker lookup is delegated to the adapter, and null is returned when no adapter is set;
     * showUserInfo then falls back to ChatManager for the sender.
     */
    public SimpleUserView getSpeaker(String targetuserID) {
        if (null == messageItemAdapter) return null;
        return messageItemAdapter.getTargetSpeaker(targetuserID);
    }


    /**
     * Returns false instead of failing when no adapter has been set.
     */
    public boolean isHost(String targetuserID) {
        if (null == messageItemAdapter) return false;
        return messageItemAdapter.isHost(targetuserID);
    }

    public boolean isSpeaker(String targetuserID) {
        if (null == messageItemAdapter) return false;
        return messageItemAdapter.isSpeaker(targetuserID);
    }


    /**
     * The three branches differ only in which ids they use: the middle and left layouts share the
     * left ids, only the left layout has a timeline marker, and the right layout uses the right
     * ids.
     */
    public void initView() {
        if (isMiddle) {
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.chat_left_iv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.chat_left_tv_time);
            nameView = (TextView) itemView.findViewById(R.id.chat_left_tv_name);
            conventLayout = (LinearLayout) itemView.findViewById(R.id.chat_left_layout_content);
            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_left_layout_status);
            statusView = (TextView) itemView.findViewById(R.id.chat_left_tv_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_left_progressbar);
            errorView = (ImageView) itemView.findViewById(R.id.chat_left_tv_error);
            descView = (TextView) itemView.findViewById(R.id.left_desc);
        } else if (isLeft) {
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.chat_left_iv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.chat_left_tv_time);
            nameView = (TextView) itemView.findViewById(R.id.chat_left_tv_name);
            conventLayout = (LinearLayout) itemView.findViewById(R.id.chat_left_layout_content);
            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_left_layout_status);
            statusView = (TextView) itemView.findViewById(R.id.chat_left_tv_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_left_progressbar);
            errorView = (ImageView) itemView.findViewById(R.id.chat_left_tv_error);
            descView = (TextView) itemView.findViewById(R.id.left_desc);
            timelineView = (TimelineView) itemView.findViewById(R.id.time_marker);
        } else {
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.chat_right_iv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.chat_right_tv_time);
            nameView = (TextView) itemView.findViewById(R.id.chat_right_tv_name);
            conventLayout = (LinearLayout) itemView.findViewById(R.id.chat_right_layout_content);
            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_right_layout_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_right_progressbar);
            errorView = (ImageView) itemView.findViewById(R.id.chat_right_tv_error);
            statusView = (TextView) itemView.findViewById(R.id.chat_right_tv_status);
            descView = (TextView) itemView.findViewById(R.id.right_desc);
        }
        // A link movement method is required for the ClickableSpan in the not-friend tip to
        // receive taps.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        // Listeners are attached once here rather than in bindData; they read the current message
        // fields when they fire.
        setOnClickListener();
        setLongClickListener();
    }

    protected void initViewLongClick(View view) {
        this.initViewLongClick(view, null);
    }

    /**
     * Does nothing before the first bindData, because the menu actions act on extraAVIMMessage.
     */
    protected void initViewLongClick(View view, TextView copyTextView) {
        if (null == extraAVIMMessage) return;
        showOperPopupWindow(view, copyTextView);
    }

    public void setAdapter(MessageItemAdapter itemAdapter) {
        messageItemAdapter = itemAdapter;
    }

    /**
     * A null content returns early and leaves whatever text the view already holds, which on a
     * recycled view belongs to an earlier message.
     */
    protected void setLinkContent(TextView textView, String content) {
        if (null == content) return;
        textView.setText(MarkDownLinkHelper.replace(textView.getContext(), content, textView));
        // The link rules run after the markdown replacement, so they see the replaced text.
        ObletoLinkify.addLinks(textView, 23);
    }

    public void setMessageAgent(MessageAgent messageAgent) {
        this.messageAgent = messageAgent;
    }

    protected void setTimeTextView() {
        // Whether a time header appears is decided entirely by the adapter for this message.
        if (messageItemAdapter.needShowTime(extraAVIMMessage)) {
            timeView.setVisibility(View.VISIBLE);
            String timestamp = DateUtils.formatChatTime(message
                    .getTimestamp());
            timeView.setText(timestamp);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored when the listener is null or user names are hidden. In a live-room adapter,
     * showUserInfo may later replace this listener, because the last setOnClickListener call wins.
     */
    public void setUserAvatarClickListener(View.OnClickListener onClickListener) {
        if (null == onClickListener || !isShowUserName) return;
        avatarView.setOnClickListener(onClickListener);
    }

    /**
     * Builds the long-press menu. Outside live mode it always has delete, reply follows
     * isShowReplyWhenLongClick, and copy is added only when a text view is given.
     */
    protected void showOperPopupWindow(View view, TextView copyTextView) {
        if (isLive && copyTextView == null) {
            // in a live room only messages with copyable text get the menu
            return;
        }

        ChatPopMenuManager.Builder builder = new ChatPopMenuManager.Builder(view)
                .setShowDelOption(!isLive)
                .setShowReplyOption(isShowReplyWhenLongClick())
                .setLive(isLive)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onClickedMenu(int menuId) {
                        // Menu ids other than delete and reply are not handled here.
                        switch (menuId) {
                            case OnSelectListener.OPTION_DELETE: {
                                deleteLocalItem();
                            }
                            break;
                            case OnSelectListener.OPTION_REPLY: {
                                replyItem();
                            }
                            break;
                        }
                    }
                });
        if (copyTextView != null)
            builder.setCopyTextView(copyTextView);
        builder.build();
    }


    public void showUserAvatar(boolean isVisible) {
        avatarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the sender's name and avatar. A live-room speaker record from the adapter takes
     * priority; otherwise ChatManager's adapter supplies them.
     */
    protected void showUserInfo() {
        SimpleUserView speaker = null;
        // When the message carries no user name, ChatManager fills both the name and the avatar;
        // when it does, the name comes from the message and ChatManager loads only the avatar.
        String from = MessageHelper.getUserName(message);
        if (isLive){
            // The speaker lookup runs only in live mode, so outside it speaker stays null and the
            // ChatManager branches are used.
            speaker = getSpeaker(message.getFrom());
        }
        if (from == null) {
            if (null != speaker){
                nameView.setText(speaker.name);
                QNImageLoaderFactory.getInstance().createQNImageLoader(getContext(),avatarView).
                        addUserAvatarUrl(speaker.avatarUrl).display();
            } else{
                ChatManager.getInstance().getChatManagerAdapter().displayUserAvatar(getContext(),nameView,avatarView,message.getFrom());
            }
        } else {
            if (null != speaker){
                nameView.setText(speaker.name);
                QNImageLoaderFactory.getInstance().createQNImageLoader(getContext(),avatarView).
                        addUserAvatarUrl(speaker.avatarUrl).display();
                // With a named message and a known speaker, the avatar is loaded from the
                // speaker's URL and then also passed to ChatManager with the sender id.
                ChatManager.getInstance().getChatManagerAdapter().showUserDetailInfo(getContext(),avatarView,message.getFrom());
            } else {
                nameView.setText(from);
                ChatManager.getInstance().getChatManagerAdapter().displayUserAvatar(getContext(),avatarView,message.getFrom());
            }
        }

        // Live-room adapters get avatar tap and long-press handlers, installed only when the
        // matching listener exists, so an adapter without listeners leaves the avatar's existing
        // handlers in place.
        if (messageItemAdapter != null && messageItemAdapter instanceof LiveRoomMsgItemAdapter) {
            LiveRoomMsgItemAdapter itemAdapter = (LiveRoomMsgItemAdapter) messageItemAdapter;
            if (itemAdapter.getOnMessageActionListener() != null) {
                avatarView.setOnClickListener(view -> handleAvatarClick(itemAdapter, view));
            }
            if (itemAdapter.getOnMessageLongClickListener() != null) {
                avatarView.setOnLongClickListener(view -> handleAvatarLongClick(itemAdapter, view));
            }
        }
    }

    /**
     * Read by bindData and setUserAvatarClickListener, so it must be set before those calls to
     * take effect.
     */
    public void showUserName(boolean show) {
        isShowUserName = show;
    }
}
