/*
 * Shows a chat message list in a RecyclerView, choosing one view type per message and building the
 * matching holder for it. getItemViewType picks the type from the question name, the LeanCloud
 * message type and, when isLeftAndRight is on, whether the current user sent the message.
 * onCreateViewHolder turns that type into a holder, and onBindViewHolder hands each holder the
 * adapter, the message agent and the whole list. A separate pass, updateShowTimeItem, records in
 * timedItems which message ids show a time label, and holders read it back through needShowTime.
 * The bulk list mutators do not notify RecyclerView, so callers must issue the matching notify
 * call themselves.
 */
package com.avoscloud.leanchatlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.OnItemLongClickListener;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.LeancloudMsgType;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemAudioHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemImageHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemInformActionHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemInformActivityHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemLectureAudioHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemLectureGiftHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemProductHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemQuestionTextHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemRichTextHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemSimpleRichTextHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemTextHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemTipsHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemUnSupportTypeHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Left-side types are 100+n and right-side types are 200+n, with the same n for the same
     * content kind; for example, text is 101 and 201. These ints are what getItemViewType returns
     * and what onCreateViewHolder switches on.
     */
    private final int ITEM_LEFT = 100;
    protected final int ITEM_LEFT_TEXT = ITEM_LEFT + 1;
    protected final int ITEM_LEFT_IMAGE = ITEM_LEFT + 2;
    protected final int ITEM_LEFT_AUDIO = ITEM_LEFT + 3;

    private final int ITEM_QUESTION_CONTENT = ITEM_LEFT + 5;

    private final int ITEM_LEFT_SIMPLE_RICH_TEXT = ITEM_LEFT + 6;
    private final int ITEM_LEFT_PRODUCT = ITEM_LEFT + 7;

    private final int ITEM_RIGHT = 200;

    private final int ITEM_RIGHT_TEXT = ITEM_RIGHT + 1;
    private final int ITEM_RIGHT_IMAGE = ITEM_RIGHT + 2;
    private final int ITEM_RIGHT_AUDIO = ITEM_RIGHT + 3;

    private final int ITEM_RIGHT_SIMPLE_RICH_TEXT = ITEM_RIGHT + 6;
    private final int ITEM_RIGHT_PRODUCT = ITEM_RIGHT + 7;

    private final int ITEM_RICH_TEXT = 301;
    private final int ITEM_INFORM_ACTION = 302;
    private final int ITEM_INFORM_ACTIVITY = 303;
    protected final int ITEM_LECTURE_GIFT_TYPE = 400;
    protected final int ITEM_TIPS_TYPE = 410;
    protected final int ITEM_LECTURE_AUDIO_TYPE = 500;
    /**
     * No case in onCreateViewHolder matches 8888, so it falls through to the unsupported holder at
     * the end.
     */
    protected final int ITEM_UNSUPPORT_TYPE = 8888;

    /**
     * The last message that got a time label in a saved pass; it is the starting anchor for the
     * next pass that does not start from the first message.
     */
    private ExtraAVIMMessage lastShowTimeItem;
    private List<ExtraAVIMMessage> messageList;
    private Context context;
    protected boolean isLive;
    private LinearLayoutManager layoutManager;
    private List<View> allImageViews;
    /**
     * Ids of the messages whose time label is shown. setShowTime stores only message_id, but
     * needShowTime also checks tempMsgId.
     */
    private Set<String> timedItems;
    private boolean isShowUserName = false;
    private List<SimpleUserView> speakers;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private MessageAgent messageAgent;
    private List<String> hostUserIds;
    private List<String> speakerUserIds;

    /**
     * 3 * 60 * 1000 = 180000 ms, which is three minutes.
     */
    private static final long TIME_INTERVAL = 3 * 60 * 1000;

    /**
     * item 样式，默认为左右样式
     */
    private boolean isLeftAndRight = true;

    /**
     * Defaults to non-live mode with the left-and-right layout.
     */
    public MessageItemAdapter(Context context, LinearLayoutManager layoutManager) {
        this(context, false, true, layoutManager);
    }

    public MessageItemAdapter(Context context, boolean isLive, boolean isLeftAndRight, LinearLayoutManager
            layoutManager) {
        messageList = new ArrayList<>();
        allImageViews = new ArrayList<>();
        this.context = context;
        this.layoutManager = layoutManager;
        this.isLeftAndRight = isLeftAndRight;
        this.isLive = isLive;
        timedItems = new HashSet<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For two-sided holders, the last argument is true for left types and false for right
        // types. Live audio never reaches the plain audio cases, because getItemViewType maps it
        // to ITEM_LECTURE_AUDIO_TYPE.
        switch (viewType) {
            case ITEM_LEFT_TEXT: {
                return new ChatItemTextHolder(parent.getContext(), parent, isLive, true);
            }
            case ITEM_RIGHT_TEXT: {
                return new ChatItemTextHolder(parent.getContext(), parent, isLive, false);
            }
            case ITEM_LEFT_AUDIO: {
                return new ChatItemAudioHolder(parent.getContext(), parent, isLive, true);
            }
            case ITEM_RIGHT_AUDIO: {
                return new ChatItemAudioHolder(parent.getContext(), parent, isLive, false);
            }
            case ITEM_LEFT_IMAGE: {
                return new ChatItemImageHolder(parent.getContext(), parent, isLive, true);
            }
            case ITEM_RIGHT_IMAGE: {
                return new ChatItemImageHolder(parent.getContext(), parent, isLive, false);
            }
            case ITEM_RICH_TEXT: {
                return new ChatItemRichTextHolder(parent.getContext(), parent, isLive);
            }
            case ITEM_INFORM_ACTION: {
                return new ChatItemInformActionHolder(parent.getContext(), parent, isLive);
            }
            case ITEM_INFORM_ACTIVITY: {
                return new ChatItemInformActivityHolder(parent.getContext(), parent, isLive);
            }
            case ITEM_LECTURE_GIFT_TYPE: {
                return new ChatItemLectureGiftHolder(parent.getContext(), parent, isLive);
            }
            case ITEM_TIPS_TYPE: {
                return new ChatItemTipsHolder(parent.getContext(), parent, isLive);
            }
            case ITEM_LECTURE_AUDIO_TYPE: {
                return new ChatItemLectureAudioHolder(parent.getContext(), parent, isLive, true);
            }
            case ITEM_QUESTION_CONTENT: {
                return new ChatItemQuestionTextHolder(parent.getContext(), parent, isLive, true);
            }
            case ITEM_LEFT_SIMPLE_RICH_TEXT: {
                return new ChatItemSimpleRichTextHolder(parent.getContext(), parent, isLive, true);
            }
            case ITEM_LEFT_PRODUCT: {
                return new ChatItemProductHolder(parent.getContext(), parent, isLive, true);
            }
            case ITEM_RIGHT_SIMPLE_RICH_TEXT: {
                return new ChatItemSimpleRichTextHolder(parent.getContext(), parent, isLive, false);
            }
            case ITEM_RIGHT_PRODUCT: {
                return new ChatItemProductHolder(parent.getContext(), parent, isLive, false);
            }
        }
        // Any type not listed above gets this holder, including ITEM_UNSUPPORT_TYPE.
        return new ChatItemUnSupportTypeHolder(parent.getContext(), parent, false, true);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder created in onCreateViewHolder must extend ChatItemHolder, or this cast
        // throws ClassCastException.
        ChatItemHolder chatItemHolder = (ChatItemHolder) holder;
        chatItemHolder.setAdapter(this);
        chatItemHolder.setMessageAgent(messageAgent);
        // Rich text items hide both name and avatar, whatever isShowUserName says; other holders
        // follow the adapter-wide flag.
        if (holder instanceof ChatItemRichTextHolder) {
            chatItemHolder.showUserName(false);
            chatItemHolder.showUserAvatar(false);
        } else {
            chatItemHolder.showUserName(isShowUserName);
        }
        // The holder gets the full list rather than one item, so it can look at neighbouring
        // messages by position.
        chatItemHolder.bindData(messageList, position);
        // The listener reads the holder's adapter position at click time, so it matches the
        // current list.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, holder.getAdapterPosition(), view));
    }

    /**
     * The click is dropped when no listener is set. The position comes from getAdapterPosition and
     * can be RecyclerView.NO_POSITION for a holder that is being removed.
     */
    private void dispatchItemClick(RecyclerView.ViewHolder holder, int position, View view) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(this, holder, position);
        }
    }

    /**
     * A message without user info never shows a time and never becomes the anchor for later
     * messages.
     */
    private boolean hideTimeAlways(ExtraAVIMMessage itemEntity) {
        return !itemEntity.isShowUserInfo;
    }

    private void setShowTime(ExtraAVIMMessage e, boolean isShowTime) {
        if (isShowTime) {
            timedItems.add(e.message_id);
        } else {
            timedItems.remove(e.message_id);
        }
    }

    // fromFirst 是否从第一个消息开始检查，如果是那么将覆盖之前的计算信息
    public void updateShowTimeItem(List<ExtraAVIMMessage> messageItems, boolean fromFirst,
                                   boolean isSaveLast) {
        // Starting from null makes the first eligible message show its time. Example with the
        // anchor at t=0 and messages at 60000, 200000 and 250000: 60000 is hidden, 200000 is shown
        // because 200000 ≥ 180000 and becomes the anchor, and 250000 is hidden because 250000 −
        // 200000 = 50000.
        ExtraAVIMMessage lastShowTimeItem = null;
        if (!fromFirst) {
            lastShowTimeItem = this.lastShowTimeItem;
        }
        for (ExtraAVIMMessage item : messageItems) {
            if (setShowTimeFlag(item, lastShowTimeItem)) {
                lastShowTimeItem = item;
            }
        }

        // When isSaveLast is false, a pass can mark labels without moving the saved anchor used by
        // later incremental passes.
        if (isSaveLast) {
            this.lastShowTimeItem = lastShowTimeItem;
        }
    }

    /**
     * Returns true only when e gets a label, which tells updateShowTimeItem to make e the new
     * anchor; hidden messages always return false.
     */
    private boolean setShowTimeFlag(ExtraAVIMMessage e, ExtraAVIMMessage lastShowTimeItem) {
        if (hideTimeAlways(e)) {
            setShowTime(e, false);
        } else if (lastShowTimeItem == null) {
            setShowTime(e, true);
            return true;
        } else {
            // Timestamps are compared in milliseconds against TIME_INTERVAL. Both entries must
            // hold a non-null message.
            long lastTime = ((AVIMMessage) lastShowTimeItem.message).getTimestamp();
            long currentTime = ((AVIMMessage) e.message).getTimestamp();
            // A gap of exactly 180000 ms counts as far enough apart, so the label is shown.
            if ((currentTime - lastTime) >= TIME_INTERVAL) {
                setShowTime(e, true);
                return true;
            } else {
                setShowTime(e, false);
            }

        }
        return false;
    }

    /**
     * Walks backwards and returns the newest entry whose message is non-null and neither failed
     * nor still sending. Returns null when the list is empty or no entry qualifies.
     */
    public ExtraAVIMMessage getLastTranmissedMessage() {
        ExtraAVIMMessage extraMessage = null;
        if (null != messageList && !messageList.isEmpty()) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ExtraAVIMMessage message = messageList.get(i);
                if (null != message.message
                        && message.message.getMessageStatus() != AVIMMessage
                        .AVIMMessageStatus.AVIMMessageStatusFailed
                        && message.message.getMessageStatus() != AVIMMessage
                        .AVIMMessageStatus.AVIMMessageStatusSending) {
                    extraMessage = message;
                    break;
                }
            }
        }
        return extraMessage;
    }

    public ExtraAVIMMessage getLastMessage() {
        ExtraAVIMMessage lastMessage = null;
        if (null != messageList && messageList.size() > 0) {
            lastMessage = messageList.get(messageList.size() - 1);
        }
        return lastMessage;
    }

    /**
     * Matches either the server id or the temporary id, so a message can be found before and after
     * it gets its server id.
     */
    public boolean needShowTime(ExtraAVIMMessage message) {
        return timedItems.contains(message.message_id) || timedItems.contains(message
                .tempMsgId);
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a question name is always a question item, whatever its message type.
        ExtraAVIMMessage measage = messageList.get(position);
        AVIMTypedMessage message = measage.message;
        if (measage.questionName != null) {
            return ITEM_QUESTION_CONTENT;
        }
        if (null != message) {
            // With isLeftAndRight off, fromMe is forced to false, so every two-sided type resolves
            // to its left variant.
            boolean fromMe = isLeftAndRight ? MessageHelper.fromMe(message) : false;
            if (message.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
                return fromMe ? ITEM_RIGHT_TEXT : ITEM_LEFT_TEXT;
            } else if (message.getMessageType() == AVIMReservedMessageType.AudioMessageType
                    .getType()) {
                // In live mode, audio uses the lecture holder regardless of sender.
                return isLive ? ITEM_LECTURE_AUDIO_TYPE : (fromMe ? ITEM_RIGHT_AUDIO : ITEM_LEFT_AUDIO);
            } else if (message.getMessageType() == AVIMReservedMessageType
                    .ImageMessageType.getType()) {
                return fromMe ? ITEM_RIGHT_IMAGE : ITEM_LEFT_IMAGE;
            } else if (message.getMessageType() == 2) {
                return ITEM_RICH_TEXT;
            } else if (message.getMessageType() == 3) {
                return fromMe ? ITEM_RIGHT_SIMPLE_RICH_TEXT : ITEM_LEFT_SIMPLE_RICH_TEXT;
            } else if (message.getMessageType() == 6) {
                return fromMe ? ITEM_RIGHT_PRODUCT : ITEM_LEFT_PRODUCT;
            } else if (message.getMessageType() == 4) {
                return ITEM_INFORM_ACTION;
            } else if (message.getMessageType() == 5) {
                return ITEM_INFORM_ACTIVITY;
            } else if (message.getMessageType() == LeancloudMsgType.LECTURE_GIFT_MESSAGE_TYPE) {
                return ITEM_LECTURE_GIFT_TYPE;
            } else if (message.getMessageType() == 888) {
                return ITEM_TIPS_TYPE;
            }
        }
        // A null message or an unrecognised type falls back to the unsupported holder.
        return ITEM_UNSUPPORT_TYPE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setMessageAgent(MessageAgent agent) {
        this.messageAgent = agent;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public ExtraAVIMMessage getItem(int postion) {
        if (messageList != null && messageList.size() > 0 && postion < messageList.size()) {
            return messageList.get(postion);
        }
        return null;
    }

    public ExtraAVIMMessage getFirstMessage() {
        if (messageList != null && messageList.size() > 0) {
            return messageList.get(0);
        }
        return null;
    }

    /**
     * Returns the index of the first audio message, or -1. This method reads msg.message without a
     * null check, so every entry needs a message.
     */
    public int getFirstAudioMsg() {
        for (int i = 0; i < messageList.size(); i++) {
            ExtraAVIMMessage msg = messageList.get(i);
            if (msg.message.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType
                    ()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns an index only when the id matches and that entry is audio; otherwise it returns -1.
     * A null messageId always yields -1.
     */
    public int findAudioMsgId(String messageId) {
        for (int i = 0; i < messageList.size(); i++) {
            ExtraAVIMMessage msg = messageList.get(i);
            if (messageId != null && messageId.equals(msg.message_id)) {
                if (msg.message.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType
                        ()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * msg must be in the list. indexOf returns -1 when it is absent, and remove(-1) then throws
     * IndexOutOfBoundsException.
     */
    public int remove(ExtraAVIMMessage msg) {
        int pos = messageList.indexOf(msg);
        messageList.remove(pos);
        notifyItemRemoved(pos);
        return pos;
    }

    /**
     * Searches backwards from the entry just before currentMsg, skipping questions, and returns
     * the id of the nearest earlier audio message. Returns null when currentMsg < 1 or no earlier
     * audio exists.
     */
    public String findPreAudioMsgId(int currentMsg) {
        if (currentMsg < 1) return null;
        for (int i = currentMsg - 1; i >= 0; i--) {
            ExtraAVIMMessage msg = messageList.get(i);
            if (null == msg.questionName) { //非提问
                if (msg.message.getMessageType() == AVIMReservedMessageType.AudioMessageType
                        .getType()) {
                    return msg.message_id;
                }
            }

        }
        return null;
    }

    /**
     * Copies the entries into the adapter's own list, and a null argument just clears it. No
     * notify call is made.
     */
    public void setMessageList(List<ExtraAVIMMessage> messageList) {
        this.messageList.clear();
        if (null != messageList) {
            this.messageList.addAll(messageList);
        }
    }

    /**
     * The add and append methods below only change the list; the caller must notify RecyclerView
     * of the inserted range.
     */
    public void addToMessageList(int position, List<ExtraAVIMMessage> messageList) {
        this.messageList.addAll(position, messageList);
    }

    public void appendToMessageList(List<ExtraAVIMMessage> messageList) {
        this.messageList.addAll(messageList);
    }

    public void prependToMessageList(List<ExtraAVIMMessage> messageList) {
        this.messageList.addAll(0, messageList);
    }

    public void addMessage(ExtraAVIMMessage msg) {
        messageList.add(msg);
    }

    /**
     * Unlike the bulk mutators, this method notifies the removal itself.
     */
    public void remove(int position) {
        messageList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the backing list itself, so any change made through it bypasses RecyclerView
     * notifications.
     */
    public List<ExtraAVIMMessage> getItems() {
        return messageList;
    }

    /**
     * tempMsgId must be non-null. Returns the first match, or -1 if there is none.
     */
    public int findItemByTempMsgId(String tempMsgId) {
        for (int i = 0; i < messageList.size(); i++) {
            ExtraAVIMMessage msg = messageList.get(i);
            if (tempMsgId.equals(msg.tempMsgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置讲座人
     */
    public void setSpeakers(List<SimpleUserView> speakers) {
        this.speakers = speakers;
    }

    /**
     * Linear scan that returns the first speaker whose userId equals targetId. Returns null when
     * no speakers are set or none match.
     */
    public SimpleUserView getTargetSpeaker(String targetId) {
        if (speakers == null) {
            return null;
        }
        for (SimpleUserView c : speakers) {
            if (c.userId.equals(targetId)) {
                return c;
            }
        }

        return null;
    }

    public void addImageView(View view) {
        allImageViews.add(view);
    }

    public void showUserName(boolean isShowUserName) {
        this.isShowUserName = isShowUserName;
    }

    /**
     * Caps the recycled-view pool for the six plain text, image and audio types; all other types
     * keep RecyclerView's default cap.
     */
    public void resetRecycledViewPoolSize(RecyclerView recyclerView) {
        recyclerView.getRecycledViewPool().setMaxRecycledViews
                (ITEM_LEFT_TEXT, 20);
        recyclerView.getRecycledViewPool().setMaxRecycledViews
                (ITEM_LEFT_IMAGE, 5);
        recyclerView.getRecycledViewPool().setMaxRecycledViews
                (ITEM_LEFT_AUDIO, 10);

        recyclerView.getRecycledViewPool().setMaxRecycledViews
                (ITEM_RIGHT_TEXT, 20);
        recyclerView.getRecycledViewPool().setMaxRecycledViews
                (ITEM_RIGHT_IMAGE, 5);
        recyclerView.getRecycledViewPool().setMaxRecycledViews
                (ITEM_RIGHT_AUDIO, 10);
    }

    /**
     * When speakers is set, hostUserIds is never consulted, even if the target is not among the
     * speakers. A speaker match returns host_identity_str, a hostUserIds match returns
     * speaker_identity_str, and anything else returns an empty string.
     */
    public String getUserIdentityStr(String targetId) {
        if (speakers != null) {
            if (getTargetSpeaker(targetId) != null) {
                return context.getResources().getString(R.string.host_identity_str);
            }
        } else if (hostUserIds != null) {
            if (hostUserIds.contains(targetId)) {
                return context.getResources().getString(R.string.speaker_identity_str);
            }
        }
        return "";
    }

    /**
     * True only for a non-null id found in hostUserIds, which is set only in live mode.
     */
    public boolean isHost(String targetUserId) {
        if (null != targetUserId && hostUserIds != null && hostUserIds.contains
                (targetUserId)) {
            return true;
        }
        return false;
    }

    public boolean isSpeaker(String targetUserId) {
        if (null != targetUserId && getTargetSpeaker(targetUserId) != null) {
            return true;
        }
        return false;
    }

    public boolean isLive() {
        return isLive;
    }

    public interface OnGiftIconClickListener {
        void onGiftIconClick(View view, String giftId);
    }

    /**
     * Finds the newest non-question audio message and reports whether its id equals audioMsgId;
     * returns false if there is no such message.
     */
    public boolean isLastAudioMsg(String audioMsgId) {
        if (audioMsgId == null) {
            return false;
        }
        ExtraAVIMMessage mlastMsg = null;
        for (int i = messageList.size() - 1; i >= 0; i--) {
            ExtraAVIMMessage msg = messageList.get(i);
            if (null == msg.questionName) { //非提问
                if (msg.message.getMessageType() == AVIMReservedMessageType.AudioMessageType
                        .getType()) {
                    mlastMsg = msg;
                    break;
                }
            }

        }
        if (mlastMsg == null) {
            return false;
        }
        return audioMsgId.equals(mlastMsg.message_id);

    }

    /**
     * The call is ignored outside live mode, so isHost then always returns false.
     */
    public void setHostUserIds(List<String> userIds) {
        if (isLive) {
            this.hostUserIds = userIds;
        }
    }

    /**
     * Replaces the message in every entry whose current message id equals messageId, and notifies
     * each changed position. Every entry must have a message with a non-null id.
     */
    public void notifiedMessageChanged(AVIMTypedMessage avimMessage, String messageId) {
        for (int i = 0; i < messageList.size(); i++) {
            ExtraAVIMMessage message = messageList.get(i);
            if (message.message.getMessageId().equals(messageId)) {
                message.message = avimMessage;
                notifyItemChanged(i);
            }
        }
    }
}
