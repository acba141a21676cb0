/*
 * Extends the base chat adapter with extra row types for lecture and live-room messages:
 * questions, comments, check-in notices, tips and replies. getItemViewType classifies each message
 * by class, category or type and returns one of this class's view-type numbers. onCreateViewHolder
 * turns exactly those numbers into the matching holder, and any other message or number goes to
 * the base adapter. The two methods must stay in step, because a number returned by one but not
 * handled by the other falls through to the base class.
 */
package com.avoscloud.leanchatlib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.OnMessageLongClickListener;
import com.avoscloud.leanchatlib.base.OnMessageActionListener;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemLectureInstTextHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemLectureQuestionHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemLiveInstTextHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemLiveQuestionHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemReplyTextHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemTipsHolder;
import com.avoscloud.leanchatlib.viewholder.LiveTipsTextHolder;

/**
 * 包含了 tips 消息、question 消息、指令消息（直播间或讲座间通用）
 */
public class LiveRoomMsgItemAdapter extends MessageItemAdapter {


    /**
     * If the base adapter also returns any of these values, onCreateViewHolder here would
     * intercept it.
     */
    private final int ITEM_POST_LECTURE_QUESTION_TYPE = 420;
    private final int ITEM_POST_LIVE_QUESTION_TYPE = 421;

    private final int ITEM_LECTURE_INST_TEXT_TYPE = 423;
    private final int ITEM_LIVE_INST_TEXT_TYPE = 424;
    private final int ITEM_LECTURE_TIPS_TYPE = 430;
    private final int ITEM_CHECK_IN_TYPE = 431;

    private final int ITEM_REPLY_TYPE = 440;


    public int role;
    /**
     * Both listeners are only stored and returned; this class does not call them.
     */
    private OnMessageLongClickListener onMessageLongClickListener;
    private OnMessageActionListener onMessageActionListener;


    public LiveRoomMsgItemAdapter(Context context, boolean isLive, boolean isShowTime, LinearLayoutManager linearLayoutManager) {
        super(context, isLive, isShowTime, linearLayoutManager);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins: the instant-message classes, then room
        // state, then the tips type, then the at-reply case.
        ExtraAVIMMessage msg = getItems().get(position);

        AVIMTypedMessage item = msg.message;
        if (item instanceof AVIMLectureInstantMessage) {
            AVIMLectureInstantMessage instantMessage = (AVIMLectureInstantMessage) item;
            if (instantMessage.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION) {
                return ITEM_POST_LECTURE_QUESTION_TYPE;
            }
            if (instantMessage.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT) {
                return ITEM_LECTURE_INST_TEXT_TYPE;
            }
            // An instant message of any other category falls through to the base adapter, even
            // when it carries an atEntity.
            return super.getItemViewType(position);
        } else if (item instanceof AVIMLiveInstantMessage) {
            AVIMLiveInstantMessage instantMessage = (AVIMLiveInstantMessage) item;
            if (instantMessage.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION) {
                return ITEM_POST_LIVE_QUESTION_TYPE;
            }
            if (instantMessage.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT) {
                return ITEM_LIVE_INST_TEXT_TYPE;
            }
            return super.getItemViewType(position);
        }
        if (item instanceof AVIMRoomStateMessage) {
            AVIMRoomStateMessage roomStateMessage = (AVIMRoomStateMessage) item;
            // Only a check-in state becomes a tips row; other room-state messages use the base
            // type.
            if (roomStateMessage.getType() == AVIMRoomStateMessage.ConnectType.USER_CHECK_IN.value()) {
                return ITEM_CHECK_IN_TYPE;
            }
            return super.getItemViewType(position);
        }

        // Compares the message type with 996, so any message of that type becomes a tips row
        // whatever its class.
        if (item.getMessageType() == LectureTipsMessage.LECTURE_TIPS_TYPE) {
            return ITEM_LECTURE_TIPS_TYPE;
        }


        // Messages with an atEntity are shown as replies; without one, the base adapter chooses
        // the type.
        if (msg.atEntity == null) {
            return super.getItemViewType(position);
        }

        return ITEM_REPLY_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_POST_LECTURE_QUESTION_TYPE) {
            // The four text-style holders take an extra true argument that the tips and check-in
            // holders do not.
            return new ChatItemLectureQuestionHolder(parent.getContext(), parent, isLive, true);
        } else if (viewType == ITEM_POST_LIVE_QUESTION_TYPE) {
            return new ChatItemLiveQuestionHolder(parent.getContext(), parent, isLive, true);
        } else if (viewType == ITEM_LECTURE_INST_TEXT_TYPE) {
            return new ChatItemLectureInstTextHolder(parent.getContext(), parent, isLive, true);
        } else if (viewType == ITEM_LIVE_INST_TEXT_TYPE) {
            return new ChatItemLiveInstTextHolder(parent.getContext(), parent, isLive, true);
        } else if (viewType == ITEM_REPLY_TYPE) {
            return new ChatItemReplyTextHolder(parent.getContext(), parent, isLive, true);
        } else if (viewType == ITEM_LECTURE_TIPS_TYPE) {
            return new LiveTipsTextHolder(parent.getContext(), parent, isLive);
        } else if (viewType == ITEM_CHECK_IN_TYPE) {
            return new ChatItemTipsHolder(parent.getContext(), parent, isLive);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is left entirely to the base adapter for every row type, including the ones
        // created here.
        super.onBindViewHolder(holder, position);
    }

    public OnMessageLongClickListener getOnMessageLongClickListener() {
        return onMessageLongClickListener;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener onMessageLongClickListener) {
        this.onMessageLongClickListener = onMessageLongClickListener;
    }

    public void setOnMessageActionListener(OnMessageActionListener onMessageActionListener) {
        this.onMessageActionListener = onMessageActionListener;
    }

    public OnMessageActionListener getOnMessageActionListener() {
        return onMessageActionListener;
    }
}
