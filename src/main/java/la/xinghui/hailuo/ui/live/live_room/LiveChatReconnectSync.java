/*
 * Keeps the live chat list continuous across IM connection drops when the room is not in replay
 * mode. A disconnect stores in anchorIndex the position of the last delivered non-tips message. A
 * reconnect refreshes playback, then fetches messages from the anchor's timestamp in the
 * background. It trims them at the next delivered item already listed and inserts the rest after
 * the anchor on the main thread. anchorIndex is written only on disconnect and read by every later
 * step.
 */
package la.xinghui.hailuo.ui.live.live_room;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;
import la.xinghui.hailuo.ui.live.live_room.contract.LiveRoomPlaybackView;

public class LiveChatReconnectSync implements ChatManager.ConnectionListener {

    private final LiveRoomPlaybackView roomPage;
    /**
     * Read once at construction, so a later change of mode on the page is not seen; in replay mode
     * every connection event is ignored.
     */
    private final boolean isReplayMode;
    /**
     * Adapter position of the sync anchor, or -1 when a disconnect found none; before any
     * disconnect it holds Java's default 0.
     */
    private int anchorIndex;

    public LiveChatReconnectSync(LiveRoomPlaybackView roomPage) {
        super();
        this.roomPage = roomPage;
        this.isReplayMode = roomPage.isReplayMode();
    }

    /**
     * Walks backwards from the last item and returns the first index whose message is not a tips
     * message and has status None or Sent, passing over any other status. Example: items [sent,
     * sent, failed, tips] give 1. A missing or empty adapter, or no match, gives -1.
     */
    private int findLastSentPosition() {
        int position = -1;
        if (getMessageAdapter() != null && getMessageAdapter().getItemCount() > 0) {
            for (int i = getMessageAdapter().getItemCount() - 1; i >= 0; i--) {
                ExtraAVIMMessage item = getMessageAdapter().getItem(i);
                // 996 is the tips message type, which is skipped
                if (item.message.getMessageType() != LectureTipsMessage.LECTURE_TIPS_TYPE && (item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone || item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Returns the first item after anchorIndex with status None or Sent, which marks where fetched
     * messages meet ones already in the list. Unlike findLastSentPosition, tips messages are not
     * skipped here. Returns null when the anchor is -1 or nothing matches.
     */
    private ExtraAVIMMessage findNextPendingMessage() {
        ExtraAVIMMessage target = null;
        if (anchorIndex != -1) {
            for (int i = anchorIndex + 1; i <= getMessageAdapter().getItemCount() - 1; i++) {
                ExtraAVIMMessage item = getMessageAdapter().getItem(i);
                if (item != null && (item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone || item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent)) {
                    target = item;
                    break;
                }
            }
        }
        return target;
    }

    private MessageItemAdapter getMessageAdapter() {
        return roomPage.getMessageAdapter();
    }

    /**
     * Fetched messages are taken in order up to, but not including, the element with the same
     * message id as insertPoint; everything after it is dropped. With no insert point the whole list
     * is inserted.
     */
    private void addMessagesBefore(final ExtraAVIMMessage insertPoint, List msgList) throws Exception {
        if (insertPoint != null) {
            List insertList = new ArrayList();
            Iterator iterator = msgList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ExtraAVIMMessage msg = (ExtraAVIMMessage) iterator.next();
                String insertId = insertPoint.message.getMessageId();
                // Matches by identity or by equal message id, and a null id on the insert point
                // matches only by identity. Example: fetched [A, B, C, D] with C's id equal to
                // insertPoint's gives [A, B].
                if (msg == insertPoint || (insertId != null && insertId.equals(msg.message.getMessageId())))
                    break;
                insertList.add(msg);
            }
            this.insertMessages(insertList);
        } else {
            this.insertMessages(msgList);
        }
    }

    private void syncMissingMessages() {
        ExtraAVIMMessage lastSentMsg = getMessageAdapter().getItem(this.anchorIndex);
        if (lastSentMsg == null) {
            return;
        }
        long msgTimestamp = lastSentMsg.message.getTimestamp();
        // Captured before the request starts, so the cut-off is fixed at request time and not when
        // the reply arrives.
        final ExtraAVIMMessage pendingMsg = this.findNextPendingMessage();
        // Conversion runs on a computation thread and the result is delivered on the main thread,
        // where the adapter is changed; errors are dropped, leaving the list as it was.
        Disposable disposable = RestClient.getInstance().getLiveService().getMsgList(
                roomPage.getConvId(), true, roomPage.isInputShown(), msgTimestamp, false, 1000)
                .map(result -> MessageHelper.toMessageList(LectureMsgConverter.toTypedMessages(result.list)))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                .subscribe(msgList -> addMessagesBefore(pendingMsg, msgList), throwable -> {
                });
        roomPage.addDisposable(disposable);
    }

    public void insertMessages(List<ExtraAVIMMessage> messages) {
        if (!messages.isEmpty()) {
            // New items go right after the anchor: with anchorIndex 5 and three messages they take
            // positions 6, 7 and 8, and notifyItemRangeInserted reports that same range.
            int insertIndex = this.anchorIndex + 1;
            getMessageAdapter().addToMessageList(insertIndex, messages);
            getMessageAdapter().updateShowTimeItem(messages, false, true);
            getMessageAdapter().notifyItemRangeInserted(insertIndex, messages.size());
            roomPage.resetPlayback();
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (!isReplayMode) {
            if (isConnected) {
                LogUtils.d("in living, leancloud is reconnected!");
                roomPage.refreshPlayback();
                // Sync is skipped when the last disconnect found no anchor (-1).
                if (getMessageAdapter() != null && this.anchorIndex != -1) {
                    syncMissingMessages();
                }
            } else {
                LogUtils.d("in living, leancloud is disconnected!");
                this.anchorIndex = findLastSentPosition();
            }
        }
    }
}
