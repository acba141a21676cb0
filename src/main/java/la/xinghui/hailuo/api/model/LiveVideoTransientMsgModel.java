/*
 * Pulls the transient messages of one live conversation page by page through
 * LiveService.listTransient, and delivers them to a RequestInf as live instant messages or as
 * barrage items. The public ts cursor and the inherited hasMore gate each request: ts 0 means a
 * first request, and each response reverses its list, moves ts to the new first element's
 * timestamp and stores hasMore. Work runs on the computation scheduler with results on the main
 * thread. When no more pages remain, a non-null callback gets an empty list with no request.
 * removeInstMsg deletes one message through the live service.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;
import la.xinghui.hailuo.ui.view.notice.BarrageItem;

import okhttp3.ResponseBody;

public class LiveVideoTransientMsgModel extends BaseModel {
    
    /**
     * Timestamp cursor for listTransient; 0 means nothing fetched yet, and writing 0 restarts
     * paging.
     */
    public long ts = 0;
    /**
     * Page size sent with each request; the constructor always overwrites this default.
     */
    private int maxCount = 10;
    private String convId;

    public LiveVideoTransientMsgModel(Context context,String convId, int maxCount) {
        super(context);
        this.convId = convId;
        this.maxCount = maxCount;
    }

    /**
     * Sends the delete through LiveService rather than the lecture service used by
     * LectureTransientMsgModel, and passes any error to loadFailed.
     */
    public void removeInstMsg(String msgId, final RequestInf<ResponseBody> requestInf) {
        Disposable disposable = RestClient.getInstance().getLiveService().removeTransient(msgId)
                .compose(RxUtils.io_main()).subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        requestInf.loadSuccess(responseBody);
                    }
                }, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable error) {
                        requestInf.loadFailed(error);
                    }
                });
        requestInf.addDispose(disposable);
    }


    public void retrieveMsg(final RequestInf<List<AVIMLiveInstantMessage>> requestInf) {

        boolean isFirstRequest = ts == 0;
        // Skips the network when ts is non-zero and the last response said hasMore false,
        // answering with an empty list instead.
        if (isFirstRequest || hasMore) {
            Disposable disposable = RestClient.getInstance().getLiveService().listTransient(convId, this.ts, this.maxCount)
                    .map(new Function<LectureService.GetMsgRecordListResponse, List<AVIMLiveInstantMessage>>() {
                        @Override
                        public List<AVIMLiveInstantMessage> apply(LectureService.GetMsgRecordListResponse response) throws Exception {
                            // The conversion in toMessageRecords also moves the cursor, on the
                            // computation thread, before the callback runs on the main thread.
                            return toMessageRecords(response);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                    .subscribe(new Consumer<List<AVIMLiveInstantMessage>>() {
                        @Override
                        public void accept(List<AVIMLiveInstantMessage> responseList) throws Exception {
                            requestInf.loadSuccess(responseList);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            requestInf.loadFailed(throwable);
                        }
                    });
            requestInf.addDispose(disposable);
        }else if (requestInf != null) {
            requestInf.loadSuccess(new ArrayList());
        }

    }


    /**
     * Same gating and cursor as retrieveMsg, then maps each message to a BarrageItem with
     * LectureMsgConverter.toLiveItem.
     */
    public void retrieveDanmuMsg(final RequestInf<List<BarrageItem>> requestInf) {

        boolean isFirstRequest = ts == 0;
        if (isFirstRequest || hasMore) {
            Disposable disposable = RestClient.getInstance().getLiveService().listTransient(convId, this.ts, this.maxCount)
                    .map(new Function<LectureService.GetMsgRecordListResponse, List>() {
                        @Override
                        public List apply(LectureService.GetMsgRecordListResponse response) throws Exception {
                            return toDanmuRecords(response);
                        }
                    })
                    .map(new Function<List, List<BarrageItem>>() {
                        @Override
                        public List<BarrageItem> apply(List list) throws Exception {
                            // One BarrageItem per message, in the reversed order produced by
                            // toDanmuRecords.
                            List<BarrageItem> results = new ArrayList<>();
                            for (AVIMLiveInstantMessage message:(List<AVIMLiveInstantMessage>)list){
                                results.add(LectureMsgConverter.toLiveItem(message));
                            }
                            return results;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                    .subscribe(new Consumer<List<BarrageItem>>() {
                        @Override
                        public void accept(List<BarrageItem> responseList) throws Exception {
                            requestInf.loadSuccess(responseList);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            requestInf.loadFailed(throwable);
                        }
                    });
            requestInf.addDispose(disposable);
        }else if (requestInf != null) {
            requestInf.loadSuccess(new ArrayList());
        }

    }



    /**
     * Reverses in place, then takes ts from the new first element: timestamps [50, 40] become [40,
     * 50] and ts becomes 40. An empty list keeps the old ts; hasMore is taken from the response
     * either way.
     */
    private List toDanmuRecords(LectureService.GetMsgRecordListResponse response) throws Exception {
        Collections.reverse(response.list);
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        this.hasMore = response.hasMore;
        return LectureMsgConverter.toLiveInstantMessages(response.list);
    }

    /**
     * Identical to toDanmuRecords. Both update the shared ts and hasMore, so the two retrieve
     * methods share one cursor.
     */
    private List toMessageRecords(LectureService.GetMsgRecordListResponse response) throws Exception {
        Collections.reverse(response.list);
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        this.hasMore = response.hasMore;
        return LectureMsgConverter.toLiveInstantMessages(response.list);
    }

}
