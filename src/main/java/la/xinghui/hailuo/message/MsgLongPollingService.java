/*
 * Keeps a chat conversation supplied with messages by long-polling a REST endpoint, and separately
 * watches whether the server asks clients to switch to a backup message channel. Each poll sends
 * the last seen timestamp, converts the returned records to typed messages, drops any whose id is
 * already cached, dispatches the rest through MessageHelper and at once polls again unless
 * stopped. A one-minute timer started by checkCanCheckLeanstatus may turn on a repeating status
 * poll, which posts UseBackupMsgEvent and cancels itself once backup is reported. Each
 * subscription is held as a Disposable so that release can cancel them all and drop the id cache.
 */
package la.xinghui.hailuo.message;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.utils.StringUtils;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;

import org.greenrobot.eventbus.EventBus;

public class MsgLongPollingService {
    private String covId;
    public boolean started;
    private Disposable longPollingDisposable;
    private Disposable checkLeanStatusDisposable;
    private Disposable checkLeanDisconnectedDisposable;
    /**
     * Set by stopMsgLongPolling; while true, neither a poll result nor a poll error starts the
     * next poll.
     */
    private boolean isStopped;
    public boolean temporaryStopedCheckLeanstatus;
    /**
     * Ids of messages already dispatched, stored as both key and value. The map is concurrent and
     * becomes null after release, after which adding does nothing and lookups return false.
     */
    private Map<String, String> cachedMap;
    /**
     * Cursor sent with each poll; moved forward to the timestamp of the last record in each
     * non-empty response.
     */
    private long ts = 0;
    private MessageService messageService;
    private long recentRecvedTs;

    public MsgLongPollingService(String covId) {this.covId = covId;
        cachedMap = new ConcurrentHashMap<>();
    }

    /**
     * Disposes any earlier poll subscription first, so only one poll subscription is active at a
     * time.
     */
    public void startMsgLongPolling(long ts) {
        if (messageService == null) {
            messageService = RestClient.getInstance().getMessageService();
        }
        started = true;
        this.ts = ts;
        cancelDisposable(longPollingDisposable);
        longPollingDisposable = messageService
                .subMessage(covId, this.ts)
                .compose(RxUtils.<PageResponse<MsgRecordView>>io_main())
                .subscribe(response -> handlePollResult(response), error -> handlePollError(error));
    }

    /**
     * Handling the messages first lets the next poll use the ts just advanced by handleMessages,
     * which turns the calls into a loop.
     */
    private void handlePollResult(PageResponse response) throws Exception {
        handleMessages(response);
        if (!isStopped) {
            startMsgLongPolling(ts);
        }
    }

    /**
     * Polls again right away with the unchanged ts, so a failing request is retried with no delay
     * between attempts.
     */
    private void handlePollError(Throwable e) throws Exception {
        LogUtils.e("长轮询获取消息失败，", e);
        if (!isStopped) {
            startMsgLongPolling(ts);
        }
    }

    private void handleMessages(PageResponse<MsgRecordView> response) {
        if (response != null) {
            AVIMTypedMessage msg;
            MsgRecordView msgRecordView;
            for (int i = 0; i < response.list.size(); i++) {
                msgRecordView = response.list.get(i);
                msg = LectureMsgConverter.toTypedMessage(msgRecordView);
                // Only the last record moves the cursor, even if its conversion fails; records
                // stamped 100, 200 and 300 make the next poll send 300.
                if (i == response.list.size() - 1) {
                    ts = msgRecordView.timestamp;
                }

                if (msg != null) {
                    // A message with a blank id is never cached, so it is dispatched every time it
                    // arrives.
                    if (!isMsgInCache(msg)) {
                        addMsgToCache(msg);
                        MessageHelper.sendEvent(msg, ChatManager.getInstance().getConversation(covId), -1, true);
                    }
                } else {
                    LogUtils.e("转换消息出错了，消息内容：\n" + JSON.toJSONString(msgRecordView));
                }
            }
        }
    }

    public void addMsgToCache(AVIMTypedMessage msg) {
        if (cachedMap != null && msg != null) {
            String msgId = msg.getMessageId();
            if (!StringUtils.isBlankString(msgId)) {
                if (!cachedMap.containsKey(msgId)) {
                    cachedMap.put(msgId, msgId);
                }
            }
        }
    }

    public boolean isMsgInCache(AVIMTypedMessage msg) {
        if (cachedMap != null && msg != null) {
            String msgId = msg.getMessageId();
            if (!StringUtils.isBlankString(msgId)) {
                return cachedMap.containsKey(msgId);
            }
        }
        return false;
    }


    /**
     * The new cursor is used by the next poll unless a non-empty poll response overwrites it
     * first.
     */
    public void updateTs(AVIMTypedMessage msg) {
        this.ts = MessageHelper.getMsgTimestamp(msg);
    }

    public void stopMsgLongPolling() {
        cancelDisposable(longPollingDisposable);
        isStopped = true;
        this.started = false;
    }

    public void checkLeancloudStatus(boolean ischecking) {
        cancelDisposable(checkLeanStatusDisposable);
        if (ischecking) {
            if (messageService == null) {
                messageService = RestClient.getInstance().getMessageService();
            }
            // The delay also holds back errors; repeat resubscribes after each completion and
            // retry after each error, so a status request goes out about every minute until
            // disposed.
            checkLeanStatusDisposable = messageService.checkLeanCloudStatus().delay(60 * 1000, TimeUnit.MILLISECONDS, true)
                    .subscribeOn(Schedulers.io())
                    .repeat()
                    .retry()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        handleBackupStatus(response);
                    });
        }
    }

    public void stopCheckLeanStatus() {
        cancelDisposable(checkLeanStatusDisposable);
        // Clearing the flag separates a full stop from temporaryStopCheckLeanstatus, which leaves
        // it true.
        temporaryStopedCheckLeanstatus = false;
    }

    public boolean isInCheckingLeanstatus() {
        return checkLeanStatusDisposable != null && !checkLeanStatusDisposable.isDisposed();
    }

    public void temporaryStopCheckLeanstatus() {
        cancelDisposable(checkLeanStatusDisposable);
        temporaryStopedCheckLeanstatus = true;
    }

    private void handleBackupStatus(MessageService.GetStatusResponse response) throws Exception {
        // A response without backup changes nothing, so the repeating check keeps running.
        if (response.backup) {
            stopCheckLeanStatus();
            EventBus.getDefault().post(new UseBackupMsgEvent(covId, response.backup));
        }
    }

    public void checkCanCheckLeanstatus() {
        cancelDisposable(checkLeanDisconnectedDisposable);
        stopCheckLeanStatus();
        // Stamped when the timer starts; onDisconnectCheck compares the clock against it a minute
        // later.
        recentRecvedTs=System.currentTimeMillis();
        // after one minute, start status polling if no message arrived in the meantime
        checkLeanDisconnectedDisposable = Observable.<Long>create(emitter -> emitRecentRecvedTs(emitter))
                .delay(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    onDisconnectCheck(l);
                });
    }

    private void emitRecentRecvedTs(ObservableEmitter emitter) throws Exception {
        emitter.onNext(recentRecvedTs);
        emitter.onComplete();
    }

    private void onDisconnectCheck(Long l) throws Exception {
        long current = System.currentTimeMillis();
        // The emitted value is not read; only elapsed wall-clock time above 60000 ms turns the
        // status check on.
        if (current - recentRecvedTs > 60000) {
            checkLeancloudStatus(true);
        }
    }

    /**
     * Null or already disposed subscriptions are ignored, so callers may pass fields that were
     * never assigned.
     */
    public void cancelDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void release() {
        stopMsgLongPolling();
        stopCheckLeanStatus();
        cancelDisposable(checkLeanDisconnectedDisposable);
        if (cachedMap != null) {
            cachedMap.clear();
            cachedMap = null;
        }
    }
}
