/*
 * On a live lecture, remembers where the chat list stood when the connection dropped and, after
 * reconnecting, fills in the messages that arrived in the gap. A disconnect stores the adapter
 * index of the last item whose status is None or Sent in pendingIndex. A later reconnect rejoins
 * the conversation and, if that index is set, requests messages after that item's timestamp. It
 * inserts them just after the item, stopping before the next None or Sent item already in the
 * list. Playback sessions ignore connection changes entirely.
 */
package la.xinghui.hailuo.ui.alive.chat;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ALectureService;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;

public class ChatConnectionListener implements ChatManager.ConnectionListener {

    private final RtcLectureChatFragment fragment;
    private final boolean isPlayback;
    /**
     * Shared between the disconnect branch, which sets it, and the reconnect path, which reads it
     * as both the anchor item and the insertion point (pendingIndex + 1).
     */
    private int pendingIndex = -1;

    private final ALectureService lectureService;

    public ChatConnectionListener(RtcLectureChatFragment fragment) {
        this.fragment = fragment;
        // Read once here, so a later change to fragment.isLectureEnd does not switch this listener
        // between live and playback behaviour.
        isPlayback = fragment.isLectureEnd;
        lectureService = RestClient.getInstance().create(ALectureService.class);
    }

    /**
     * Scans from the newest item backwards and returns the highest index whose status is None or
     * Sent. For example, with five items where index 4 is Failed and index 3 is Sent, it returns
     * 3. Returns -1 for a missing or empty adapter or when nothing matches.
     */
    private int findFirstUnsent() {
        if (fragment.messageAdapter == null
                || fragment.messageAdapter.getItemCount() <= 0) {
            return -1;
        }
        for (int i = fragment.messageAdapter.getItemCount() - 1; i >= 0; i--) {
            ExtraAVIMMessage item = fragment.messageAdapter.getItem(i);
            if (item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
                    || item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks forward from pendingIndex + 1, skipping null items, and returns the first None or Sent
     * item, or null once past the end. It assumes messageAdapter is non-null, which its only
     * caller's guard ensures.
     */
    private ExtraAVIMMessage findNextUnsent() {
        if (pendingIndex == -1) return null;
        int index = pendingIndex;
        for (; ; ) {
            index += 1;
            if (index > fragment.messageAdapter.getItemCount() - 1) return null;
            ExtraAVIMMessage message = fragment.messageAdapter.getItem(index);
            if (message == null) continue;
            if (message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
                    || message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
                return message;
            }
        }
    }

    /**
     * The list arrives raw from the Rx chain, so each element is cast to ExtraAVIMMessage here.
     */
    private void insertBeforeMessage(ExtraAVIMMessage message, List messages) throws Exception {
        if (message != null) {
            List<ExtraAVIMMessage> messageList = new ArrayList<>();
            for (Object msg : messages) {
                // Compares by message id; everything from nextMessage on is dropped, and a null
                // nextMessage inserts all.
                ExtraAVIMMessage extra = (ExtraAVIMMessage) msg;
                String id = message.message.getMessageId();
                if (msg == message || (id != null && id.equals(extra.message.getMessageId()))) break;
                messageList.add(extra);
            }
            insertMessages(messageList);
        } else {
            insertMessages(messages);
        }
    }

    /**
     * nextMessage is resolved on the calling thread before the request starts, so the stop
     * boundary reflects the list as it was at reconnect time.
     */
    private void loadMessagesAfter() {
        ExtraAVIMMessage latest = fragment.messageAdapter.getItem(pendingIndex);
        if (latest == null) {
            return;
        }
        long time = latest.message.getTimestamp();
        ExtraAVIMMessage nextMessage = findNextUnsent();
        // The request and both conversions run on a computation thread, and insertion runs on the
        // main thread. Errors are swallowed, so a failed refill leaves the list unchanged.
        Disposable disposable =
                lectureService.getMsgList(fragment.lectureId, fragment.isReady(), time, false, 1000)
                        .map(response -> LectureMsgConverter.toTypedMessages(response.list))
                        .map(messageList -> MessageHelper.toLiveExtraAVIMMessages(messageList, latest))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe(message -> insertBeforeMessage(nextMessage, message),
                                ignore -> {
                                });
        // Registering the subscription with the fragment ties its disposal to the fragment's
        // lifecycle.
        fragment.disposables.add(disposable);
    }

    /**
     * Inserts just after the anchor item. For example, with pendingIndex 3 and two messages, they
     * land at positions 4 and 5, and only that range is notified. An empty list changes nothing
     * and shows no tip.
     */
    public void insertMessages(List<ExtraAVIMMessage> messages) {
        if (!messages.isEmpty()) {
            int oldLastPosition = pendingIndex + 1;
            fragment.messageAdapter.addToMessageList(oldLastPosition, messages);
            fragment.messageAdapter.updateShowTimeItem(messages, false, true);
            fragment.messageAdapter.notifyItemRangeInserted(oldLastPosition, messages.size());
            fragment.showNewMsgTips();
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Playback has no live stream to miss, so reconnects neither rejoin nor refill.
        if (isPlayback) return;
        if (connected) {
            LogUtils.d("in living, leancloud is reconnected!");
            fragment.joinConversation();
            // -1 until a disconnect finds a matching item.
            if (fragment.messageAdapter != null && pendingIndex != -1) {
                loadMessagesAfter();
            }
        } else {
            LogUtils.d("in living, leancloud is disconnected!");
            // A -1 here leaves the reconnect path with nothing to refill.
            pendingIndex = findFirstUnsent();
        }
    }
}
