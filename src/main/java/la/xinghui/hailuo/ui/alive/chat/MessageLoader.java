/*
 * Builds one page of lecture chat history as an Observable for the presenter. Each page is a
 * request for messages before a timestamp: the response is reversed, converted, optionally zipped
 * with locally stored failed messages, optionally delayed, and then gets the etiquette tip
 * appended while showTips is on. Each response updates hasMore. When showTips is off and hasMore
 * is false, no request is made and an empty list is emitted. Everything is delivered through
 * RxUtils.io_main.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.content.Context;

import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ALectureService;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;

public class MessageLoader {

    private final Context context;
    /**
     * Neither field is set in this class. Failed messages are merged only when both are set and
     * showTips is still true.
     */
    protected MessageTblManager messageTable;
    protected boolean showFailedMessages;
    /**
     * Public and flipped by the presenter after the first non-empty history page. It gates the
     * tip, the failed-message merge and, with hasMore, the empty short-circuit.
     */
    public boolean showTips = true;
    /**
     * Starts false, but because showTips starts true the first call still reaches the network.
     * After that it mirrors the last response's flag.
     */
    public boolean hasMore;

    private final ALectureService lectureService ;

    public MessageLoader(Context context) {
        this.context = context;
        lectureService = RestClient.getInstance().create(ALectureService.class);
    }

    /**
     * Reverses response.list in place before converting, and records hasMore as a side effect of
     * the map, on whatever thread the map runs.
     */
    private List convertResponse(LectureService.GetMsgRecordListResponse response) throws Exception {
        hasMore = response.hasMore;
        Collections.reverse(response.list);
        return MessageHelper.toLiveExtraAVIMMessages(LectureMsgConverter.toTypedMessages(response.list), null);
    }

    private List addTipsMessage(List result) throws Exception {
        if (showTips) {
            // Prefers the value stored under LECTURE_ETIQUETTE and falls back to the bundled
            // string resource.
            String text = AppPreferences.createDefault(context).getStringOrDefault("LECTURE_ETIQUETTE", context.getResources().getString(R.string.lecture_etiquette_text));
            LectureTipsMessage lectureTipsMessage = LectureTipsMessage.createTipsMessage(text);
            ExtraAVIMMessage avimMessage = new ExtraAVIMMessage(lectureTipsMessage);
            // Added last, after server history and any failed messages.
            result.add(avimMessage);
        }
        return result;
    }

    public Observable<List<ExtraAVIMMessage>> getMessageList(String filter,
                                                    boolean isPlayback,
                                                    long timestamp,
                                                    String convId) {
        return getMessageListWithDelay(filter, isPlayback, timestamp, convId, 0);
    }


    public Observable<List<ExtraAVIMMessage>> getMessageListWithDelay(String filter,
                                                             boolean isPlayback,
                                                             long timestamp,
                                                             String convId,
                                                             long delay) {
        Observable<List<ExtraAVIMMessage>> lecture=null;
        //既不需要提示语也没有更多消息时直接返回空列表
        if((!showTips) && (!hasMore)){
             return Observable.<List<ExtraAVIMMessage>>create(e -> {
                e.onNext(new ArrayList<>());
                e.onComplete();
             }).compose(RxUtils.<List<ExtraAVIMMessage>>io_main());
        }


        Observable<List<ExtraAVIMMessage>> conversationMessages =
                lectureService.getMsgList(filter, isPlayback, timestamp, true, 20)
                    .map(response -> convertResponse(response));
        if (showFailedMessages && messageTable != null && showTips) {
            // zip waits for one emission from each source. Failed messages are appended after the
            // server messages in the same list.
            lecture = Observable.zip(conversationMessages,
                    messageTable.listFailedMessages(convId)
                            .map(message -> MessageHelper.toLiveExtraAVIMMessages(message, null)),
                    (messages, failedMessages) -> {
                        messages.addAll(failedMessages);
                        return messages;
                    });
        } else {
            lecture = conversationMessages;
        }

        if(delay>0){
            // The delay sits before the tip mapping and the io_main scheduling, so the whole
            // emission is postponed.
            lecture =  lecture.delay(delay, TimeUnit.MILLISECONDS);
        }

        return  lecture.<List<ExtraAVIMMessage>>map(this::appendTips)
                .compose(RxUtils.<List<ExtraAVIMMessage>>io_main());
    }

    /**
     * Wraps the checked exception declared by addTipsMessage so it can be used as a method
     * reference in map.
     */
    public List appendTips(List result){
        try {
            addTipsMessage(result);
            return result;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    //异常不经包装原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is never checked and the original Throwable, checked or not,
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
