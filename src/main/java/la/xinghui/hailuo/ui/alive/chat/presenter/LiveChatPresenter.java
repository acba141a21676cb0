/*
 * Drives the live chat view. It loads the latest page, replacing the adapter's contents, and older
 * history pages, prepending them, both through messageLoader. It routes incoming IM events to view
 * callbacks by message type, class and action, and marks materials as sent or unsent.
 * messageLoader is public and not assigned here, yet both loads and their callbacks dereference
 * it, so it has to be set before loading. Each successful latest load flips reverseOrder, which
 * later history loads reuse.
 */
package la.xinghui.hailuo.ui.alive.chat.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.ui.alive.chat.MessageLoader;
import la.xinghui.hailuo.ui.alive.chat.control.ChatControlListener;
import la.xinghui.hailuo.ui.base.LifecyclePresenter;

import okhttp3.ResponseBody;

public class LiveChatPresenter extends LifecyclePresenter<ChatControlListener> {
    public MessageLoader messageLoader;
    /**
     * Worked order: it starts false, so loadLatestMessages passes true. Success flips it to true,
     * and loadMoreMessages then passes true as well, so history pages use the same mode as the
     * latest load.
     */
    public  boolean reverseOrder;
    /**
     * Makes onReset fire only after the first history callback that succeeds.
     */
    public boolean isFirstLoad = true;

    public LiveChatPresenter(ChatControlListener view, LifecycleOwner lifecycle) {
        super(view, lifecycle);
    }


    /**
     * Actions outside these five are ignored.
     */
    private void handleControlMessage(AVIMControlMessage message){
        if ("dispatchLink".equals(message.getAction())) {
            getView().onControlStart(message);
        }else if ("cancelLink".equals(message.getAction())) {
            getView().onControlPause(message);
        }else if ("dispatchLink2".equals(message.getAction())) {
            getView().onControlStop(message);

        }else if ("cancelLink2".equals(message.getAction())) {
            getView().onControlMessage(message);

        }else if ("banMsg".equals(message.getAction())) {//直播间禁言的消息
            getView().setMicEnabled(message.isMsgBanned());
        }
    }
    private void handleInstantMessage(AVIMLectureInstantMessage message){
        // Categories other than 0, 3 and 4 are dropped.
        switch (message.getCategory()) {
            case 0://禁言
                getView().setMicEnabled(message.hasBannedMsg());
                break;
            case 3:
                getView().onLectureInstantMessage(message);
                break;
            case 4:
                getView().onTypedMessage(message);
                break;
        }

    }



    /**
     * Replaces the whole list rather than merging, then flips reverseOrder. Hand-up is enabled
     * exactly when the new value is true.
     */
    private void onMessagesLoaded(MessageItemAdapter adapter , List list) throws Exception{
        adapter.setMessageList(list);
        adapter.updateShowTimeItem(list, true, messageLoader.showTips);
        adapter.notifyDataSetChanged();
        getView().scrollChatToEnd();
        getView().dismissProgressDialog();
        reverseOrder = !reverseOrder;
        getView().setHandUpEnabled(reverseOrder);
    }

    /**
     * reverseOrder is not flipped on failure, so hand-up is reset from the unchanged value.
     */
    private void onFilterError(Throwable throwable) throws Exception{
        ToastUtils.showToast(getView().getHostContext(), "过滤消息失败~");
        getView().setHandUpEnabled(reverseOrder);
        getView().dismissProgressDialog();
    }

    /**
     * While showTips is true, this is the first page that follows a reset: it is fully redrawn and
     * scrolled to the end, and status 0 is shown. Later pages are inserted at the top without
     * scrolling.
     */
    private void onHistoryLoaded(MessageItemAdapter adapter , List list) throws Exception{
        getView().refreshList();
        if ( !list.isEmpty() ) {
            // If the current top item and the last item of the new page are the same question, the
            // top one is removed before prepending, so only the new copy remains.
            if ( !messageLoader.showTips && MessageHelper.isTheSameQuestion(adapter.getFirstMessage(), (ExtraAVIMMessage) list.get(list.size() - 1))) {
                adapter.remove(0);
            }
            adapter.prependToMessageList(list);
            adapter.updateShowTimeItem(list, true,  messageLoader.showTips );
            if ( messageLoader.showTips ) {
                adapter.notifyDataSetChanged();
                getView().scrollChatToEnd();
            } else {
                adapter.notifyItemRangeInserted(0, list.size());
            }
            if (messageLoader.showTips){
                getView().showStatus(0);
                messageLoader.showTips = false;
            }
        }else if(adapter == null || adapter.getItemCount() == 0 ){
         getView().showStatus(1);
        }
        if(isFirstLoad){
            getView().onReset();
        }
        isFirstLoad = false;
    }

    /**
     * Status 2 is shown only for a failure on the first page. Later failures just end the refresh.
     */
    private void onHistoryError(Throwable throwable) throws Exception{
        if(messageLoader.showTips){
            getView().showStatus(2);
        }
        getView().refreshList();
    }

    public void loadLatestMessages() {
        MessageItemAdapter adapter = getView().getMessageAdapter();
        if (getView().getMessageAdapter() == null ) {
            return;
        }
        getView().showLoadingDialog();
        // Forces hasMore on so MessageLoader does not short-circuit to an empty list, and
        // timestamp 0 is passed as the starting point.
        messageLoader.hasMore = true;
        Disposable disposable = messageLoader.getMessageList(getView().getLectureId(), !reverseOrder, 0, getView().getConvId())
                .subscribe(ret -> onMessagesLoaded(adapter,ret),
                        ret -> onFilterError(ret)
                );
        getView().addDisposable(disposable);
    }

    public void loadMoreMessages(long refreshDelay) {
        MessageItemAdapter adapter = getView().getMessageAdapter();
        if (getView().getMessageAdapter() == null) {
            return;
        }
        long timestamp = 0;
        // The first item is the oldest shown, so its timestamp anchors the next older page. It
        // stays 0 when the list is empty.
        if (adapter != null && adapter.getItemCount() > 0) {
            timestamp = MessageHelper.getMsgTimestamp(adapter.getItem(0).message);
        }
        Disposable disposable = messageLoader.getMessageListWithDelay(getView().getLectureId(), reverseOrder, timestamp, getView().getConvId(), refreshDelay)
                .subscribe(ret -> onHistoryLoaded(adapter, ret),
                        ret -> onHistoryError(ret)
                );
        getView().addDisposable(disposable);
    }

    public void markMaterialSent(String materialId, boolean sent) {
        Observable<ResponseBody> materialRequest;
        // sent chooses between the mark and unmark endpoints.
        if (sent) {
            materialRequest = RestClient.getInstance().getLectureService().markMaterialHasSent(materialId);
        } else {
            materialRequest = RestClient.getInstance().getLectureService().unmarkMaterialHasSent(materialId);
        }
        // Fire and forget: the response and any failure are ignored.
        getView().addDisposable(materialRequest
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(body -> {
                }, throwable -> {
                }));
    }

    //消息回调事件
    public void onImMessage(ImTypeMessageEvent event) {
        // While this conversation's messages are being backed up, only long-polling events pass.
        if(MsgBackupManager.isInBackupMsg(getView().getConvId()) && !event.longPollingMsg){
            return ;
        }
        if (event == null || !getView().getConvId().equals(event.conversation.getConversationId())) {
            return;
        }
        if(!event.longPollingMsg){
            // Only events that did not arrive by long polling trigger this check.
            MsgBackupManager.checkCanCheckLeanstatus(getView().getConvId());
        }
        // Order matters here: the instanceof checks come before the type-101 test, so a type-101
        // message that is one of those classes goes to its handler. Room-state messages are
        // forwarded only for USER_CHECK_IN, and any other type of 100 or above is dropped.
        if (event.message.getMessageType() >= 100) {
            if(event.message instanceof  AVIMLectureInstantMessage ){
              handleInstantMessage(( AVIMLectureInstantMessage )event.message);
            }else if(event.message instanceof AVIMControlMessage){
                handleControlMessage((AVIMControlMessage)event.message);

            }else if(event.message.getMessageType() == 101){
                getView().onTypedMessage(event.message);

            }else if((event.message instanceof AVIMRoomStateMessage)){
                AVIMRoomStateMessage message = (AVIMRoomStateMessage)event.message;
                if(  message.getType() ==AVIMRoomStateMessage.ConnectType.USER_CHECK_IN.value()){
                    getView().onTypedMessage(event.message);
                }
            }

        } else {//接收普通消息
            getView().onTypedMessage(event.message);
        }
    }

    /**
     * Nothing to do on resume, since loads are started explicitly by the view.
     */
    @Override
    public void resume() {
    }

}
