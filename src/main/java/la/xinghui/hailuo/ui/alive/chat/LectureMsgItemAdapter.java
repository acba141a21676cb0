/*
 * Chooses and creates the row view for each message in a lecture chat list. getItemViewType maps
 * each ExtraAVIMMessage to a view type code, and onCreateViewHolder maps the same codes back to
 * holder classes, so a new message kind needs matching entries in both. Question holders take
 * liveMode as their sourceType, and every bound row hides the user avatar and name.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.base.OnMessageActionListener;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemAudioHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemImageHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemLectureAudioHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemTipsHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemUnSupportTypeHolder;

import la.xinghui.hailuo.ui.alive.chat.viewholder.ChatItemPostQuestionHolder;
import la.xinghui.hailuo.ui.alive.chat.viewholder.ChatItemReplyQuestionHolder;
import la.xinghui.hailuo.ui.alive.chat.viewholder.ChatItemTextHolder;
import la.xinghui.hailuo.ui.alive.chat.viewholder.LectureTipsTextHolder;

public class LectureMsgItemAdapter extends MessageItemAdapter {

    private OnMessageActionListener actionListener;
    /**
     * Copied into sourceType of each question holder at creation; changing it later does not
     * affect holders already created.
     */
    public int liveMode;

    protected LectureMsgItemAdapter() {
        super(null, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Items must be ExtraAVIMMessage or the cast fails.
        ExtraAVIMMessage message = (ExtraAVIMMessage) getItems().get(position);
        AVIMTypedMessage msg = message.message;
        if (msg instanceof AVIMLectureInstantMessage) {
            // Only category 4 has its own type here; other lecture instant messages use the parent
            // adapter's types.
            switch (((AVIMLectureInstantMessage) msg).getCategory()) {
                case 4:
                    return 420;
            }
            return super.getItemViewType(position);
        } else {
            // A question name wins over the message type: a text message with a question name gets
            // 421 and a reply-question holder, not 101.
            if (message.questionName != null) {
                return 421;
            }
            if (msg.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
                return 101;
            }
            if (msg.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType()) {
                return 500;
            }
            if (msg.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
                return 102;
            }
            if (msg.getMessageType() == 996) {
                return 430;
            }
            if (msg.getMessageType() == 888) {
                return 410;
            }
            // Any other message type gets 8888, the unsupported-type row.
            return 8888;
        }
    }

    public OnMessageActionListener getOnMessageActionListener() {
        return actionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the parent binding first, then hides avatar and name; every holder must be a
        // ChatItemHolder or the cast fails.
        super.onBindViewHolder(holder, position);
        ((ChatItemHolder) holder).showUserAvatar(false);
        ((ChatItemHolder) holder).showUserName(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 420 and 421 are checked first because only the question holders receive liveMode.
        if (viewType == 420) {
            ChatItemPostQuestionHolder postQuestionHolder = new ChatItemPostQuestionHolder(parent.getContext(), parent, isLive, true);
            postQuestionHolder.sourceType = liveMode;
            return postQuestionHolder;
        }
        if (viewType == 421) {
            ChatItemReplyQuestionHolder questionHolder = new ChatItemReplyQuestionHolder(parent.getContext(), parent, isLive, true);
            questionHolder.sourceType = liveMode;
            return questionHolder;
        }
        if (viewType == 410) {
            return new ChatItemTipsHolder(parent.getContext(), parent, isLive);
        }
        if (viewType == 430) {
            return new LectureTipsTextHolder(parent.getContext(), parent, isLive, true);
        }
        switch (viewType) {
            case 101:
                return new ChatItemTextHolder(parent.getContext(), parent, isLive, true);
            case 102:
                return new ChatItemImageHolder(parent.getContext(), parent, isLive, true);
            // getItemViewType in this class never returns 103, so this case can only be reached
            // through the parent adapter's types.
            case 103:
                return new ChatItemAudioHolder(parent.getContext(), parent, isLive, true);
            case 500:
                return new ChatItemLectureAudioHolder(parent.getContext(), parent, isLive, true);
            case 8888:
                return new ChatItemUnSupportTypeHolder(parent.getContext(), parent, false, true);
        }
        // Any code not listed, including ones from the parent adapter, falls back to the
        // unsupported-type row.
        return new ChatItemUnSupportTypeHolder(parent.getContext(), parent, false, true);
    }

}
