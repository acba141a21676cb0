/*
 * Fetches pages of transient messages for one lecture, at most maxCount per request, using ts as a
 * cursor. Each non-empty response moves ts forward. Results are reversed, converted on the
 * computation scheduler, and delivered to the RequestInf on the main thread.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;

public class LiveTransientMsgModel extends BaseModel {
    /**
     * Starts at 0 for the first request. An empty response leaves it unchanged, so the next call
     * asks with the same cursor.
     */
    public long ts = 0;

    private int maxCount = 10;
    private String lectureId;

    public LiveTransientMsgModel(Context context, String lectureId, int max) {
        super(context);
        this.lectureId = lectureId;
        maxCount = max;
    }

    public void retrieveMsg(final RequestInf<List<AVIMLectureInstantMessage>> inf) {
        Observable<List<AVIMLectureInstantMessage>> observable = RestClient.getInstance().getMessageService().listTransient(lectureId, ts, maxCount)
                .map(response -> {
                    // Reverses in place, so element 0 below is the item the server listed last,
                    // and its timestamp becomes the next ts.
                    Collections.reverse(response.list);
                    // remember the first message's timestamp for the next request
                    if (!response.list.isEmpty()) {
                        ts = ((MsgRecordView) response.list.get(0)).timestamp;
                    }

                    LectureMsgConverter.toLectureInstantMessages(response.list);
                    return LectureMsgConverter.toLectureInstantMessages(response.list);
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation());
        inf.addDispose(observable.subscribe(inf::loadSuccess, inf::loadFailed));
    }
}
