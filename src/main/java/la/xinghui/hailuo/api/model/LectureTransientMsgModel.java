/*
 * Pulls the transient messages of one lecture page by page through the message service's
 * listTransient, and delivers them to a RequestInf either as instant messages or as barrage items.
 * Paging uses the public ts cursor and the inherited hasMore: ts 0 marks the first request, and
 * each response sets hasMore and moves ts to the first message's timestamp after the list is
 * reversed. Requests run on the computation scheduler and results arrive on the main thread. Once
 * hasMore is false and ts is non-zero, the retrieve methods return an empty list without a
 * request. removeInstMsg deletes one message through the lecture service.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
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

public class LectureTransientMsgModel extends BaseModel {



    /**
     * Cursor sent as listTransient's timestamp argument. Public, so a caller that writes 0 makes
     * the next retrieve call a first request again.
     */
    public long ts = 0;
    /**
     * Page size passed to listTransient; the constructor always overwrites this default of 10.
     */
    private int maxCount = 10;
    private String lectureId;

    public LectureTransientMsgModel(Context context,String lectureId,int maxCount) {
        super(context);
        this.lectureId = lectureId;
        this.maxCount = maxCount;
    }

    public void removeInstMsg(String msgId, final RequestInf<ResponseBody> requestInf) {
        Disposable disposable = RestClient.getInstance().getLectureService().removeTransient(msgId)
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


    /**
     * A request goes out when ts is 0 or the last response said hasMore. Otherwise a non-null
     * callback gets an empty list at once, as after a response with hasMore false and a non-empty
     * list.
     */
    public void retrieveMsg(final RequestInf<List<AVIMLectureInstantMessage>> requestInf) {

        boolean isFirstRequest = ts == 0;
        if (isFirstRequest || hasMore) {
            Disposable disposable = RestClient.getInstance().getMessageService().listTransient(lectureId, this.ts, this.maxCount)
                    .map(new Function<LectureService.GetMsgRecordListResponse, List<AVIMLectureInstantMessage>>() {
                        @Override
                        public List<AVIMLectureInstantMessage> apply(LectureService.GetMsgRecordListResponse response) throws Exception {
                            // toMessageRecords runs inside map, so ts and hasMore change on the
                            // computation thread before loadSuccess is called on the main thread.
                            return toMessageRecords(response);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                    .subscribe(new Consumer<List<AVIMLectureInstantMessage>>() {
                        @Override
                        public void accept(List<AVIMLectureInstantMessage> responseList) throws Exception {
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
     * Uses the same gating and cursor as retrieveMsg, but converts each message to a BarrageItem
     * with LectureMsgConverter.toLectureItem.
     */
    public void retrieveDanmuMsg(final RequestInf<List<BarrageItem>> requestInf) {

        boolean isFirstRequest = ts == 0;
        if (isFirstRequest || hasMore) {
            Disposable disposable = RestClient.getInstance().getMessageService().listTransient(lectureId, this.ts, this.maxCount)
                    .map(new Function<LectureService.GetMsgRecordListResponse, List>() {
                        @Override
                        public List apply(LectureService.GetMsgRecordListResponse response) throws Exception {
                            return toDanmuRecords(response);
                        }
                    })
                    .map(new Function<List, List<BarrageItem>>() {
                        @Override
                        public List<BarrageItem> apply(List list) throws Exception {
                            // Keeps the order of the reversed response list, one BarrageItem per
                            // message.
                            List<BarrageItem> results = new ArrayList<>();
                            for (AVIMLectureInstantMessage message:(List<AVIMLectureInstantMessage>)list){
                                results.add(LectureMsgConverter.toLectureItem(message));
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
     * Reverses the server list in place before reading the cursor, so ts comes from what was the
     * last element: timestamps [30, 20, 10] become [10, 20, 30] and ts becomes 10. An empty list
     * leaves ts unchanged, so while ts is still 0 the next call counts as a first request again.
     */
    private List toDanmuRecords(LectureService.GetMsgRecordListResponse response) throws Exception {
        this.hasMore = response.hasMore;
        Collections.reverse(response.list);
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        return LectureMsgConverter.toLectureInstantMessages(response.list);
    }

    /**
     * Same steps as toDanmuRecords. Both write the shared ts and hasMore, so mixing the two
     * retrieve methods on one model advances a single cursor.
     */
    private List toMessageRecords(LectureService.GetMsgRecordListResponse response) throws Exception {
        this.hasMore = response.hasMore;
        Collections.reverse(response.list);
        if (!response.list.isEmpty()) {
            this.ts = response.list.get(0).timestamp;
        }
        return LectureMsgConverter.toLectureInstantMessages(response.list);
    }

}
