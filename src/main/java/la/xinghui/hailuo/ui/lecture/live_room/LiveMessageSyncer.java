/*
 * Recovers chat messages missed while the live lecture's real-time connection was down. On
 * disconnect it remembers the index of the last message in the fragment's message adapter whose
 * status is none or sent. On reconnect it rejoins the conversation and fetches up to 1000 records
 * from the lecture service, using that message's timestamp. It drops the records already shown and
 * inserts the rest right after the remembered index, ahead of the next pending message. The
 * fragment's adapter, lectureId and disposables are shared state, and pendingIndex stays -1 until
 * a disconnect is seen.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.MsgRecordView;

public class LiveMessageSyncer implements ChatManager.ConnectionListener {
    private final LiveRoomFragment fragment;
    /**
     * Captured once from the fragment's isLoaded. While it is true, onConnectionChanged does
     * nothing.
     */
    private final boolean liveMode;
    // index of the last delivered message when the connection dropped, -1 if none
    private int pendingIndex = -1;

    public LiveMessageSyncer(LiveRoomFragment liveRoomFragment) {
        this.fragment = liveRoomFragment;
        this.liveMode = liveRoomFragment.isLoaded;
    }

    /**
     * Scans every adapter item linearly, comparing message_id. A null id or a missing adapter
     * gives false.
     */
    private boolean containsMessage(String msgId) {
        MessageItemAdapter messageItemAdapter = this.fragment.messageAdapter;
        if (messageItemAdapter != null) {
            for (ExtraAVIMMessage extraAVIMMessage : messageItemAdapter.getItems()) {
                if (msgId != null && msgId.equals(extraAVIMMessage.message_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans from the end, so with statuses [sent, sent, failed] it returns 1. It returns -1 if the
     * adapter is missing, empty or has no such item.
     */
    private int findLastPendingIndex() {
        if (this.fragment.messageAdapter != null && this.fragment.messageAdapter.getItemCount() > 0) {
            for (int index = this.fragment.messageAdapter.getItemCount() - 1; index >= 0; index--) {
                ExtraAVIMMessage item = this.fragment.messageAdapter.getItem(index);
                if (item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone || item.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Walks forward from pendingIndex + 1, skipping null items and lecture tips, and returns the
     * first item whose status is none or sent. That item is the boundary before which fetched
     * records are inserted. It returns null when pendingIndex is -1 or nothing qualifies.
     */
    private ExtraAVIMMessage nextPendingMessage() {
        if (this.pendingIndex == -1) {
            return null;
        }
        int i = this.pendingIndex + 1;
        ExtraAVIMMessage extraAVIMMessage = null;
        while (i <= this.fragment.messageAdapter.getItemCount() - 1) {
            extraAVIMMessage = this.fragment.messageAdapter.getItem(i);
            if (!(extraAVIMMessage == null || extraAVIMMessage.message.getMessageType() == LectureTipsMessage.LECTURE_TIPS_TYPE)) {
                if (extraAVIMMessage.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone || extraAVIMMessage.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
                    return extraAVIMMessage;
                }
            }
            i++;
        }
        return null;
    }

    /**
     * Removes in place every record whose msgId is already in the adapter, at a cost of one full
     * adapter scan per record. The same response object is returned.
     */
    private LectureService.GetMsgRecordListResponse removeExistingRecords(LectureService.GetMsgRecordListResponse getMsgRecordListResponse) throws Exception {
        if (!(this.fragment.messageAdapter == null || getMsgRecordListResponse.list == null)) {
            Iterator<MsgRecordView> iterator = getMsgRecordListResponse.list.iterator();
            while (iterator.hasNext()) {
                if (containsMessage(iterator.next().msgId)) {
                    iterator.remove();
                }
            }
        }
        return getMsgRecordListResponse;
    }

    /**
     * Keeps the records up to, but not including, the first one that is the same object as the
     * boundary, compared by reference. With no boundary, all records are inserted.
     */
    private void addRecordsBefore(ExtraAVIMMessage extraAVIMMessage, List list) throws Exception {
        if (extraAVIMMessage != null) {
            List arrayList = new ArrayList();
            for (ExtraAVIMMessage current : (List<ExtraAVIMMessage>) list) {
                if (current == extraAVIMMessage) {
                    break;
                }
                arrayList.add(current);
            }
            insertMessages(arrayList);
            return;
        }
        insertMessages(list);
    }

    /**
     * Requires pendingIndex to be a valid adapter index. A null item at that index skips the fetch
     * entirely.
     */
    private void loadMissedMessages() {
        ExtraAVIMMessage item = this.fragment.messageAdapter.getItem(this.pendingIndex);
        if (item != null) {
            long msgTimestamp = MessageHelper.getMsgTimestamp(item.message);
            ExtraAVIMMessage nextPendingMessage = nextPendingMessage();
            // The boundary is chosen before the request is sent. The chain drops known records,
            // converts the rest to typed messages and then to adapter items using item, and
            // delivers them on the main thread. Errors are swallowed, so a failed fetch leaves the
            // list unchanged.
            Disposable disposable = RestClient.getInstance().getLectureService().getMsgList(this.fragment.lectureId, msgTimestamp, false, 1000)
                    .map(new RecordFilterFunction(this))
                    .map(response -> MessageHelper.toLiveExtraAVIMMessages(LectureMsgConverter.toTypedMessages(((LectureService.GetMsgRecordListResponse) response).list), item))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                    .subscribe(records -> addRecordsBefore(nextPendingMessage, (List) records),
                    error -> {});
            // The subscription is registered with the fragment's disposables rather than kept in
            // this class.
            this.fragment.disposables.add(disposable);
        }
    }

    /**
     * Inserts directly after pendingIndex and notifies only that range. For pendingIndex 4 and
     * three records, rows 5 to 7 are inserted, notifyItemRangeInserted(5, 3) runs, and 8 is passed
     * to the audio playlist. An empty list changes nothing, and pendingIndex itself is not
     * advanced.
     */
    public void insertMessages(List<ExtraAVIMMessage> list) {
        if (!list.isEmpty()) {
            int i = this.pendingIndex + 1;
            this.fragment.messageAdapter.addToMessageList(i, list);
            this.fragment.messageAdapter.updateShowTimeItem((List) list, false, true);
            this.fragment.messageAdapter.notifyItemRangeInserted(i, list.size());
            PlayListAudioControl.getInstance().addAudioMessages(i + list.size(), list);
            this.fragment.showNewMsgTips();
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        if (!this.liveMode) {
            if (connected) {
                LogUtils.d("in living, leancloud is reconnected!");
                this.fragment.joinConversation();
                // Missed messages are fetched only if a disconnect recorded a pending index.
                if (this.fragment.messageAdapter != null && this.pendingIndex != -1) {
                    loadMissedMessages();
                    return;
                }
                return;
            }
            LogUtils.d("in living, leancloud is disconnected!");
            // Recorded at disconnect time, so it reflects the list as it was when the connection
            // dropped.
            this.pendingIndex = findLastPendingIndex();
        }
    }

    /**
     * Runs inside an RxJava map step via RecordFilterFunction. Checked exceptions from
     * removeExistingRecords are rethrown unchecked, so the Function signature needs no throws
     * clause, and RxJava routes them to the subscriber's error handler.
     */
    public LectureService.GetMsgRecordListResponse filterDuplicates(LectureService.GetMsgRecordListResponse getMsgRecordListResponse) {
        try {
            removeExistingRecords(getMsgRecordListResponse);
            return getMsgRecordListResponse;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
