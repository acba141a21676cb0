/*
 * Loads a lecture's chat history from the lecture service in pages and delivers it to a callback
 * on the Android main thread; it also fetches barrage messages. `initialLoad` and `hasMore` gate
 * paging: while `initialLoad` is true a request asks for up to 1000 records, otherwise 20. Once
 * `initialLoad` is false and the server has reported no more records, no request is sent. On an
 * initial load with caching enabled, locally stored failed messages are appended after the
 * server's messages. Subscriptions go into the shared `disposables`, which must be non-null before
 * `loadHistory` runs.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LectureTransientMsgModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.view.notice.BarrageItem;

public class LectureMsgHistory {
    protected MessageTblManager messageTblManager;
    protected CompositeDisposable disposables;
    protected boolean hasMore;
    public boolean initialLoad = true;
    protected boolean cacheEnabled;

    /**
     * Updates `hasMore` as a side effect, so each response decides whether the next call fetches.
     * It also reverses the response list in place, so the converted list is in the opposite order
     * to the server's.
     */
    private List convertResponse(LectureService.GetMsgRecordListResponse response) throws Exception {
        hasMore = response.hasMore;
        Collections.reverse(response.list);
        return MessageHelper.toLiveExtraAVIMMessages(LectureMsgConverter.toTypedMessages(response.list), null);
    }

    /**
     * Both cache helpers do nothing unless caching is enabled and a table manager exists.
     */
    protected void removeLocalMessage(AVIMTypedMessage message, String conversationId) {
        if (cacheEnabled && null != messageTblManager) {
            messageTblManager.deleteMessage(message.getConversationId(), conversationId);
        }
    }

    protected void saveLocalMessage(AVIMTypedMessage message) {
        if (cacheEnabled && null != messageTblManager) {
            messageTblManager.insertMessage(message, 1);
        }
    }

    public void loadHistory(String lectureId, long startTime, String conversationId, final MsgLoadCallback callback) {
        // Example: `initialLoad` false and the last response had `hasMore` false → the callback
        // gets an empty list at once and no request is made.
        if (!initialLoad && !hasMore) {
            if (callback != null) {
                callback.onLoaded(new ArrayList());
            }
            return;
        }
        // The first load pulls a large backlog in one request; later pages are 20 records each.
        int limit = initialLoad ? 1000 : 20;
        Observable<List<ExtraAVIMMessage>> observable = RestClient.getInstance().getLectureService().getMsgList(lectureId,
                startTime,
                true,
                limit)
                .map(response -> convertResponse(response));
        // `zip` waits for both the server list and the failed-message list, so an error in either
        // one reaches `onError`. Failed messages are added only on the initial load, so later
        // pages don't repeat them.
        if (cacheEnabled && null != messageTblManager && this.initialLoad) {
            // 合并本地发送失败的消息
            observable = Observable.zip(observable,
                    messageTblManager.listFailedMessages(
                            conversationId)
                            .map(typedMessages -> MessageHelper.toLiveExtraAVIMMessages(typedMessages, null)),
                    (messages, failedMessages) -> {
                        messages.addAll(failedMessages);
                        return messages;
                    });
        }

        // The work runs on the computation scheduler and the callbacks run on the main thread.
        // Adding the subscription to `disposables` lets clearing them cancel a pending delivery.
        io.reactivex.disposables.Disposable disposable = observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                }, throwable -> {
                    LogUtils.logException(throwable);
                    if (callback != null) {
                        callback.onError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 加载弹幕消息
     */
    public void loadDanmuMsg(Context context, String conversationId, final RequestInf<List<BarrageItem>> callback) {
        // The request's subscription is forwarded to `disposables` when that exists. `callback`
        // must be non-null, because it is invoked without a check.
        LectureTransientMsgModel transientMsgModel = new LectureTransientMsgModel(context, conversationId,
                3);
        transientMsgModel.retrieveDanmuMsg(new RequestInf<List<BarrageItem>>() {
            @Override
            public void loadSuccess(List<BarrageItem> data) {
                callback.loadSuccess(data);
            }

            @Override
            public void addDispose(io.reactivex.disposables.Disposable disposable) {
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }

            @Override
            public void loadFailed(Throwable e) {
                callback.loadFailed(e);
            }
        });
    }


    public interface MsgLoadCallback {
        void onLoaded(List<ExtraAVIMMessage> msgs);

        void onError(Throwable e);
    }
}
