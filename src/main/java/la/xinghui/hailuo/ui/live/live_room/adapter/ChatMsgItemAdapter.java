/*
 * Chat list adapter for the live room. getItemViewType turns each message into a numeric code from
 * its reserved type, class and category. onCreateViewHolder then builds the matching live-room
 * holder for that code and hands each one the liveMode flag, which the holders use to pick a
 * highlighted bubble. Every bound row has its avatar and name hidden, and the per-item time step
 * does nothing. Each code the type method returns needs a branch in the create method, or it falls
 * through to the superclass.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;

import java.util.List;

import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLectureInstTextHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLectureQuestionHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveAudioHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveCommonTipsHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveGiftHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveImageHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveInstTextHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveQuestionHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveReplyTextHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveTextHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveTipsTextHolder;
import la.xinghui.hailuo.ui.live.live_room.adapter.viewholder.ChatLiveUnSupportTypeHolder;

public class ChatMsgItemAdapter extends MessageItemAdapter {

    /**
     * Read by BaseLiveRoomHolder.replyItem when a row is long-pressed for reply; while null, a
     * reply does nothing.
     */
    private ReplyListener replyListener;
    /**
     * Copied into each holder when it is created, so it has to be set before holders are built;
     * holders already created keep the value they got.
     */
    private boolean liveMode;

    public interface ReplyListener {
        void onReply(AVIMTypedMessage msg);
    }

    public ReplyListener getReplyListener() {
        return replyListener;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public void setReplyListener(ReplyListener listener) {
        replyListener = listener;
    }

    public ChatMsgItemAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, true, false, layoutManager);
    }

    /**
     * Order decides the code. Image and audio come first, then the lecture, live and room-state
     * classes, then tips, then a reply (non-null atEntity), and plain text last. So a text message
     * that carries atEntity gets 440, not 101, and is shown by ChatLiveReplyTextHolder. Instant
     * messages whose category is neither question nor comment fall back to the superclass.
     */
    @Override
    public int getItemViewType(int position) {
        ExtraAVIMMessage extMessage = getItems().get(position);
        AVIMTypedMessage message = extMessage.message;

        if (message.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
            return 102;
        } else if (message.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType()) {
            return 103;
        } else if (message instanceof AVIMLectureInstantMessage) {
            AVIMLectureInstantMessage lecturelInstantMessage = (AVIMLectureInstantMessage) message;
            if (lecturelInstantMessage.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION) {
                return 420;
            } else if (lecturelInstantMessage.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT) {
                return 423;
            } else {
                return super.getItemViewType(position);
            }
        } else if (message instanceof AVIMLiveInstantMessage) {
            AVIMLiveInstantMessage liveInstantMessage = (AVIMLiveInstantMessage) message;
            if (liveInstantMessage.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION) {
                return 421;
            } else if (liveInstantMessage.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT) {
                return 424;
            } else {
                return super.getItemViewType(position);
            }
        } else if (message instanceof AVIMRoomStateMessage) {
            AVIMRoomStateMessage roomStateMessage = (AVIMRoomStateMessage) message;
            // Only user check-in events get 431, which ChatLiveCommonTipsHolder draws; other
            // room-state messages fall back to the superclass.
            if (roomStateMessage.getType() == AVIMRoomStateMessage.ConnectType.USER_CHECK_IN.value()) {
                return 431;
            } else {
                return super.getItemViewType(position);
            }
        } else if (message.getMessageType() == LectureTipsMessage.LECTURE_TIPS_TYPE) {
            return 430;
        } else if (extMessage.atEntity != null) {
            return 440;
        }

        // Reached only by messages that matched no earlier branch, which includes any message
        // without atEntity.
        if (message.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
            return 101;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds the data first, then the row hides avatar and name. The cast
        // requires every holder this adapter creates, including the superclass's, to be a
        // ChatItemHolder.
        super.onBindViewHolder(holder, position);

        ChatItemHolder itemHolder = (ChatItemHolder) holder;
        itemHolder.showUserAvatar(false);
        itemHolder.showUserName(false);
    }

    @Override
    public void updateShowTimeItem(List<ExtraAVIMMessage> dataList, boolean loadmore, boolean addToLast) {
        //直播间不显示时间
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 101) {
            return new ChatLiveTextHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 102) {
            return new ChatLiveImageHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 103) {
            return new ChatLiveAudioHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 420) {
            return new ChatLectureQuestionHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 421) {
            return new ChatLiveQuestionHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 423) {
            return new ChatLectureInstTextHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 424) {
            return new ChatLiveInstTextHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 440) {
            return new ChatLiveReplyTextHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 430) {
            return new ChatLiveTipsTextHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 400) {
            return new ChatLiveGiftHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 431) {
            return new ChatLiveCommonTipsHolder(parent.getContext(), parent, liveMode);
        } else if (viewType == 8888) {
            return new ChatLiveUnSupportTypeHolder(parent.getContext(), parent, liveMode);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

}
