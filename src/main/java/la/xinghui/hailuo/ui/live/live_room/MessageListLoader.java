/*
 * Loads a page of live room chat messages from the server and delivers them to a LoadCallback on
 * the Android main thread. The server list is reversed and converted, may be zipped with failed
 * messages from the local table, may be delayed, and then gets an etiquette tip message appended
 * at the end. cacheEnabled, messageManager and tipsEnabled decide which of these steps run.
 * disposables collects each subscription and is not created in this class, so it has to be
 * assigned before any load.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;

public class MessageListLoader{

    /**
     * Receives either the finished list or the error from one load, on the main thread, and only
     * when the callback is non-null.
     */
    public interface LoadCallback{
        void onLoaded(List<ExtraAVIMMessage> msgList);

        void onError(Throwable throwable);
    }

    public io.reactivex.disposables.CompositeDisposable disposables;
    protected boolean cacheEnabled;//是否使用缓存
    protected MessageTblManager messageManager;//存储本地失败的消息
    private final LiveService liveService = RestClient.getInstance().create(LiveService.class);
    /**
     * Defaults to true; when false, both the local failed-message merge and the etiquette tip are
     * skipped.
     */
    public boolean tipsEnabled = true;
    private final Context context;

    public MessageListLoader(Context context){
        this.context = context;
    }

    public void loadMessages(String convId, final boolean refresh,long timestamp, LoadCallback callback){
        // Same load with a delay of 0.
        loadMessagesWithDelay(convId,refresh, timestamp, callback,0l);
    }

    public void loadMessagesWithDelay(String convId, final boolean refresh, long timestamp, LoadCallback callback, long delay){
        // Requests 20 messages for the conversation at timestamp; refresh is passed through
        // unchanged.
        Observable<List<ExtraAVIMMessage>> responseObservable = liveService.getMsgList(convId,true,refresh,timestamp,true,20).
                map(response -> {
                    // Reverses the server page in place before converting, so the result runs in
                    // the opposite order to the response.
                    Collections.reverse(response.list);
                    return MessageHelper.toMessageList(LectureMsgConverter.toTypedMessages(response.list));
                });
        // The local merge needs caching on, a message manager set and tips enabled; if any of
        // these fails, only server messages are loaded.
        if(cacheEnabled && messageManager!=null && tipsEnabled){
            Observable<List<ExtraAVIMMessage>> localObservable = messageManager.listFailedMessages(convId).
                    map(list -> MessageHelper.toMessageList(list));
            // zip pairs the server list with the local list, and MergeListsFunction appends the
            // failed messages after the server ones; if either source fails, the whole load
            // reports onError.
            responseObservable = Observable.zip(responseObservable,localObservable,MergeListsFunction.instance);
        }
        // A delay of 0 or less adds no delay.
        if(delay>0l){
            responseObservable = responseObservable.delay(delay, TimeUnit.MILLISECONDS);
        }
        // The tip is appended after any merge and delay; work runs on the computation scheduler
        // and results are delivered on the main thread.
        Disposable disposable = responseObservable.map(new AppendTipsFunction(this)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(list -> {
                    if(callback!=null){
                        callback.onLoaded(list);
                    }
                }, throwable -> {
                    LogUtils.logException(throwable);
                    if(callback!=null){
                        callback.onError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    protected void saveMessage(AVIMTypedMessage message){
        if(cacheEnabled && messageManager!=null){
            // Stores the message with the flag 1; does nothing unless caching is enabled and a
            // manager is set.
            messageManager.insertMessage(message,1);
        }
    }

    protected void removeMessage(AVIMTypedMessage message, String convId){
        if(cacheEnabled && messageManager!=null){
            messageManager.deleteMessage(message.getConversationId(),convId);
        }
    }

    //抽取公告提示语
    private List<ExtraAVIMMessage> addEtiquetteTip(List<ExtraAVIMMessage> list) throws Exception{
        // Adds nothing when tips are disabled; otherwise the tip text comes from the stored
        // LECTURE_ETIQUETTE preference, falling back to the lecture_etiquette string resource.
        if(tipsEnabled){
            LectureTipsMessage msg = LectureTipsMessage.createTipsMessage(AppPreferences.createDefault(context).getStringOrDefault("LECTURE_ETIQUETTE",context.getResources().getString(R.string.lecture_etiquette)));
            ExtraAVIMMessage extraAVIMMessage = new ExtraAVIMMessage(msg);
            list.add(extraAVIMMessage);
        }
        return list;
    }

    /**
     * Changes and returns the same list; a checked exception from addEtiquetteTip is rethrown as
     * it is, without being wrapped.
     */
    public List<ExtraAVIMMessage> appendEtiquetteTip(List<ExtraAVIMMessage> list){
        try {
            addEtiquetteTip(list);
            return list;
        }catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
